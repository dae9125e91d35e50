/*
 * Hosts a web page in its own screen with a back-arrow toolbar. It places a web fragment for the
 * URL taken from its launch intent.
 */
package com.galvimex.andmaraphon.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.utils.getCompatDrawable

class WebActivity : BaseNavigationActivity() {

	companion object {

		private const val EXTRA_URL = "extra_url"
		private const val EXTRA_SHOW_BOTTOM_MENU = "extra_show_bottom_menu"

		/**
		 * Packs the URL and the bottom-menu flag as extras, and the flag is true when the caller
		 * leaves it out.
		 */
		fun getLaunchIntent(context: Context, url: String, showBottomMenu: Boolean = true) = Intent(context, WebActivity::class.java)
				.apply {
					putExtra(EXTRA_URL, url)
					putExtra(EXTRA_SHOW_BOTTOM_MENU, showBottomMenu)
				}
	}

	override fun getLayoutResId() = R.layout.activity_web

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		hideBottomMenu()
		findViewById<Toolbar>(R.id.toolbar).apply {
			setNavigationIcon(this@WebActivity.getCompatDrawable(R.drawable.ic_arrow_toolbar))
			setNavigationOnClickListener {
				finish()
			}
		}
		// The fragment is added only on first creation, since a recreated activity already
		// restores it. A missing URL extra becomes an empty string.
		if (savedInstanceState == null) {
			supportFragmentManager
					.beginTransaction()
					.replace(com.android.gallery3d.R.id.container, WebViewFragment.newInstance(intent.getStringExtra(EXTRA_URL) ?: ""))
					.commit()
		}
	}

	/**
	 * Opens without requiring an account.
	 */
	override fun isAccountRequired() = false

	override fun getSelectedItemId() = 0
}
