/*
 * Shows an info screen whose text is a string resource parsed as HTML, with a toolbar arrow that
 * finishes the activity.
 */
package com.galvimex.andmaraphon.ui.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.utils.getCompatDrawable

class StatisticInfoActivity : BaseActivity() {

    companion object {
        fun getLaunchIntent(context: Context): Intent =
            Intent(context, StatisticInfoActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the findViewById calls below, or the toolbar and
        // text view lookups find nothing.
        setContentView(R.layout.activity_statistic_info)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(getCompatDrawable(R.drawable.ic_arrow_toolbar))
        toolbar.setNavigationOnClickListener { finish() }
        val infoView = findViewById<TextView>(R.id.infoTitle)

        // Html.fromHtml turns the resource's markup into styled text, so its tags show as
        // formatting instead of as literal characters.
        infoView.text = Html.fromHtml(getString(R.string.profile_info_details_text))
    }
}
