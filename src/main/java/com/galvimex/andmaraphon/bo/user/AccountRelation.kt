/*
 * Lists the three relations an account can have: MY, FRIEND or STRANGER.
 */
package com.galvimex.andmaraphon.bo.user

enum class AccountRelation {
    MY,
    FRIEND,
    STRANGER
}
