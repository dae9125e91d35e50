/*
 * Holds an image given as a URL, a resource id or a bitmap.
 */
package com.galvimex.andmaraphon.utils

import android.graphics.Bitmap

class Image(
        val url: String? = null,
        val resId: Int = 0,
        val bitmap: Bitmap? = null
)
