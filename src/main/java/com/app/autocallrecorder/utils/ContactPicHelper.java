/*
 * Finds the stored photo for a phone number. getContactPhotoBitmap checks the contact permissions,
 * resolves the number to a photo_id through the phone filter URI, then reads that Data row's
 * data15 blob and decodes it into a Bitmap. Every step returns null when its input is missing or a
 * lookup fails, and the caller receives that null.
 */
package com.app.autocallrecorder.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

public class ContactPicHelper {
    /**
     * Single-column projection for the phone lookup, read back by the column name photo_id.
     */
    public static final String[] PHOTO_ID_PROJECTION = new String[]{"photo_id"};
    /**
     * In a Data row, data15 holds the photo bytes.
     */
    public static final String[] DATA15_PROJECTION = new String[]{"data15"};
    public static final String[] PERMISSIONS = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

    /**
     * The id is appended to the Data content URI, so it must be a photo row id such as the one
     * getContactPhotoId returns; any exception, including a null cursor, makes the method return
     * null.
     */
    public static Bitmap getPhotoBitmapById(ContentResolver contentResolver, int i) {
        Bitmap bitmap = null;
        try {
            Cursor query = contentResolver.query(
                    ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, i), DATA15_PROJECTION,
                    null, null, null
            );
            // Only the first row is read; a row whose blob is null leaves bitmap null.
            if (query.moveToFirst()) {
                byte[] blob = query.getBlob(0);
                if (blob != null) {
                    bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }
            }
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static Integer getContactPhotoId(ContentResolver contentResolver, String str) {
        // Strings for which AppUtils.isPhoneNumber is false return null without any query.
        if (!AppUtils.isPhoneNumber(str)) {
            return null;
        }
        // The number is URI-encoded into the filter path; when several contacts match, sorting by
        // display_name picks the alphabetically first.
        Cursor query = contentResolver.query(
                Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(str)),
                PHOTO_ID_PROJECTION, null, null, "display_name ASC"
        );
        Integer photoId = null;
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    photoId = query.getInt(query.getColumnIndex("photo_id"));
                }
            } catch (Exception e) {
                // Exceptions are logged and photoId stays null; any other Throwable closes the
                // cursor and is rethrown.
                e.printStackTrace();
            } catch (Throwable th) {
                query.close();
                throw th;
            }
        }
        if (query != null) {
            query.close();
        }
        return photoId;
    }

    public static Bitmap getContactPhotoBitmap(Context context, String str) {
        // Both contact permissions in PERMISSIONS must be granted before any lookup runs.
        if (context == null || !hasPermissions(PERMISSIONS, context)) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Integer contactPhotoId = getContactPhotoId(contentResolver, str);
        if (contactPhotoId == null) {
            return null;
        }
        Bitmap photoBitmapById = getPhotoBitmapById(contentResolver, contactPhotoId.intValue());
        return photoBitmapById != null ? photoBitmapById : null;
    }

    /**
     * Returns FALSE at the first permission that is not granted; an empty array yields TRUE.
     */
    public static Boolean hasPermissions(String[] strArr, Context context) {
        for (String permission : strArr) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }
}
