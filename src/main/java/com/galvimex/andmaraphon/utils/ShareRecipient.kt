/*
 * Lists the share targets, with ALL meaning no single one.
 */
package com.galvimex.andmaraphon.utils

enum class ShareRecipient {
    FACEBOOK, TWITTER, MESSENGER, ALL
}
