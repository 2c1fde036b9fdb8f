/*
 * Builds progress and confirm dialogs for one context. openProgressDialog keeps the open progress
 * dialog in a field so that closeProgressDialog can find it later. openConfirmDialog reports the
 * button the user pressed as Yes or No through a callback.
 */
package com.company.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Progress and confirm dialogs. closeProgressDialog may be called from any thread, and when no
 * progress dialog is open.
 */
public class CommonDialog {

    public enum DialogResult {
        Yes,
        No
    }

    public interface DialogButtonInterface {
        void onDialogButtonClick(DialogResult dialogResult);
    }

    private final Context mContext;
    /**
     * Null when no progress dialog is open, and reset to null by every close on the main thread.
     */
    private ProgressDialog mProgressDialog;

    public CommonDialog(Context context) {
        mContext = context;
    }

    public void openProgressDialog(String message) {
        // A dialog left open by an earlier call can no longer be reached from this field.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void closeProgressDialog() {
        // Off the main thread, the call reposts itself to the main looper and returns, because
        // dialogs are dismissed on the UI thread; the reposted call then takes the branch below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    closeProgressDialog();
                }
            });
            return;
        }
        // isShowing avoids dismissing a dialog that is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * An empty cancelText shows the ok button alone.
     */
    public void openConfirmDialog(String message, String title, String okText, String cancelText,
            final DialogButtonInterface buttonInterface) {
        // Not cancelable, so back or a touch outside cannot close it without one of the callbacks
        // running.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonInterface.onDialogButtonClick(DialogResult.Yes);
                    }
                });
        // TextUtils.isEmpty treats null and an empty string alike.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    buttonInterface.onDialogButtonClick(DialogResult.No);
                }
            });
        }
        builder.show();
    }
}
