package com.lorrorex.courser.jobs.cafe;

import android.app.Activity;

import com.lorrorex.courser.AppTestBase;

import org.robolectric.Robolectric;


/** Sign-in, a direct server call and a plain host screen for the coffee house, topic and picture tests. */
abstract class CafeTestBase extends AppTestBase {

    /** Calls the stub server directly (path and query, without the leading slash). */    /** Registers the phone by code on the server and keeps its profile as the signed-in user. */    /** The text of the latest toast, plain or with the app's own view. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        StringBuilder out = new StringBuilder();
        texts(toast.getView(), out);
        return out.toString();
    }

    private static void texts(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Adds small JPEG photos to the media store (empty here otherwise) as an app would: a row by
     * name and type, then the image written to the file the store names for it. Returns the files' paths.
     */
    static java.util.List<String> putPhotos(int count) throws java.io.IOException {
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "photo" + System.nanoTime() + ".jpg");
            row.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            android.net.Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            String path;
            try (android.database.Cursor c = resolver.query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                path = c.getString(0);
            }
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF2E7D32 + i * 0x3010);
            new java.io.File(path).getParentFile().mkdirs();
            try (java.io.OutputStream out = new java.io.FileOutputStream(path)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(path);
        }
        return paths;
    }

    /** A plain screen to open the job's first screen from, as its caller does. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
