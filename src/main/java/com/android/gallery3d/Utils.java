/*
 * A static helper that lets finally blocks close streams without a second checked-exception path.
 */
package com.android.gallery3d;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Closes c if it is not null, logging instead of throwing on failure.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // Only IOException is swallowed; any other exception thrown by close still propagates.
            Log.w(TAG, "close fail", e);
        }
    }
}
