/*
 * Stand-in for the device's media store (the provider on the "media" authority), for runs under
 * Robolectric, whose own fake cannot delete by "_data=?". One in-memory SQLite table holds the
 * video rows of every volume; the volume is the first segment of each URI
 * (content://media/<volume>/video/media for query and insert,
 * content://media/<volume>/file for delete), so the volumes stay apart.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, _size INTEGER,"
				+ " _display_name TEXT, resolution TEXT, date_added INTEGER, duration INTEGER, _data TEXT)");
		return true;
	}

	private static String where(String selection) {
		return selection == null ? "volume=?" : "volume=? AND (" + selection + ")";
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = uri.getPathSegments().get(0);
		for (int i = 0; i < n; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("files", projection, where(selection), args(uri, selectionArgs), null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put("volume", uri.getPathSegments().get(0));
		return ContentUris.withAppendedId(uri, db.insert("files", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("files", where(selection), args(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes no row and returns 0, unlike the device's media store, which updates the
		// matching rows and returns their count.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI, where the device's media store gives a MIME type.
		return null;
	}
}
