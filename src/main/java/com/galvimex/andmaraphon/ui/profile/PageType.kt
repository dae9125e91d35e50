/*
 * Names five profile page types; no behaviour is attached.
 */
package com.galvimex.andmaraphon.ui.profile

enum class PageType { BADGES, STATS, PREFERENCES, PRIVATE, RANKINGS }
