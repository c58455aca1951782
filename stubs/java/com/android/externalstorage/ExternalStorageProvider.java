// Stand-in for the device's external-storage documents provider (part of Android, not of this
// project): serves the documents "primary:<path below the storage root>" over the shared storage
// folder, as the device does, for the tests and the host example. It extends ContentProvider rather
// than DocumentsProvider because Robolectric calls the query that DocumentsProvider makes final.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Maps document IDs of the form "primary:<path>" onto files under the external storage directory,
 * and answers queries, opens, type lookups and create or delete calls on them; tree and plain
 * document URIs resolve to the same file.
 */
public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers document, tree-document and child-documents URIs. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        String documentId = documentId(uri);
        File file = file(documentId);
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addRow(cursor, childId(documentId, child.getName()), child);
                }
            }
        } else if (file.exists()) {
            addRow(cursor, documentId, file);
        }
        return cursor;
    }

    /** DocumentsContract.createDocument and deleteDocument arrive here. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        String documentId = documentId(uri);
        File file = file(documentId);
        Bundle out = new Bundle();
        if ("android:createDocument".equals(method)) {
            String mimeType = extras.getString(Document.COLUMN_MIME_TYPE);
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            // Like the device, the name gets the extension of its MIME type.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null && !name.endsWith("." + extension)) name += "." + extension;
            File child = new File(file, name);
            try {
                // An existing name makes this throw, unlike Android's provider, which picks a
                // unique name such as "a (1).txt".
                if (!(Document.MIME_TYPE_DIR.equals(mimeType) ? child.mkdir() : child.createNewFile())) {
                    throw new IllegalStateException("Failed to create " + child);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String childId = childId(documentId, name);
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.isTreeUri(uri)
                    ? DocumentsContract.buildDocumentUriUsingTree(uri, childId)
                    : DocumentsContract.buildDocumentUri(AUTHORITY, childId));
        } else if ("android:deleteDocument".equals(method)) {
            if (!file.delete()) throw new IllegalStateException("Failed to delete " + file);
        } else {
            return super.call(method, arg, extras);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(file(documentId(uri)));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    // The document of document/<id>, tree/<id>/document/<id> and tree/<id> URIs.
    private static String documentId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int document = segments.indexOf("document");
        return segments.get(document >= 0 ? document + 1 : 1);
    }

    private static String childId(String documentId, String name) {
        return documentId.endsWith(":") ? documentId + name : documentId + "/" + name;
    }

    private static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    private static void addRow(MatrixCursor cursor, String documentId, File file) {
        // Every row gets the same write, delete and create flags, while Android's provider gives
        // create only to writable folders and write only to writable files.
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeType(file))
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                        | Document.FLAG_DIR_SUPPORTS_CREATE);
    }
}
