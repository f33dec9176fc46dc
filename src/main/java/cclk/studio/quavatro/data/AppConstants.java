/*
 * Shared static values: Intent extra and preference key names, storage folder paths, and the
 * server time offset that SyncSongTask keeps.
 */
package cclk.studio.quavatro.data;

public final class AppConstants {

	/**
	 * 28 labels: "#", the letters A to Z, then "All".
	 */
	public static String[] indexLetters = new String[] {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "All"};

	public static String songIdKey="song_id";
	public static String songTitleKey="song_title";
	public static String songArtistKey="song_artist";
	public static String songYoutubeIdKey="song_youtube_id";
	public static String fileNameKey="file_name";
	public static String justSingKey="just_sing";
	public static String fromDetailsKey="from_details";
	public static String filePathKey="file_path";
	/**
	 * Starts and ends with a slash so it can be appended to the external storage root; tempFolder
	 * becomes "/Karaoke_Tet/temp/", while songFolder is relative and is joined after appFolder.
	 */
	public static String appFolder="/Karaoke_Tet/";
	public static String tempFolder=appFolder+"temp/";
	public static String songFolder="Song/";
	public static String ringtoneFolder="Ringtone/";
	public static String showAdInterstitial1Key="show_ad_intr_1";
	public static String showAdInterstitial2Key="show_ad_intr_2";
	public static String showAdInterstitial3Key="show_ad_intr_3";
	public static String showAdInterstitial4Key="show_ad_intr_4";
	
	/**
	 * 0 means unset; SyncSongTask then fetches the server time and stores local time minus it.
	 */
	public static long lastSyncTime=0;
	public static String apiSecret="YOUR_API_SECRET";
	public static String appPackage="YOUR_APP_ID";
	public static String lengthYoutubeKey="length_youtube";
	public static String lengthRecordKey="length_record";
	public static String fromSingPlayKey="from_sing_play";
	
	public static String adDataShowKey="ad_data_show";
}
