/*
 * Shows one image full screen, taken from a drawable resource id or a URL in the launch intent.
 * Each companion factory sets only one extra, and onCreate reads both, giving the URL priority and
 * loading it through Glide.
 */
package com.galvimex.andmaraphon.ui.image

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity

class ImageActivity : BaseActivity() {

    private val image by lazy { findViewById<ImageView>(R.id.image) }
    private val toolbar by lazy { findViewById<Toolbar>(com.aso.marathonRiyad.R.id.toolbar) }

    companion object {
        const val EXTRA_IMAGE_RES = "extra_image_res"
        const val EXTRA_IMAGE_URL = "extra_image_url"

        /**
         * Both factories add FLAG_ACTIVITY_CLEAR_TOP, so if an ImageActivity already sits in the
         * task, the activities above it are closed rather than a new copy being stacked.
         */
        fun getLaunchIntent(context: Context, imageRes: Int): Intent {
            return Intent(context, ImageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_IMAGE_RES, imageRes)
        }

        fun getLaunchIntent(context: Context, imageUrl: String): Intent {
            return Intent(context, ImageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_IMAGE_URL, imageUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        window.statusBarColor = Color.BLACK
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // A missing resource extra reads as 0, which the check below treats as no image, so the
        // view stays blank when neither extra is set.
        val imageRes = intent.getIntExtra(EXTRA_IMAGE_RES, 0)
        val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)

        if (imageUrl.isNullOrEmpty()) {
            if (imageRes > 0) {
                image.setImageResource(imageRes)
            }
        } else {
            Glide
                .with(this)
                .load(imageUrl)
                .into(image)
        }
    }

    override fun setOrientation() {}
}
