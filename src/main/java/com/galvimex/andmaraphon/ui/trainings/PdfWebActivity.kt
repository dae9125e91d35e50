/*
 * Hosts a PdfWebFragment that shows the URL passed in the launch intent, locked to landscape and
 * laid out behind the system bars. getLaunchIntent puts the URL under URL_EXTRA, and onCreate
 * reads it back and hands it to the fragment. The toolbar's back arrow closes the activity.
 */
package com.galvimex.andmaraphon.ui.trainings

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.ui.web.PdfWebFragment
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.getCompatDrawable

class PdfWebActivity : BaseActivity() {

    companion object {
        val URL_EXTRA = "url_extra"

        fun getLaunchIntent(context: Context, url: String): Intent =
                Intent(context, PdfWebActivity::class.java)
                        .apply { putExtra(URL_EXTRA, url) }
    }

    /**
     * Sensor landscape lets the screen follow the device between the two landscape directions but
     * never turns it to portrait.
     */
    override fun setOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout flags are set before super.onCreate so the window already draws behind the
        // status bar when the content is created.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        // A missing extra gives null, which becomes an empty string for the fragment rather than
        // an error.
        val url = intent.getStringExtra(URL_EXTRA)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, PdfWebFragment.newInstance(url ?: ""))
                .commit()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // An Arabic app language picks a separate arrow drawable, so the back icon can point the
        // other way for that language.
        toolbar.navigationIcon = if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC)
            getCompatDrawable(R.drawable.ic_arrow_toolbar_land)
        else getCompatDrawable(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener { finish() }
    }
}
