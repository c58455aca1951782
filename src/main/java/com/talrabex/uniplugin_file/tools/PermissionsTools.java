/*
 * Works with Storage Access Framework tree grants. One method searches the app's persisted grants
 * for a read-write tree rooted at a given document. The other opens the system folder picker near
 * a location, with its outcome delivered to the activity under requestCode.
 */
package com.talrabex.uniplugin_file.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

public class PermissionsTools {

    /**
     * 已持久化且可读写的目录树权限中，文档与uri相同的那一个，没有则为null
     */
    public static String existsGrantedUriPermission(Uri uri, Activity activity) {
        // DocumentsContract.getDocumentId accepts only document Uris and throws
        // IllegalArgumentException for others.
        String documentId = DocumentsContract.getDocumentId(uri);
        for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
            Uri granted = permission.getUri();
            // Compares against the tree's root document ID, so only a grant rooted exactly at that
            // document matches, not a grant for a parent folder.
            if (permission.isReadPermission() && permission.isWritePermission()
                    && DocumentsContract.isTreeUri(granted)
                    && documentId.equals(DocumentsContract.getTreeDocumentId(granted))) {
                return granted.toString();
            }
        }
        return null;
    }

    // 打开系统目录选择页，申请uri所在目录的权限
    public static void goApplyUriPermissionPage(Uri uri, Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // The initial Uri only places the picker; the user may still choose another folder.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
