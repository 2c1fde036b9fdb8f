package com.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps bitmaps as files in the app's cache folder. A name may be a URL: it is turned into a safe
 * file name.
 */
public class ImageSaveRead {

    public static String saveImage(Context context, String name, Bitmap bitmap) {
        File file = getFile(context, name);
        // Written beside the file and renamed, so a reader never finds half an image.
        File part = new File(file.getPath() + ".part");
        try {
            FileOutputStream out = new FileOutputStream(part);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            if (!part.renameTo(file)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static Bitmap getImage(Context context, String name) {
        File file = getFile(context, name);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private static File getFile(Context context, String name) {
        return new File(context.getCacheDir(), name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
