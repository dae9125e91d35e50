/*
 * Carries the context, position and item of a clicked pager page.
 */
package com.galvimex.components.adapter.pager.holder

import android.content.Context

class PagerClickItem<out T>(val context: Context, val position: Int, val item: T)
