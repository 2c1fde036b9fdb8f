/*
 * Offers an app update in a confirm dialog and, on Yes, downloads the APK at the given URL into
 * the app's external files folder while a horizontal progress dialog fills, then opens it in the
 * package installer. update shows the prompt through CommonDialog. download copies the file on a
 * new thread and posts the outcome back to the UI thread, which then calls install or shows a
 * failure toast. Each getInstance call builds a fresh manager that holds only the activity.
 */
package com.common.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.company.utils.CommonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks, downloads the APK at the given url with a progress bar, then hands it to the installer.
 */
public class UpdateManager {

    /**
     * The activity that owns the dialogs, gives the file folder and launches the installer.
     */
    private final Activity mActivity;

    private UpdateManager(Activity activity) {
        mActivity = activity;
    }

    public static UpdateManager getInstance(Activity activity) {
        return new UpdateManager(activity);
    }

    public void update(final String url) {
        new CommonDialog(mActivity).openConfirmDialog("发现新版本，是否下载更新?", "版本更新", "更新", "取消",
                new CommonDialog.DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                        // The cancel button reports No, which closes the prompt and downloads
                        // nothing.
                        if (dialogResult == CommonDialog.DialogResult.Yes) {
                            download(url);
                        }
                    }
                });
    }

    private void download(final String url) {
        final ProgressDialog progress = new ProgressDialog(mActivity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载...");
        progress.setCancelable(false);
        progress.show();
        // A fixed name, so each download overwrites the previous update.apk in the same folder.
        final File apk = new File(mActivity.getExternalFilesDir(null), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set only after the loop reaches end of stream, so any exception on the way
                // leaves it false and leads to the failure toast.
                boolean done = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the server sends no length, and clamping
                    // keeps the maximum at 0 or above. Example: a 2,000,000-byte body gives a
                    // maximum of 2,000,000, filled in steps of up to 4096 bytes.
                    progress.setMax(Math.max(conn.getContentLength(), 0));
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            progress.incrementProgressBy(len);
                        }
                        done = true;
                    } finally {
                        in.close();
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy of done, because the inner Runnable can capture only final locals.
                final boolean downloaded = done;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed in both outcomes, since the dialog is not cancelable and
                        // nothing else closes it.
                        progress.dismiss();
                        if (downloaded) {
                            install(apk);
                        } else {
                            Toast.makeText(mActivity, "下载失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type makes the system hand the file to its package installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
