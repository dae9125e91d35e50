/*
 * Formats a Double with dotsNumber decimal places, one by default, using the default locale, so
 * 5.46 gives 5.5.
 */
@file:JvmName("MeasurementUtilsKt")

package com.galvimex.andmaraphon.utils

fun Double.toAppFormat(dotsNumber: Int = 1) = "%.${dotsNumber}f".format(this)
