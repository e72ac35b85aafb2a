package com.dorvinia.Couplephotoseditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The gallery a pick answers from: a provider whose row gives the path of a photo the test wrote. */
public class Gallery extends ContentProvider {
    private static String path;

    /** Writes a photo of one colour and returns the Uri a gallery pick would hand back. */
    static Uri photo(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        return Uri.parse("content://gallery/images/1");
    }

    /** Uris whose answer has no row, and one whose answer lacks the DATA column. */
    static final Uri EMPTY = Uri.parse("content://gallery/empty"), NO_DATA = Uri.parse("content://gallery/name");

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(uri.equals(NO_DATA) ? new String[]{"_display_name"} : projection);
        if (!uri.equals(EMPTY)) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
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
