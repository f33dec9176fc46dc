/*
 * Accepts a directory entry only when its name starts with the YouTube id of replay.recording and
 * the file holds at least one byte.
 */
package studio.quavatro;

import java.io.File;
import java.io.FilenameFilter;

final class RecordFilenameFilter implements FilenameFilter {

	private RePlay replay;
	
	RecordFilenameFilter(RePlay replay) {
		this.replay = replay;
	}
	
	@Override
	public final boolean accept(File dir, String filename) {
		if (filename.startsWith("" + replay.recording.getYoutubeId())
				&& (new File(dir + "/" + filename)).length() > 0)
			return true;
		else
			return false;
	}

}
