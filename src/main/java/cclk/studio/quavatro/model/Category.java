package cclk.studio.quavatro.model;

import org.json.JSONObject;

/**
 * A song category of the drawer, read from the server's JSON.
 */
public class Category {
	private int id;
	private String name;

	public Category(JSONObject item) {
		id = item.optInt("id");
		name = item.optString("name");
	}

	/** The id, sent back as categoryId. */
	public int getId() {
		return id;
	}

	/** The name shown. */
	public String getName() {
		return name;
	}
}
