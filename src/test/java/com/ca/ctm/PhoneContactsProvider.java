package com.ca.ctm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's contacts, as the device's contacts provider would give them: a tester registers it
 * under ContactsContract's authority with the rows it wants the phone to hold.
 */
public class PhoneContactsProvider extends ContentProvider {
    /** Rows of {id, display name, phone or null, e-mail or null}. */
    static String[][] contacts = {};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        int column = path.contains("phones") ? 2 : path.contains("emails") ? 3 : 1;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] contact : contacts) {
            if (contact[column] != null) {
                cursor.addRow(new Object[]{contact[0], contact[column]});
            }
        }
        return cursor;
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
