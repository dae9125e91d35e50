/*
 * Loads a drawable resource and returns a tinted, wrapped copy of it. One overload takes a single
 * colour and the other a ColorStateList whose colour follows the drawable's state.
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import kotlin.jvm.JvmStatic

object ThemeUtils {

    @JvmStatic
    fun applyTint(context: Context, @DrawableRes drawableResId: Int,
                  @ColorInt color: Int): Drawable {
        // getDrawable can return null for an id it cannot resolve, so the !! on the next line then
        // throws a NullPointerException.
        val drawable = ContextCompat.getDrawable(context, drawableResId)
        val wrappedDrawable = DrawableCompat.wrap(drawable!!.mutate())
        DrawableCompat.setTint(wrappedDrawable, color)
        return wrappedDrawable
    }

    @JvmStatic
    fun applyTint(context: Context, @DrawableRes drawableResId: Int, color: ColorStateList)
            : Drawable {
        val drawable = ContextCompat.getDrawable(context, drawableResId)!!
        // mutate() keeps the tint list off other drawables loaded from the same resource; the
        // single-colour overload calls it too.
        val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
        // A tint list picks its colour from the drawable's current state, for example pressed or
        // enabled.
        DrawableCompat.setTintList(wrappedDrawable, color)
        return wrappedDrawable
    }
}
