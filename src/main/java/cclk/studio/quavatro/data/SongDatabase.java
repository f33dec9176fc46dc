/*
 * Opens the bundled karaoke SQLite database and reads and writes songs in it. The constructor must
 * set the static databasePath before it creates SongDatabaseHelper, because the helper copies the
 * asset to that path when the file is missing. Queries turn each row into a Song through readSong.
 * The Songs1 table is read by language, while the record, favorite and recent tables hold the
 * user's lists, matched by their LinkYoutube value. Most methods catch and print errors, so a
 * failure shows up as an empty list or a skipped write.
 */
package cclk.studio.quavatro.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import cclk.studio.quavatro.model.Song;

public final class SongDatabase {
	private SongDatabaseHelper helper;
	public static String databaseName="karaoke";
	public SQLiteDatabase database;
	/**
	 * Static and shared with SongDatabaseHelper; each constructor call rewrites it.
	 */
	static String databasePath="";
	public SongDatabase(Context context){
		// Example: a database file at <dir>/karaoke gives a databasePath of "<dir>/".
		databasePath=context.getDatabasePath(databaseName).getParent()+"/";
		helper=new SongDatabaseHelper(this,context);
		database=helper.getWritableDatabase();
		// Any other version is forced to 3 through onUpgrade, which only stamps the number and
		// changes no tables.
		if(database.getVersion()!=3){
			helper.onUpgrade(database, database.getVersion(), 3);
		}
	}

	
	/**
	 * One LinkYoutube value fills youtubeId, filePath, imageUrl and fileName alike. An exception
	 * stops the filling, and the song is returned with the fields set so far.
	 */
	private static Song readSong(Cursor c) {
		Song s = new Song();
		try {
			int columnIndex = c.getColumnIndex("SongId");
			s.setId(c.getInt(columnIndex));
			columnIndex = c.getColumnIndex("SongTitle");
			s.setTitle(c.getString(columnIndex));
			columnIndex = c.getColumnIndex("Artist");
			s.setArtist(c.getString(columnIndex));
			columnIndex = c.getColumnIndex("LinkYoutube");
			String linkYoutube = c.getString(columnIndex);
			s.setYoutubeId(linkYoutube);
			s.setFilePath(linkYoutube);
			s.setImageUrl(linkYoutube);
			s.setFileName(linkYoutube);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public ArrayList<Song> loadSongsByType(int type) {
		ArrayList<Song> links = new ArrayList<Song>();
		try {
			String sql = "";
			// Type 2 reads record, 3 reads favorite and 4 reads recent, each newest first by ID;
			// any other type leaves sql empty.
			switch (type) {
			case 2:
				sql = "SELECT * from record order by ID desc";
				break;
			case 3:
				sql = "SELECT * from favorite order by ID desc";
				break;
			case 4:
				sql = "SELECT * from recent order by ID desc";
				break;
			
			default:
				break;
			}
			Cursor c = database.rawQuery(sql, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					Song s = readSong(c);
					links.add(s);
					c.moveToNext();
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return links;
	}
	
	public ArrayList<Song> loadSongsByLanguage(String languageCode) {
		ArrayList<Song> links = new ArrayList<Song>();
		try {
			String sql = "SELECT * from Songs1 where LanguageCode like ? order by ViewCount desc";
			// LIKE with no wildcard added matches the whole code, ignoring ASCII case;
			// String.valueOf turns a null code into the text "null".
			Cursor c = database.rawQuery(sql, new String[] { String.valueOf(languageCode) });
			if (c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					Song s = readSong(c);
					links.add(s);
					c.moveToNext();
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return links;
	}
	

	public synchronized void close() {
		if (database != null)
			database.close();
		if (helper != null)
			helper.close();
	}
	
	public void addToRecord(Song link) {
		try {
			// Values are spliced into the SQL with each single quote doubled, so Don't becomes
			// 'Don''t'. No existing row is checked, so each call adds a new row; a null title,
			// getYoutubeId value or artist throws and is caught, and nothing is added.
			String sql="insert into record (SongId,SongTitle,LinkYoutube,Artist) values("
					+link.getId()+",'"+link.getTitle().replace("'", "''")+"','"+link.getYoutubeId().replace("'", "''")
					+"','"+link.getArtist().replace("'", "''")+"')";
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addToFavorite(Song link) {
		try {
			String sql="insert into favorite (SongId,SongTitle,LinkYoutube,Artist) values("
					+link.getId()+",'"+link.getTitle().replace("'", "''")+"','"+link.getYoutubeId().replace("'", "''")
					+"','"+link.getArtist().replace("'", "''")+"')";
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeFromRecord(String linkYoutube) {
		try {
			// Deletes every row whose LinkYoutube matches the LIKE pattern, not only the first.
			String sql = "DELETE FROM record WHERE [LinkYoutube] like ?";
			database.execSQL(sql, new Object[] { String.valueOf(linkYoutube) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addToRecent(Song link) {
		try {
			String sql="insert into recent (SongId,SongTitle,LinkYoutube,Artist) values("
					+link.getId()+",'"+link.getTitle().replace("'", "''")+"','"+link.getYoutubeId().replace("'", "''")
					+"','"+link.getArtist().replace("'", "''")+"')";
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isInRecord(String linkYoutube){
		// Not wrapped in try, so query errors reach the caller; the result is true once any row
		// matches.
		String sql = "select * from record where LinkYoutube like ?";
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(linkYoutube) });
		boolean found = c != null && c.getCount() > 0;
		if (c != null)
			c.close();
		return found;
	}
	
	public void removeFromFavorite(String linkYoutube) {
		try {
			String sql = "DELETE FROM favorite WHERE [LinkYoutube] like ?";
			database.execSQL(sql, new Object[] { String.valueOf(linkYoutube) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isInFavorite(String linkYoutube){
		String sql = "select * from favorite where LinkYoutube like ?";
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(linkYoutube) });
		boolean found = c != null && c.getCount() > 0;
		if (c != null)
			c.close();
		return found;
	}
	
	public void removeFromRecent(String linkYoutube) {
		try {
			String sql = "DELETE FROM recent WHERE [LinkYoutube] like ?";
			database.execSQL(sql, new Object[] { String.valueOf(linkYoutube) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
