/*
 * Queries the MediaStore Files table for one document category and an optional name filter, and
 * converts each row into a FileRoot handed to a listener. The constructor does all the work: it
 * registers a CursorLoader with the activity's LoaderManager under the given id, and the loader
 * runs the query built by onCreateLoader. onLoadFinished then walks the cursor into a fresh list.
 * The listener can fire more than once for one instance, because the loader reloads when its data
 * changes. Each caller must pick a distinct id for each query it wants kept apart.
 */
package com.myapplication.alldocumentreader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

public class DocumentFetcher {
    /**
     * Builds a WHERE clause from the MIME types that MimeTypeMap maps from file extensions. Each
     * LIKE pattern ends in %, so it matches any MIME type that starts with that value.
     */
    private String getSelectionFromType(int type) {
        String pdfMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String docMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        String docxMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        String pptMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        String pptxMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        String xlsMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        String xlsxMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        String txtMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        if (type == FileRoot.PDF) {
            return "mime_type LIKE '" + pdfMimeType + "%' ";
        } else if (type == FileRoot.PPT) {
            return "mime_type LIKE '" + pptMimeType + "%' OR mime_type LIKE '" + pptxMimeType + "%' ";
        } else if (type == FileRoot.WORD) {
            return "mime_type LIKE '" + docMimeType + "%' OR mime_type LIKE '" + docxMimeType + "%' ";
        } else if (type == FileRoot.TXT) {
            return "mime_type LIKE '" + txtMimeType + "%' ";
        } else if (type == FileRoot.XL) {
            return "mime_type LIKE '" + xlsMimeType + "%' OR mime_type LIKE '" + xlsxMimeType + "%' ";
        } else {
            // Any type code not matched above falls through to here and matches all eight MIME
            // types joined with OR.
            return "mime_type LIKE '" + pdfMimeType
                    + "%' OR mime_type LIKE '" + docMimeType
                    + "%' OR mime_type LIKE '" + docxMimeType
                    + "%' OR mime_type LIKE '" + pptMimeType
                    + "%' OR mime_type LIKE '" + pptxMimeType
                    + "%' OR mime_type LIKE '" + xlsMimeType
                    + "%' OR mime_type LIKE '" + xlsxMimeType
                    + "%' OR mime_type LIKE '" + txtMimeType + "%' ";
        }
    }

    public DocumentFetcher(Context context, int id, int fileType, String nameFilter, int sortType, OnFileFetchListnear listnear) {
        // The context must be an AppCompatActivity or the cast throws. When a loader with this id
        // already exists, onCreateLoader does not run again, so the query keeps the filter and
        // sort it was first created with.
        LoaderManager.getInstance((AppCompatActivity) context)
                .initLoader(id, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                    // Filled in by onCreateLoader and passed to the CursorLoader as its sort
                    // order.
                    String sortOrder;
                    // The last cursor passed on by this callback object, compared by identity to
                    // skip a repeat delivery.
                    Cursor deliveredCursor;

                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        String[] projection = new String[]{
                                MediaStore.Files.FileColumns.DISPLAY_NAME,
                                MediaStore.Files.FileColumns.DATE_ADDED,
                                MediaStore.Files.FileColumns.DATA,
                                MediaStore.Files.FileColumns.MIME_TYPE
                        };

                        // ORDER_AZ sorts by display name; any other value sorts newest first by
                        // date added.
                        if (sortType == SortOrderPopup.ORDER_AZ) {
                            sortOrder = MediaStore.Files.FileColumns.DISPLAY_NAME;
                        } else {
                            sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                        }

                        String filter = "";
                        String[] selectionArgs = null;
                        // An empty nameFilter adds no clause and leaves selectionArgs null. A
                        // value such as "inv" becomes the argument "%inv%", which matches display
                        // names that contain it.
                        if (!nameFilter.isEmpty()) {
                            // The name is bound as an argument so quotes in it can't alter the query
                            filter = MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ?  AND ";
                            selectionArgs = new String[]{"%" + nameFilter + "%"};
                        }

                        // Parentheses keep the name filter applied to every mime type alternative
                        String selection =  filter + "(" + getSelectionFromType(fileType) + ")";

                        // Both branches query the external volume; MediaStore.VOLUME_EXTERNAL
                        // exists only from Android 10, so older devices use the literal volume
                        // name.
                        Uri contentUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
                        } else {
                            contentUri = MediaStore.Files.getContentUri("external");
                        }
                        // CursorLoader runs the query on a background thread and delivers the
                        // cursor to onLoadFinished on the main thread.
                        return new CursorLoader(
                                context,
                                contentUri,
                                projection,
                                selection,
                                selectionArgs,
                                sortOrder
                        );
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                        // A null or already closed cursor produces no callback, and neither does the
                        // same cursor delivered again when the screen restarts.
                        if (cursor == null || cursor.isClosed() || cursor == deliveredCursor)
                            return;
                        deliveredCursor = cursor;

                        Log.d("TAG", "onLoadFinished: " + cursor.getCount());

                        ArrayList<FileRoot> fileList = new ArrayList<>();
                        // The indexes stay 0 until a first row exists; all four columns are in the
                        // projection, so getColumnIndex finds each of them.
                        int columnIndexData = 0, columnIndexName = 0, columnIndexDate = 0,columnIndexMimeType = 0;
                        if (cursor.moveToFirst()) {
                            columnIndexData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                            columnIndexName = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                            columnIndexDate = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
                            columnIndexMimeType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                            do {
                                FileRoot fileRoot = new FileRoot();
                                fileRoot.setName(cursor.getString(columnIndexName));
                                fileRoot.setPath(cursor.getString(columnIndexData));
                                // DATE_ADDED holds seconds since the epoch, stored here in its
                                // string form.
                                fileRoot.setDate(cursor.getString(columnIndexDate));
                                fileRoot.setMmieType(cursor.getString(columnIndexMimeType));
                                // Each row takes the requested category code, so every row from an
                                // all-types query carries that one code rather than a code per
                                // MIME type.
                                fileRoot.setType(fileType);
                                fileList.add(fileRoot);

                                Log.d("TAG_AA", "file path: " + cursor.getString(columnIndexData));
                            } while (cursor.moveToNext());
                        }
                        // The loader owns the cursor and closes it; open, it reports media store
                        // changes.
                        // Called on every load, including reloads when the media store changes,
                        // always with a fresh complete list.
                        listnear.onFileFetched(fileList);
                    }

                    // The fetched list holds only copied strings, so no cursor data is kept here
                    // that would need releasing.
                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {

                    }
                });
    }

    /**
     * Receives a new complete list on each load, on the main thread where LoaderManager delivers
     * results.
     */
    public interface OnFileFetchListnear {
        void onFileFetched(List<FileRoot> list);
    }

}
