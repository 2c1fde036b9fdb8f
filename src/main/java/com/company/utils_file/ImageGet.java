/*
 * Starts a chooser for a gallery pick intent and keeps the callback until the result arrives. It
 * then streams the picked content URI through the content resolver into a new, time-named file in
 * the cache folder, and passes that file's absolute path to the callback. A cancelled or empty
 * result, or a missing callback, is ignored and no call is made.
 */
package com.company.utils_file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the gallery and copies the picked image into a local file, whose path goes to the
 * callback. The host activity forwards every result to onActivityResult, which takes any picked
 * image, whatever its request code.
 */
public class ImageGet {

    public interface IImageCallback {
        void onImagePath(String path);
    }

    private static final int REQUEST_PICK = 0x49;

    private final Context mContext;
    /**
     * Replaced by each openPhoto call, so only the latest callback receives a path.
     */
    private IImageCallback mCallback;

    public ImageGet(Context context) {
        mContext = context;
    }

    public void openPhoto(Activity activity, IImageCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "从相册中取"), REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a result with no data or URI, or a result that arrives before any
        // openPhoto call all return here without a callback.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                || mCallback == null) {
            return;
        }
        // The name ends in .jpg whatever the picked format is, because the bytes are copied
        // unchanged.
        File file = new File(mContext.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = mContext.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy skips the callback, so the caller hears nothing.
            return;
        }
        mCallback.onImagePath(file.getAbsolutePath());
    }
}
