/*
 * Shows one training passed in the launching intent. The window is laid out behind the system bars
 * before the base setup runs. The screen is titled with the training name and a details fragment
 * for it is placed in the container. The toolbar's navigation button closes the screen, and a page
 * hit is reported with the training name.
 */
package com.galvimex.andmaraphon.ui.trainings.trainings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.ui.trainings.TrainingDetailsFragment
import com.galvimex.andmaraphon.ui.trainings.UserTraining
import com.galvimex.andmaraphon.utils.XitiTracker

class TrainingDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = flags
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_details)
        // If the extra is missing or not a UserTraining, the cast yields null and none of the
        // setup below runs, so no fragment is shown and the toolbar button is not wired.
        val training = intent.getSerializableExtra(TRAINING_DETAILS_EXTRA) as? UserTraining
        if (training != null) {
            findViewById<TextView>(R.id.topText).text = training.name
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    TrainingDetailsFragment.newInstance(training)
                )
                .commit()
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                finish()
            }

            XitiTracker.hitPage("2020::entrainement::<<%s>>", training.name)
        }
    }

    companion object {
        /**
         * Callers must put a serializable UserTraining under this key for the screen to show
         * anything.
         */
        const val TRAINING_DETAILS_EXTRA = "training_details"
    }
}
