/*
 * Static helpers: a JSONP unwrapper, an email check, and two alert dialogs that are built and
 * shown in a single call.
 */
package com.pelvivio.passport.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * Helpers shared by the passport requests and screens.
 */
public class ActivePassportUtils {

    private static final String CALLBACK_NAME = "handleCallback";

    /**
     * Strips the script wrapper of a JSONP reply, e.g. {@code handleCallback({"a":1});} gives
     * {@code {"a":1}}.
     */
    public static String trimCallbackString(String callback) {
        // Looks for the first '(' after handleCallback; if the name is absent, indexOf gives -1
        // and the search starts at 0. The end is the last ')', so parentheses inside the JSON do
        // not cut it short.
        int start = callback.indexOf('(', callback.indexOf(CALLBACK_NAME));
        int end = callback.lastIndexOf(')');
        // A reply with no parentheses makes start and end -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return callback.substring(start + 1, end).trim();
    }

    public static boolean isEmail(String email) {
        // Null or empty input is false before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showFormError(Context context, String errorMessage) {
        new AlertDialog.Builder(context)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showErrorWithAction(Context context, String title, String errorMessage, String actionName,
                                           DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(errorMessage)
                .setPositiveButton(actionName, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
