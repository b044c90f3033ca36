/*
 * Wraps one ProgressDialog made with the message given at construction. The four dismiss-style
 * methods that take a Context all end in the same dismiss().
 */
package com.calveren.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A "please wait" dialog shown while a call runs; every dismiss is safe when it is not shown. */
public class LoadingDialog {
    private final ProgressDialog dialog;

    public LoadingDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable: neither back nor a touch outside closes it, so only dismiss does.
        dialog.setCancelable(false);
    }

    public void show() {
        // The isShowing check keeps a second show from re-showing a dialog that is already
        // visible.
        if (!dialog.isShowing()) dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void dismiss(Context context) {
        dismiss();
    }

    public void dismissDialog(Context context) {
        dismiss();
    }

    public void dismissSafely(Context context) {
        dismiss();
    }

    public void hide(Context context) {
        dismiss();
    }
}
