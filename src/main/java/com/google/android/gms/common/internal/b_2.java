package com.google.android.gms.common.internal;

import org.json.JSONObject;

/**
 * A song category of the drawer, read from the server's JSON.
 */
public class b_2 {
	private int id;
	private String name;

	public b_2(JSONObject item) {
		id = item.optInt("id");
		name = item.optString("name");
	}

	/** The id, sent back as categoryId. */
	public int a() {
		return id;
	}

	/** The name shown. */
	public String b() {
		return name;
	}
}
