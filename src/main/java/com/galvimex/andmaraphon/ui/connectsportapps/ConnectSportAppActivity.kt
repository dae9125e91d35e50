/*
 * Hosts ConnectAppWebFragment and turns its callbacks into this activity's result: RESULT_OK with
 * the connected id under EXTRA_RESULT_ID, or RESULT_CANCELED with the error code under
 * EXTRA_ERROR_ID. Callers build the launch intent with getLaunchIntent, and onCreate forwards its
 * URL and redirect URL to the fragment. Once authentication starts, the web content is hidden and
 * a progress dialog is shown, which the result callbacks dismiss before finishing.
 */
package com.galvimex.andmaraphon.ui.connectsportapps

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.utils.getCompatDrawable

internal class ConnectSportAppActivity : BaseNavigationActivity(),
    OnSportAppConnectListener {

    /**
     * Set by showLoaderDialog and null until authentication starts, hence the safe calls on
     * dismiss.
     */
    var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomMenu()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = getCompatDrawable(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // Runs only on first creation, so after recreation the restored fragment is kept instead
        // of being replaced by a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container, ConnectAppWebFragment.newInstance(
                        intent.getStringExtra(EXTRA_URL) ?: "",
                        intent.getStringExtra(EXTRA_REDIRECT_URL) ?: ""
                    )
                )
                .commit()
        }
    }

    private fun showLoaderDialog() {
        dialog = ProgressDialog.show(
            this,
            null,
            getString(R.string.sport_apps_authenticating_dialog_title)
        )
    }

    override fun onSportAppConnected(id: Long) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT_ID, id))
        dialog?.dismiss()
        finish()
    }

    override fun onSportAppFailedToConnect(errorCode: Int) {
        setResult(
            RESULT_CANCELED, Intent().putExtra(
                EXTRA_ERROR_ID,
                errorCode
            )
        )
        dialog?.dismiss()
        finish()
    }

    override fun onSportAppAuthenticationStarted() {
        // INVISIBLE hides the WebView during the redirect but keeps the container's layout space.
        findViewById<FrameLayout>(R.id.container).visibility = View.INVISIBLE
        showLoaderDialog()
    }

    override fun getLayoutResId() = R.layout.activity_web

    override fun getSelectedItemId() = 0

    companion object {

        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_REDIRECT_URL = "extra_redirect_url"

        const val EXTRA_RESULT_ID = "extra_res_id"
        const val EXTRA_ERROR_ID = "extra_error_id"

        /**
         * Builds the intent whose extras onCreate reads; if an extra is missing, onCreate uses an
         * empty string.
         */
        fun getLaunchIntent(context: Context, url: String, redirectUrl: String) =
            Intent(context, ConnectSportAppActivity::class.java)
                .apply {
                    putExtra(EXTRA_URL, url)
                    putExtra(EXTRA_REDIRECT_URL, redirectUrl)
                }
    }
}
