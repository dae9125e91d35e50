/*
 * Single-method callback; the implementer receives the cropped bitmap and its uri in one call.
 */
package com.android.gallery3d;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Told when a cropped photo has been decoded; bitmap is null when decoding failed.
 */
public interface OnPhotoCroppedInterface {
    void onPhotoCropped(Bitmap bitmap, Uri uri);
}
