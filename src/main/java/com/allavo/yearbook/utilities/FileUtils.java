/*
 * getPath sorts Uris by kind: document Uris of the external-storage, downloads and media providers
 * become a path or a MediaStore query, other content Uris are queried directly, and file Uris give
 * their own path. getDataColumn runs every query and closes its cursor. Any exception while
 * resolving is printed and ends in "-1", the same as a Uri with no path. openFile builds a Uri
 * another app can read, takes the MIME type from the extension, and starts an ACTION_VIEW for it.
 */
package com.allavo.yearbook.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

/**
 * Resolves a picked Uri to a local file path, and opens a file in a viewer app.
 */
public class FileUtils {

    /**
     * The path of the local file behind the Uri, or "-1" when it has none (for example a file that
     * lives only in a cloud drive). Never null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return "-1";
        String path = null;
        try {
            // The version check comes first because isDocumentUri exists only from KitKat on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // "primary:Download/a.pdf"; other volumes are not reachable by a path.
                    String[] split = docId.split(":", 2);
                    // split always has a first element; the length check rejects an id with no
                    // colon, and ids of any volume other than primary leave path null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length == 2)
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id carries the path itself after its four-character prefix. Any
                    // other id is parsed as a number, and a non-numeric one throws, which the
                    // catch below turns into "-1".
                    if (docId.startsWith("raw:"))
                        path = docId.substring(4);
                    else
                        path = getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // "image:12", "video:12" or "audio:12".
                    String[] split = docId.split(":", 2);
                    Uri contentUri = null;
                    // A type other than image, video or audio leaves contentUri null, so no query
                    // runs and the result is "-1".
                    if ("image".equals(split[0]))
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0]))
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0]))
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    if (contentUri != null && split.length == 2)
                        path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A content Uri that is not a document Uri is asked for its DATA column directly.
                path = getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty path counts as none, so callers only ever need to test for "-1".
        return path == null || path.isEmpty() ? "-1" : path;
    }

    /**
     * Returns the first row's DATA column, or null when the query gives no cursor, no rows or no
     * such column. The finally closes the cursor even when the query or the read throws, and the
     * exception still reaches getPath's catch.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no DATA column.
                if (index >= 0)
                    return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Opens the file in an app that views its type, chosen by its extension. Throws IOException
     * when the file can't be shared or no app views it.
     */
    public static void openFile(Context context, File file) throws IOException {
        Uri uri;
        // From Android N, handing another app a file Uri throws FileUriExposedException, so a
        // content Uri from the FileProvider is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The provider declared in the manifest; its paths must cover the file.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".multipicker.fileprovider", file);
            } catch (IllegalArgumentException e) {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths; it is rethrown as the IOException callers already handle.
                throw new IOException("File can't be shared: " + file, e);
            }
        } else {
            uri = Uri.fromFile(file);
        }

        String name = file.getName();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null)
            mimeType = "*/*";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Lets the viewer app read the content Uri without a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new IOException("No app opens " + mimeType, e);
        }
    }
}
