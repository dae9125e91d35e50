/*
 * Builds touch gestures for Robolectric tests. drag sends a DOWN, then evenly spaced MOVE events,
 * then an UP, all sharing one down time. Between moves it idles the main looper for 16 ms so that
 * uptimeMillis advances as it would under a finger. pullDown and swipeLeft are drags with fixed
 * proportions of the target view.
 */
package com.galvimex.andmaraphon.ui.friends

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A finger dragged across a view, as the touch screen reports it. */
object Gestures {

    /** Drags from ([x], [y]) by ([dx], [dy]) in view coordinates of [target], in steps of 16 ms. */
    fun drag(target: View, x: Float, y: Float, dx: Float, dy: Float, steps: Int = 12) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, i: Int) {
            // Step i sits at i/steps of the way. With the default 12 steps and dx = 120, x
            // advances by 10 px per event. The event is recycled once dispatch returns.
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * i / steps, y + dy * i / steps, 0)
            target.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..steps) {
            // Advancing the main looper's clock makes each move's event time 16 ms later than the
            // one before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, i)
        }
        send(MotionEvent.ACTION_UP, steps)
    }

    /** Pulls the top of a list down, as for refreshing it. */
    fun pullDown(layout: ViewGroup) {
        // Starts 5 px below the top at the horizontal centre and drags down by 80% of the layout's
        // height.
        drag(layout, layout.width / 2f, 5f, 0f, layout.height * 0.8f)
        // The spinner then slides to its place; the refresh starts at the end of that view
        // animation, which a device's drawing reports and Robolectric's never does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // single() fails unless exactly one child has that simple class name.
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.javaClass.simpleName == "CircleImageView" }
        // Calls View's onAnimationEnd through reflection on the spinner; per the note above, the
        // refresh starts at the end of that animation.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    /** Swipes the [row] of a list towards the start (left). */
    fun swipeLeft(list: View, row: View) =
        drag(list, row.left + row.width * 0.9f, row.top + row.height / 2f, -row.width * 0.8f, 0f)
}
