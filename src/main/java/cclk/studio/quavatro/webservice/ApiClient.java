package cclk.studio.quavatro.webservice;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls to the catalogue server; every answer is the body as a String. serverUrl is the
 * server's address, a setting (the system property karaoke.server), and the outside addresses
 * that callers pass are mapped under it, so all calls go to that one server.
 */
public final class ApiClient {
	public static String serverUrl = System.getProperty("karaoke.server", "http://localhost:8080/");

	public ApiClient() {
	}

	public ApiClient(Context context) {
	}

	public String getServerTime() throws IOException {
		return request(serverUrl + "time", null);
	}

	/**
	 * The categories of a language.
	 */
	public String getCategories(String lang, String sig) throws IOException {
		return request(serverUrl + "categories", "lang=" + encode(lang) + "&sig=" + encode(sig));
	}

	public String getSongsByCategory(String lang, int categoryId, int page, int size, String sig) throws IOException {
		return request(serverUrl + "songs?lang=" + encode(lang) + "&category=" + categoryId + "&page=" + page
				+ "&size=" + size + "&sig=" + encode(sig), null);
	}

	public String searchSongs(String lang, String query, String alpha, int page, int size, String sig) throws IOException {
		return request(serverUrl + "search?lang=" + encode(lang) + "&q=" + encode(query) + "&alpha=" + encode(alpha)
				+ "&page=" + page + "&size=" + size + "&sig=" + encode(sig), null);
	}

	/**
	 * The app settings.
	 */
	public String getSettings(String lang, String sig, String packageName) throws IOException {
		return request(serverUrl + "settings?lang=" + encode(lang) + "&sig=" + encode(sig) + "&package="
				+ encode(packageName), null);
	}

	/**
	 * Search suggestions: a JSON array whose element 1 is the list.
	 */
	public static String fetch(String baseUrl, String encodedQuery) throws IOException {
		return request(map(baseUrl) + "complete/search?client=firefox&q=" + encodedQuery, null);
	}

	/**
	 * The query comes with '+' between its words, as the address wants it.
	 */
	public String searchYoutube(String baseUrl, String query, String type, String key, int max) throws IOException {
		return request(map(baseUrl) + "youtube/v3/search?part=snippet&q=" + encode(query).replace("%2B", "+")
				+ "&type=" + encode(type) + "&key=" + encode(key) + "&maxResults=" + max, null);
	}

	public String sendSongSync(String title, String youtubeId, String lang, String sig) throws IOException {
		return request(serverUrl + "sync", "title=" + encode(title) + "&youtubeId=" + encode(youtubeId) + "&lang="
				+ encode(lang) + "&sig=" + encode(sig));
	}

	/**
	 * "https://www.googleapis.com/" becomes serverUrl + "www.googleapis.com/".
	 */
	static String map(String baseUrl) {
		return serverUrl + baseUrl.replaceFirst("^https?://", "");
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * GET, or POST of the form when it is given.
	 */
	private static String request(String address, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		try {
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream output = connection.getOutputStream();
				output.write(form.getBytes("UTF-8"));
				output.close();
			}
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int i;
			while ((i = input.read(buffer)) > 0) {
				body.write(buffer, 0, i);
			}
			input.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
