/*
 * Opens the karaoke database at version 3, first copying the bundled karaoke.db asset into
 * SongDatabase.databasePath when no file is there yet. After the copy, SQLiteOpenHelper opens the
 * file as usual and calls onCreate or onUpgrade when the stored version is not 3.
 */
package cclk.studio.quavatro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class SongDatabaseHelper extends SQLiteOpenHelper {
	private Context context;

	public SongDatabaseHelper(SongDatabase database, Context context) {
		// The 3 here must match the version that SongDatabase checks after opening.
		super(context, SongDatabase.databaseName, null, 3);
		this.context = context;
	}

	/**
	 * Copies the asset byte for byte, creating parent folders first. SongDatabase must have set
	 * databasePath before this runs. Both streams are closed, also when the copy fails.
	 */
	private void copyDatabaseFromAssets() throws IOException {
		String filePath = SongDatabase.databasePath + SongDatabase.databaseName;
		File dbFile = new File(filePath);
		dbFile.getParentFile().mkdirs();
		// Creates an empty file that the stream below then fills.
		dbFile.createNewFile();
		try (InputStream input = context.getAssets().open("karaoke.db");
				OutputStream output = new FileOutputStream(dbFile)) {
			byte[] buffer = new byte[1024];
			int i;

			while ((i = input.read(buffer)) > 0) {
				output.write(buffer, 0, i);
			}
			output.flush();
		}
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		File dbFile = new File(SongDatabase.databasePath + SongDatabase.databaseName);
		// The copy happens only when the file is missing, so an existing database and the user's
		// lists in it are kept.
		if (!dbFile.exists()) {
			try {
				copyDatabaseFromAssets();
			} catch (IOException e) {
				// A partial copy is removed, so that a later open copies the asset again.
				dbFile.delete();
				e.printStackTrace();
			}
		}
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS leaves tables already in the file, and their rows, untouched.
			String sql = "create table IF NOT EXISTS record(ID integer PRIMARY KEY AUTOINCREMENT,SongId integer,SongTitle nvarchar,LinkYoutube nvarchar,"
					+ "Artist nvarchar)";
			db.execSQL(sql);
			
			sql = "create table IF NOT EXISTS favorite(ID integer PRIMARY KEY AUTOINCREMENT,SongId integer,SongTitle nvarchar,LinkYoutube nvarchar,"
					+ "Artist nvarchar)";
			db.execSQL(sql);
			
			sql = "create table IF NOT EXISTS recent(ID integer PRIMARY KEY AUTOINCREMENT,SongId integer,SongTitle nvarchar,LinkYoutube nvarchar,"
					+ "Artist nvarchar)";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Only records newVersion; no table is changed or migrated.
			db.setVersion(newVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
