package com.lorrorex.courser.jobs.cafe;

import com.lorrorex.courser.AppTestBase;

/** Photos in the media store for the coffee house, topic and picture tests. */
abstract class CafeTestBase extends AppTestBase {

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

}
