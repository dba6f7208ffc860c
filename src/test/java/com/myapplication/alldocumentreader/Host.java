package com.myapplication.alldocumentreader;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * The device the app runs on: storage with its media store, where documents arrive as on a device.
 */
final class Host {
    private Host() {
    }

    /** Every device has a primary external storage; Robolectric's host starts with none. */
    static void giveStorage() {
        ShadowEnvironment.addExternalDir("primary");
    }

    /** Puts a document into the media store and returns its path. */
    static String addDocument(String name, String mimeType, byte[] content) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Placed under Documents/ on the external volume.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Documents/");
        Uri uri = resolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(content);
        }
        // A device's media store announces each change; Robolectric's does not
        resolver.notifyChange(uri, null);
        // DATA holds the file's path, which the app lists and passes to its viewers.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** Runs the main looper until the condition holds; loaders query on a background thread. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 passes of 10 ms come to about 5 s, the figure in the error. The sleep lets the
        // background query move on.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle, so results posted during the last sleep are delivered before the final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in 5 s");
        }
    }
}
