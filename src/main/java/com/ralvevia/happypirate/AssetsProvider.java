package com.ralvevia.happypirate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the files in assets/ by the name in the URI, content://com.ralvevia.happypirate.assets/<name>,
 * so that notifications can play the game's own sounds. Read only.
 */
public class AssetsProvider extends ContentProvider {

	/** The small icon every game notification shows in the status bar. */
	public static int getNotificationSmallIconId() {
		return R.drawable.ic_launcher;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath();
		// The path keeps its leading slash, so a name needs at least two characters. Any mode
		// other than "r" is refused as a missing file.
		if (path == null || path.length() < 2 || !"r".equals(mode)) {
			throw new FileNotFoundException("No readable asset for " + uri);
		}
		try {
			// The slash is dropped, so "/hit.wav" opens assets/hit.wav. Any asset openFd cannot
			// open is reported as not found.
			return getContext().getAssets().openFd(path.substring(1));
		} catch (IOException e) {
			throw new FileNotFoundException("No asset " + path.substring(1));
		}
	}

	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		// Only .wav names get a type; for anything else the type is unknown (null).
		return path != null && path.endsWith(".wav") ? "audio/wav" : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
