/*
 * Edits the live_item object of the bundled asset config and serves the result through
 * StartSupport.serveConfig. restore serves the unedited asset.
 */
package com.galvimex.andmaraphon.ui.live

import com.galvimex.andmaraphon.ui.splash.StartSupport

/**
 * The race's live item as the app's init config gives it: the stand-ins serve the config a test
 * needs, then the app loads it as at start. [restore] puts the bundled config back: ProjectApi
 * outlives a test.
 */
object LiveConfig {

    /** Countdown from [startSeconds] to [endSeconds] (epoch seconds); null: the config has no live item. */
    fun use(startSeconds: Long?, endSeconds: Long?) = StartSupport.serveConfig(StartSupport.assetConfig {
        // Only endSeconds decides whether live_item is removed; when it is present, both
        // timestamps are written as given.
        if (endSeconds == null) remove("live_item") else getAsJsonObject("live_item").apply {
            addProperty("countdown_start_timestamp", startSeconds)
            addProperty("countdown_end_timestamp", endSeconds)
        }
    })

    fun restore() = StartSupport.serveConfig(StartSupport.assetConfig())

    /**
     * Current epoch time in whole seconds, with the milliseconds truncated.
     */
    fun nowSeconds() = System.currentTimeMillis() / 1000
}
