package cclk.studio.quavatro.model;

import org.json.JSONObject;

/**
 * The app settings that Splash fetches from the server: the server's dialog (title, message,
 * link) and the mode that says whether back shows it.
 */
public class ServerConfig {
	private String title = "";
	private String message = "";
	private String link = "";
	private int mode;

	public ServerConfig() {
	}

	public ServerConfig(JSONObject settings) {
		title = settings.optString("title");
		message = settings.optString("message");
		link = settings.optString("link");
		mode = settings.optInt("mode");
	}

	/** The server dialog's title. */
	public String getTitle() {
		return title;
	}

	/** The server dialog's message. */
	public String getMessage() {
		return message;
	}

	/** The address the server dialog opens. */
	public String getLink() {
		return link;
	}

	/** 1: back shows the server's dialog instead of the exit dialog. */
	public int getMode() {
		return mode;
	}
}
