package com.google.android.gms.gass.internal;

import org.json.JSONObject;

/**
 * The app settings that Splash fetches from the server: the server's dialog (title, message,
 * link) and the mode that says whether back shows it.
 */
public class a_2 {
	private String title = "";
	private String message = "";
	private String link = "";
	private int mode;

	public a_2() {
	}

	public a_2(JSONObject settings) {
		title = settings.optString("title");
		message = settings.optString("message");
		link = settings.optString("link");
		mode = settings.optInt("mode");
	}

	/** The server dialog's title. */
	public String a() {
		return title;
	}

	/** The server dialog's message. */
	public String b() {
		return message;
	}

	/** The address the server dialog opens. */
	public String c() {
		return link;
	}

	/** 1: back shows the server's dialog instead of the exit dialog. */
	public int e() {
		return mode;
	}
}
