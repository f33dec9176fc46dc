package cclk.studio.quavatro.model;

import com.facebook.ads.NativeAd;

import org.json.JSONObject;

/**
 * One song of the catalogue, of the local tables or of a YouTube search. A YouTube result is filled
 * through its own setter names, which share the catalogue song's fields.
 */
public class Song {
	private int id;
	private String title;
	private String artist;
	private String youtubeId;
	private String imageUrl;
	private String filePath;
	private String fileName;
	private int type;
	private boolean recommended;
	private boolean fromYoutube;
	private NativeAd nativeAd;

	public Song() {
	}

	/**
	 * Reads one song item of the catalogue server.
	 */
	public Song(JSONObject item) {
		id = item.optInt("id");
		title = item.optString("title");
		artist = item.optString("artist");
		youtubeId = item.optString("youtubeId");
		imageUrl = item.optString("image", null);
		recommended = item.optBoolean("recommended");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A text id that is not a number, such as a YouTube video id, leaves the id at 0.
	 */
	public void setId(String id) {
		try {
			this.id = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			this.id = 0;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setSinger(String singer) {
		this.artist = singer;
	}

	public String getYoutubeId() {
		return youtubeId;
	}

	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}

	public void setVideoId(String videoId) {
		this.youtubeId = videoId;
	}

	public void setClipId(String clipId) {
		this.youtubeId = clipId;
	}

	public void setCode(String code) {
		this.youtubeId = code;
	}

	public void setBeatId(String beatId) {
		this.youtubeId = beatId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isRecommended() {
		return recommended;
	}

	/**
	 * The first YouTube result carries the head row, as a recommended song does.
	 */
	public void setFirstYoutubeItem(boolean first) {
		this.recommended = first;
	}

	public boolean isFromYoutube() {
		return fromYoutube;
	}

	public void setYoutube(boolean fromYoutube) {
		this.fromYoutube = fromYoutube;
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
}
