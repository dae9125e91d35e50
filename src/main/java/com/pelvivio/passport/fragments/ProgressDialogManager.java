/*
 * Wraps a spinner progress dialog. Users can cancel it by back press or outside touch only when a
 * CancelListener is given, and that cancel is forwarded to the listener.
 */
package com.pelvivio.passport.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogManager {

    private ProgressDialog dialog;

    public interface CancelListener {
        void cancel();
    }

    public ProgressDialogManager(Context context, final CancelListener listener) {
        this(context, listener, null);
    }

    public ProgressDialogManager(Context context, final CancelListener listener, String title) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setIndeterminate(false);
        // With a null listener the user cannot dismiss the dialog; only closeDialog() closes it.
        dialog.setCancelable(listener != null);
        dialog.setCanceledOnTouchOutside(listener != null);
        if (listener != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.cancel();
                }
            });
        }
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void showDialog() {
        // The check keeps repeated submits from showing the same dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
