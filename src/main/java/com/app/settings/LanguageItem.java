package com.app.settings;

/**
 * One entry of the language list: id, code, icon resource and name.
 */
public class LanguageItem {
	private int id;
	private String code;
	private int icon;
	private String name;

	public LanguageItem(int id, String code, int icon, String name) {
		this.id = id;
		this.code = code;
		this.icon = icon;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
