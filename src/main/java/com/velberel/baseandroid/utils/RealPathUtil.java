/*
 * Turns a picked Uri into a path that can be opened as a File. File URIs give their path directly
 * and non-content schemes give null. Document URIs are sent by provider authority to a _data
 * lookup in getDataColumn, and other content URIs query it directly. Any path that is missing or
 * unreadable falls back to copyToCache, which writes the stream under the cache directory's
 * "picked" folder.
 */
package com.velberel.baseandroid.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RealPathUtil {

    /**
     * File path behind a picked file or content URI, or null. Document and media URIs are resolved
     * through their provider's _data column; when a provider has no such column (or none is
     * readable) the content is copied into the cache and that copy's path is returned.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File URIs are returned as they are, without the canRead check applied to resolved paths
        // below.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, such as http, get null and are never copied.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }

        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" is a path on the primary external storage
                String[] split = docId.split(":", 2);
                // The split limit of 2 keeps later colons inside the path. A docId without a colon
                // has length 1 and is skipped. Non-primary volumes leave path null, so they end up
                // copied.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // Drops the four characters of "raw:", so "raw:/x/y.pdf" becomes "/x/y.pdf".
                    path = docId.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42" is row 42 of the media table of that type
                String[] split = docId.split(":", 2);
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The part after the colon is bound as the _id selection argument, so
                    // "image:42" selects row 42 of the images table.
                    path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else {
            // Plain content URIs, such as MediaStore ones, are asked for their own _data column.
            path = getDataColumn(context, uri, null, null);
        }

        // A path the provider reports but this app can't read is not returned, so the content is
        // copied instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the cursor lacks the column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // the provider has no _data column or refuses the query
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // The name comes from the URI string's hash, so picking the same URI again overwrites the
        // same copy.
        File file = new File(dir, "picked_" + Math.abs(uri.toString().hashCode()));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException | RuntimeException e) {
                // The input is closed here because the finally below is not reached yet. The
                // rethrow lands in the outer catch and returns null.
                in.close();
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
