/*
 * Turns a picture Uri into a file path. A file Uri gives its own path, and a content Uri is
 * queried for the MediaStore DATA column. Any other scheme, or a query that finds nothing, gives
 * an empty string.
 */
package com.meldelia.zhaoqin.localpicpath;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file behind a picked picture's Uri; "" when there is none.
 */
public class LocalPicPath {

	public static String getPath(Context context, Uri uri) {
		// Scheme checks ignore case; uri must not be null, since getScheme is called on it
		// directly.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					// Only the first row is read; a null cursor, an empty cursor or a null path
					// all fall through to the empty string.
					if (cursor.moveToFirst() && cursor.getString(0) != null) {
						return cursor.getString(0);
					}
				} finally {
					// The finally closes the cursor even when the path is returned early.
					cursor.close();
				}
			}
		}
		return "";
	}
}
