/*
 * Keeps downloads in a SQLite table keyed by URL, with the zip name, directory, display name and a
 * numeric status. getInstance returns null until init has run. save inserts a row, or replaces an
 * existing one, with status 5. setStatus updates a row found by its URL or its full zip path, and
 * the getters read rows back as DownLoadModel objects.
 */
package com.jalletix.overseas.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalletix.overseas.models.db.DownLoadModel;

import java.util.*;

import lombok.Getter;

public class DownloadManager {
	@Getter
	private static DownloadManager instance;
	private final SQLiteDatabase db;

	private DownloadManager(Context context) {
		db = context.openOrCreateDatabase("downloads.db", 0, null);
		// The columns have no declared types, so SQLite stores each value as given. Because url is
		// the primary key, each URL has at most one row.
		db.execSQL("create table if not exists downloads (url primary key, zip, dir, name, status)");
	}

	public static void init(Context context) {
		instance = new DownloadManager(context);
	}

	public void save(String url, String zip, String dir, String name) {
		db.execSQL("insert or replace into downloads values (?, ?, ?, ?, 5)", new Object[]{url, zip, dir, name});
	}

	public void setStatus(String urlOrZipPath, int status) {
		// A row matches when the argument equals its url or its dir + "/" + zip. For example,
		// "/games/1.zip" matches dir "/games" with zip "1.zip". When nothing matches, no row
		// changes.
		db.execSQL("update downloads set status = ? where ? in (url, dir || '/' || zip)", new Object[]{status, urlOrZipPath});
	}

	public DownLoadModel getDownloadByUrl(String url) {
		List<DownLoadModel> found = query("where url = ?", url);
		return found.isEmpty() ? null : found.get(0);
	}

	public List<DownLoadModel> getDownloads() {
		return query("");
	}

	private List<DownLoadModel> query(String where, String... args) {
		List<DownLoadModel> models = new ArrayList<>();
		// The where text is joined into the SQL, while its values are passed separately through
		// args as bound parameters.
		try (Cursor cursor = db.rawQuery("select url, zip, dir, name, status from downloads " + where, args)) {
			while (cursor.moveToNext()) {
				models.add(new DownLoadModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
			}
		}
		return models;
	}
}
