/*
 * Holds a title, text, optional image and target for sharing content.
 */
package com.galvimex.andmaraphon.utils

class ShareData(val title: String? = "", val text: String? = "",
                val image: Image? = null, var shareRecipient: ShareRecipient = ShareRecipient.ALL) {

    /**
     * True when the image has a URL, a positive resource id or a bitmap.
     */
    fun hasImage(): Boolean {
        return !(this@ShareData.image?.url.isNullOrEmpty() && (this@ShareData.image?.resId ?: 0) <= 0)
                || this@ShareData.image?.bitmap != null
    }
}
