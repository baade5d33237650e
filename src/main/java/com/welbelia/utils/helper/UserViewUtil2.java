/*
 * Turns a Uri from a picker into a filesystem path, or null. Document Uris are routed by provider
 * authority, and each branch either builds the path from the document id or finds a MediaStore Uri
 * to query. Other content Uris are queried directly, and file Uris give their own path.
 * getDataColumn is the shared query step: it reads the first row's data column and turns every
 * failure into null.
 */
package com.welbelia.utils.helper;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 把相冊/文件選擇器返回的 Uri 轉成文件路徑。
 */
public class UserViewUtil2 {

    /**
     * 支持 file://、content://（MediaStore 及 DocumentsProvider：外部存儲、下載、媒體）。
     * 取不到路徑時返回 null。
     */
    public static String getPath(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris are checked first because they also use the content scheme; otherwise they
        // would fall through to the plain content query.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String lDocId = DocumentsContract.getDocumentId(uri);
            String lAuthority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(lAuthority)) {
                // Example: id "primary:DCIM/a.jpg" becomes the external storage directory plus
                // "/DCIM/a.jpg". Ids for any volume other than primary return null.
                String[] lSplit = lDocId.split(":");
                if (lSplit.length > 1 && "primary".equalsIgnoreCase(lSplit[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + lSplit[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(lAuthority)) {
                // An id such as "raw:/storage/x.pdf" carries the path itself, so the
                // four-character prefix is simply cut off.
                if (lDocId.startsWith("raw:")) {
                    return lDocId.substring(4);
                }
                try {
                    Uri lContentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(lDocId));
                    return getDataColumn(context, lContentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(lAuthority)) {
                // Example: "image:17" picks the external images table and queries the row with _ID
                // 17. Types other than image, video and audio yield null.
                String[] lSplit = lDocId.split(":");
                if (lSplit.length < 2) {
                    return null;
                }
                Uri lContentUri;
                switch (lSplit[0]) {
                    case "image":
                        lContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        lContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        lContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        return null;
                }
                // The id goes in as a selection argument bound to "?" rather than being pasted
                // into the selection text.
                return getDataColumn(context, lContentUri, MediaStore.MediaColumns._ID + "=?", new String[]{lSplit[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String lColumn = MediaStore.MediaColumns.DATA;
        Cursor lCursor = null;
        try {
            lCursor = context.getContentResolver().query(uri, new String[]{lColumn}, selection, selectionArgs, null);
            // Only the first matching row is read, and an empty result falls through to null.
            if (lCursor != null && lCursor.moveToFirst()) {
                int lIndex = lCursor.getColumnIndex(lColumn);
                // getColumnIndex returns -1 when the provider does not supply the data column,
                // which also ends in null.
                if (lIndex >= 0) {
                    String lPath = lCursor.getString(lIndex);
                    // An empty path is returned as null, so callers test a single "no path" value.
                    return TextUtils.isEmpty(lPath) ? null : lPath;
                }
            }
        } catch (RuntimeException ignored) {
        } finally {
            // The cursor is closed on every path, including the early returns inside try.
            if (lCursor != null) {
                lCursor.close();
            }
        }
        return null;
    }
}
