/*
 * Lets a screen decide through a callback whether its content can still scroll up, which
 * SwipeRefreshLayout checks before it starts a refresh pull.
 */
package com.galvimex.andmaraphon.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * SwipeRefreshLayout whose "child can scroll up" test can be supplied by the screen: the default
 * test does not see the scroll of a WebView page or of a list that is not its direct child.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private var canChildScrollUpCallback: (() -> Boolean)? = null

    fun setCanSwipeRefreshChildScrollUpCallback(callback: () -> Boolean) {
        canChildScrollUpCallback = callback
    }

    /**
     * Without a callback the layout keeps its own test; a true from the callback blocks the pull.
     */
    override fun canChildScrollUp(): Boolean = canChildScrollUpCallback?.invoke() ?: super.canChildScrollUp()
}
