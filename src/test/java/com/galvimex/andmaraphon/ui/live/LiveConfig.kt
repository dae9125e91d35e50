package com.galvimex.andmaraphon.ui.live

import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment

/**
 * The race's live item as the app's init config gives it. The app falls back to its stored config
 * when the download fails (no network here), so a test stores the config it needs, then the app
 * loads it as at start. [restore] puts the bundled config back: ProjectApi outlives a test.
 */
object LiveConfig {

    /** Countdown from [startSeconds] to [endSeconds] (epoch seconds); null: the config has no live item. */
    fun use(startSeconds: Long?, endSeconds: Long?) {
        val json = RuntimeEnvironment.getApplication().assets.open("init_config.json").reader().use { JsonParser.parseReader(it) }.asJsonObject
        if (endSeconds == null) json.remove("live_item") else json.getAsJsonObject("live_item").apply {
            addProperty("countdown_start_timestamp", startSeconds)
            addProperty("countdown_end_timestamp", endSeconds)
        }
        load(json)
    }

    fun restore() = load(null)

    private fun load(json: JsonObject?) {
        PreferenceUtils.initConfig = json?.let { ProjectApi.GSON.fromJson(it, InitConfig::class.java) }
        PreferenceUtils.lastVersionCode = 7
        ProjectApi.initApiManager.getInitConfig(500).blockingGet()
    }

    fun nowSeconds() = System.currentTimeMillis() / 1000
}
