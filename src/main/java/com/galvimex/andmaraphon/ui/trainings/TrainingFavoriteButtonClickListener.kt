/*
 * Callback that receives the UserTraining whose favorite button was clicked.
 */
package com.galvimex.andmaraphon.ui.trainings

interface TrainingFavoriteButtonClickListener {
    fun onClick(training: UserTraining)
}
