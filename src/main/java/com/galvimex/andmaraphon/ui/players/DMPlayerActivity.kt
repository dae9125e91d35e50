/*
 * Hosts a Dailymotion video on a black status bar: callers build the intent with getLaunchIntent,
 * and onCreate hands the stored URL to a DailyMotionFragment placed in the fragmentPlayer
 * container.
 */
package com.galvimex.andmaraphon.ui.players

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galvimex.andmaraphon.R

class DMPlayerActivity : AppCompatActivity() {

    companion object {

        const val EXTRA_URL = "extra_url"

        fun getLaunchIntent(context: Context, url: String?) =
            Intent(context, DMPlayerActivity::class.java)
                .putExtra(EXTRA_URL, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dm_player)
        window.statusBarColor = Color.BLACK
        val url = intent.getStringExtra(EXTRA_URL)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so no second fresh fragment is made.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentPlayer, DailyMotionFragment.newInstance(url))
                .commit()
        }
    }
}
