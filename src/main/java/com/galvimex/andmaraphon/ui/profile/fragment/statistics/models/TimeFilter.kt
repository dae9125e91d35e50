/*
 * Three time ranges for statistics: all time, month or week.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.models

import java.io.Serializable

enum class TimeFilter : Serializable {
    ALL, MONTH, WEEK
}
