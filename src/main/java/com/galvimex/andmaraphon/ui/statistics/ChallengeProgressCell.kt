/*
 * Draws two progress bars, one for the user and one for the enemy, from a ProgressItem. Each
 * foreground view is given a width equal to a fraction of its background's measured width. Every
 * instance passes the same fixed string "challenge_progress".
 */
package com.galvimex.andmaraphon.ui.statistics

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ItemStatsComparisonProgressBinding
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class ChallengeProgressCell(data: ProgressItem) : Cell<ProgressItem>("challenge_progress", data, R.layout.item_stats_comparison_progress) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        val bindings = holder.bindings as ItemStatsComparisonProgressBinding
        // Posting waits until the background has been laid out, so its width is measured and not
        // zero.
        bindings.userProgressBg.post {
            val layoutParams = bindings.userProgressFg.layoutParams.apply {
                // For example, a 300 px background with userProgressRel 0.4 gives a 120 px
                // foreground, and toInt truncates any fraction.
                width = (bindings.userProgressBg.width * data.userProgressRel).toInt()
            }
            bindings.userProgressFg.layoutParams = layoutParams
        }

        bindings.enemyProgressBg.post {
            val layoutParams = bindings.enemyProgressFg.layoutParams.apply {
                width = (bindings.enemyProgressBg.width * data.enemyProgressRel).toInt()
            }
            bindings.enemyProgressFg.layoutParams = layoutParams
        }
    }

}
