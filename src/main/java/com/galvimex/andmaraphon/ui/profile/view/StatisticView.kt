/*
 * A reusable row that inflates its own layout into itself and shows a label and a value given
 * through setData.
 */
package com.galvimex.andmaraphon.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galvimex.andmaraphon.R

class StatisticView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        inflater.inflate(R.layout.view_statistic, this, true)
        setWillNotDraw(false)
    }

    /**
     * Both text views are looked up by id on every call; name goes to title and value goes to
     * description.
     */
    fun setData(name: String, value: String) {
        findViewById<TextView>(R.id.title).text = name
        findViewById<TextView>(R.id.description).text = value
    }
}
