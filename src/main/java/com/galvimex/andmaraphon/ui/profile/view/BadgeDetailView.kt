/*
 * Shows a trophy's details in a layout inflated into this frame. setData fills the title,
 * description, obtention date and icon, and wires the close and share buttons. Whether the share
 * button shows depends on showShare, which is fixed at construction. The date text comes from one
 * UTC formatter shared by all instances through the companion object.
 */
package com.galvimex.andmaraphon.ui.profile.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.badges.Trophy
import kotlinx.android.synthetic.main.view_badge_detail.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class BadgeDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0,
                                                val showShare: Boolean = true) :
    FrameLayout(context, attrs, defStyleAttr) {

    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        inflater.inflate(R.layout.view_badge_detail, this, true)
        // FrameLayout skips its own onDraw by default, and this turns drawing back on.
        setWillNotDraw(false)
    }

    fun setData(item: Trophy, closeListener: View.OnClickListener, shareClickListener: View.OnClickListener) {
        // trim removes whitespace, such as line breaks, that the HTML conversion can leave around
        // the text.
        title.text = Html.fromHtml(item.title).trim()
        description.text = Html.fromHtml(item.description).trim()
        obtentionDate.text = try {
            // obtentionDate is read as epoch milliseconds, so 0 gives 01/01/70 in UTC. Any
            // exception while building this text leaves the label empty instead of escaping
            // setData.
            String.format(context.getString(R.string.profile_badge_details_obtained_date_android), DATE_FORMAT.format(Date().apply { time = item.obtentionDate }))
        } catch (e: Exception) {
            ""
        }
        Glide.with(context).load(item.iconUrl).into(badgeImage)
        // The caller's listener always receives shareBtn as the clicked view.
        shareBtn.setOnClickListener { shareClickListener.onClick(shareBtn) }
        shareBtn.visibility = if (!showShare) View.GONE else View.VISIBLE
        okBtn.setOnClickListener(closeListener)
    }

    companion object {

        val DATE_FORMAT = SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
