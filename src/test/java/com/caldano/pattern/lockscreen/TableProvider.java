/*
 * Plays a content provider in tests with an in-memory SQLite database. register creates one under
 * an authority and runs its CREATE TABLE, and each later call uses the URI's last path segment as
 * the table name.
 */
package com.caldano.pattern.lockscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's call log, SMS or media provider for a test: one in-memory SQLite database, where a
 * URI's last path segment names the table.
 */
public class TableProvider extends ContentProvider {

	private SQLiteDatabase db;

	public static void register(String authority, String createTable) {
		Robolectric.buildContentProvider(TableProvider.class).create(authority).get().db.execSQL(createTable);
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, empty and private to this provider instance.
		db = SQLiteDatabase.create(null);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row id, or -1 when the insert fails, is appended: row 42 inserted into .../media
		// gives .../media/42.
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getLastPathSegment(), null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(uri.getLastPathSegment(), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(uri.getLastPathSegment(), selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
