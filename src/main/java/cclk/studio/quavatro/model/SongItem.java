package cclk.studio.quavatro.model;

/**
 * A sound file of the Song folder.
 */
public class SongItem {
	private String path;
	private String title;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
