/*
 * Kotlin extension helpers for Android contexts, fragments and activities. Reified type parameters
 * let callers launch an activity, build an intent or get a ViewModel by naming only the class. The
 * file also formats millisecond durations into short hour and minute strings, and reads colors,
 * drawables, dimensions and theme attributes from resources.
 */
package com.galvimex.andmaraphon.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.galvimex.andmaraphon.R

/**
 * The init block runs on the intent before startActivity, so extras and flags set in it reach the
 * launched activity.
 */
inline fun <reified T : Activity> Context.start(init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.init()
    startActivity(intent)
}

inline fun <reified T : Activity> Context.createIntent(init: Intent.() -> Unit = {}): Intent {
    val intent = Intent(this, T::class.java)
    intent.init()
    return intent
}

/**
 * T is only bounded by Any, so this builds an explicit intent for any class, services included.
 */
inline fun <reified T : Any> newIntent(context: Context): Intent = Intent(context, T::class.java)

/**
 * The ViewModel is scoped to this fragment, so repeated calls for the same class return the same
 * instance while the fragment's store lives.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(): T {
    return ViewModelProviders.of(this).get(T::class.java)
}

inline fun <reified T : ViewModel, K : ViewModelProvider.Factory> Fragment.getViewModel(factory: K): T {
    return ViewModelProviders.of(this, factory).get(T::class.java)
}

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(): T {
    return ViewModelProviders.of(this).get(T::class.java)
}

/**
 * Example: 5,400,000 ms gives hours 1 and minutes 30, so the result is "1" + abbreviation + "30".
 * Minutes are zero-padded to two digits and hours are not padded.
 */
fun Context.getStringHourAndMinute(timeMs: Long): String {
    val hoursAndMinutesAbbreviation = getString(R.string.hour_short)

    val hours = timeMs / (60 * 60 * 1000)
    val minutes = String.format("%02d", (timeMs - hours * 60 * 60 * 1000) / (60 * 1000))
    return hours.toString() + hoursAndMinutesAbbreviation + minutes
}

/**
 * Integer division truncates, so 90,000 ms gives "1 " plus the abbreviation.
 */
fun Context.getMinutes(timeMs: Long): String {
    val minutesAbbreviation = getString(R.string.minute_duration_short)

    val minutes = timeMs / (60 * 1000)
    return minutes.toString() + " " + minutesAbbreviation
}

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

fun Context.getCompatColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getDimensionInPx(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}

/**
 * References are resolved, and the raw data is then read as a float. This fits resources declared
 * with a float type.
 */
fun Context.getValue(@DimenRes valueRes: Int): Float {
    val outValue = TypedValue()
    resources.getValue(valueRes, outValue, true)
    return outValue.float
}

fun Context.getAttrColor(@AttrRes colorAttr: Int, defColor: Int = Color.WHITE): Int {
    // The attribute is resolved against this context's theme. defColor is used when the theme does
    // not define it, and the array is recycled after the single read.
    val array = obtainStyledAttributes(intArrayOf(colorAttr))
    val color = array.getColor(0, defColor)
    array.recycle()
    return color
}
