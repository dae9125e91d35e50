/*
 * Lets the user connect a sport app from a list: a row tap or an intent naming an app goes to
 * onSelectSportApp, which remembers the app in sportAppSelected, fetches its authorization URL for
 * the current user and opens it in a Custom Tab, falling back to ConnectSportAppActivity. The
 * outcome comes back either through onActivityResult or as an intent from the companion factories,
 * read by handleIntent. Both paths end in handleSportAppConnectionResult, which shows a snackbar
 * and, on success, adds the selected app with its connection id to the view model.
 */
package com.galvimex.andmaraphon.ui.onboarding.activity

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.sportapps.SportApp
import com.galvimex.andmaraphon.databinding.ItemSportAppBinding
import com.galvimex.andmaraphon.databinding.ItemSportAppStravaBinding
import com.galvimex.andmaraphon.ui.connectsportapps.ConnectSportAppActivity
import com.galvimex.andmaraphon.ui.onboarding.viewmodel.AddObjectsViewModel
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.ConnectSportAppsProvider
import com.galvimex.andmaraphon.utils.PackageUtils
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.getCompatColor
import com.galvimex.andmaraphon.utils.setClickWithDebounce

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.dialog_add_objects.*

class AddObjectsDialog : BaseActivity() {

    private lateinit var viewModel: AddObjectsViewModel
    // Read once in onCreate; while it is null, selecting an app only remembers the app and no
    // authorization URL is requested.
    private var userId: String? = null
    // The app whose connection is in progress; a success adds it to the view model, and a success
    // with no selected app adds nothing.
    private var sportAppSelected: SportApp? = null

    // Holds only the most recently shown progress dialog, which is the one hideLoadingTokenDialog
    // dismisses.
    private var loadingDialog: ProgressDialog? = null

    // Given to every list row's add button; it starts the connection and logs a tracker click with
    // the app name filled into the label's %s.
    private val onAddAppListener: (Context, SportApp) -> Unit = { _, sportApp ->
        onSelectSportApp(sportApp)
        XitiTracker.hitClick("2020::objets_connectes::<<%s>>::ajout", sportApp.name)
    }

    private fun onSelectSportApp(sportApp: SportApp) {
        sportAppSelected = sportApp
        // The loading dialog appears when the URL request is subscribed to and is dismissed after
        // it succeeds or fails; a failure shows the generic connection error snackbar and is
        // logged.
        userId?.let { userId ->
            ConnectSportAppsProvider.getAuthenticationUrl(this, sportApp, userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        showLoadingTokenDialog(this)
                    }
                    .doAfterTerminate {
                        hideLoadingTokenDialog()
                    }
                    .subscribe({ url ->
                        startSportAppAuthorization(url, sportApp)
                    }, { e ->
                        showFailedToConnectSnackbar(R.string.sport_apps_failed_to_connect_app)
                        Log.d("AddObjectsDialog", "error getting url", e)
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(AddObjectsViewModel::class.java)
        super.onCreate(savedInstanceState)
        userId = ProjectApi.accountRepository.userId
        setContentView(R.layout.dialog_add_objects)
        setupRecycler()
        findViewById<ImageView>(R.id.closeButton).setClickWithDebounce { finish() }
        // Extras are handled on first launch too, so an intent from getLaunchIntent starts
        // connecting the named app right away.
        handleIntent(intent)
    }

    // An intent delivered to a running instance carries the same extras as a fresh launch, so both
    // go through handleIntent.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    // The in-app activity is used only when no Custom Tab package is found or binding its service
    // fails.
    private fun startSportAppAuthorization(authUrl: String, sportApp: SportApp) {
        if (!authorizeInChromeCustomTabs(authUrl)) {
            authorizeInWebView(authUrl, sportApp)
        }
    }

    private fun authorizeInWebView(authUrl: String, sportApp: SportApp) {
        startActivityForResult(ConnectSportAppActivity.getLaunchIntent(this, authUrl, sportApp.redirectUrl),
                CONNECT_SPORT_APP_REQUEST_CODE)
    }

    // ConnectSportAppActivity reports the redirect page's response here; closing it without a
    // response (no data) shows nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONNECT_SPORT_APP_REQUEST_CODE && data != null) {
            // Missing extras default to -1, so a result without an error id falls through to the
            // generic failure message.
            handleSportAppConnectionResult(resultCode == RESULT_OK,
                    data.getLongExtra(ConnectSportAppActivity.EXTRA_RESULT_ID, -1),
                    data.getIntExtra(ConnectSportAppActivity.EXTRA_ERROR_ID, -1))
        }
    }

    // Returns whether binding to the Custom Tabs service started; the page opens later, in the
    // connection callback, so true does not mean it was already shown.
    private fun authorizeInChromeCustomTabs(authUrl: String): Boolean {
        val chromePackageName = PackageUtils.getCustomTabPackageName(this) ?: return false
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(componentName: ComponentName, client: CustomTabsClient) {
                val intentBuilder = CustomTabsIntent.Builder()
                        .setToolbarColor(this@AddObjectsDialog.getCompatColor(R.color.colorPrimary))
                intentBuilder.build().apply {
                    // Assigning replaces the intent's flags; NO_HISTORY keeps the tab out of the
                    // back stack once the user leaves it.
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    client.warmup(0L)
                    launchUrl(this@AddObjectsDialog, Uri.parse(authUrl))
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }

        return CustomTabsClient.bindCustomTabsService(this, chromePackageName, connection)
    }

    // Checks three independent extras in order, so one intent could trigger more than one branch;
    // an app id not in getSportApps() makes the first branch do nothing.
    private fun handleIntent(intent: Intent?) {
        if (intent?.hasExtra(EXTRA_SPORT_APP_ID_TO_CONNECT) == true) {
            val appId = intent.getStringExtra(EXTRA_SPORT_APP_ID_TO_CONNECT)
            viewModel.getSportApps().firstOrNull { it.id == appId }?.let { onSelectSportApp(it) }
        }

        if (intent?.hasExtra(EXTRA_SPORT_APP_ID_CONNECTED) == true) {
            val connectionId = intent.getLongExtra(EXTRA_CONNECTED_APP_CONNECTION_ID, -1)
            // The app is looked up from the extra instead of relying on an earlier selection, so
            // the result still works in an instance that never selected the app.
            sportAppSelected = viewModel.getSportApps().firstOrNull { it.id == intent.getStringExtra(EXTRA_SPORT_APP_ID_CONNECTED) }
            // A connection id below zero, including the default -1 for a missing extra, counts as
            // failure; for example, id 42 succeeds and adds the app with 42.
            handleSportAppConnectionResult(connectionId >= 0, connectionId, -1)
        }

        if (intent?.hasExtra(EXTRA_FAILED_ERROR_CODE) == true) {
            val errorCode = intent.getIntExtra(EXTRA_FAILED_ERROR_CODE, -1)
            handleSportAppConnectionResult(false, -1, errorCode)
        }
    }

    // Example: (false, -1, 409) shows the cannot-add message, while (false, -1, -1) or any other
    // code shows the generic failure.
    private fun handleSportAppConnectionResult(isSuccess: Boolean, connectionId: Long, errorCode: Int) {
        if (isSuccess) {
            showSucceedToConnectSnackbar()
            sportAppSelected?.let { viewModel.addSportApp(it, connectionId) }
        } else {
            showFailedToConnectSnackbar(when (errorCode) {
                409 -> R.string.onboarding_connected_objects_cant_add_app
                else -> R.string.sport_apps_failed_to_connect_app
            })
        }
    }

    private fun setupRecycler() {
        appsRecycler.layoutManager = LinearLayoutManager(this)
        appsRecycler.isNestedScrollingEnabled = false
        val adapter = AppsAdapter(this@AddObjectsDialog, onAddAppListener)
        // The adapter is refilled on every emission, and a null list clears it.
        viewModel.sportAppsAvailableLiveData.observe(this@AddObjectsDialog, Observer { appsAvailable ->
            adapter.setItems(if (appsAvailable != null) {
                appsAvailable
            } else {
                emptyList()
            })
        })
        appsRecycler.adapter = adapter
    }

    private fun showSucceedToConnectSnackbar() {
        Snackbar.make(rootContainer, getString(R.string.sport_apps_succeed_to_connect_app), Snackbar.LENGTH_SHORT).show()
    }

    private fun showFailedToConnectSnackbar(errorTextRes: Int) {
        Snackbar.make(rootContainer, getString(errorTextRes), Snackbar.LENGTH_SHORT).show()
    }

    private fun hideLoadingTokenDialog() {
        loadingDialog?.dismiss()
    }

    private fun showLoadingTokenDialog(context: Context) {
        loadingDialog = ProgressDialog.show(context, null, context.getString(R.string.sport_apps_load_token_dialog_title))
    }

    override fun onStop() {
        // Hides the soft keyboard from whichever view has focus before the activity stops; with no
        // focused view nothing is done.
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        super.onStop()
    }

    // Rows use one of two layouts chosen by app id; both bind the same way, setting the item,
    // aligning the name right for Arabic and left otherwise, and forwarding add clicks to
    // onAddAppListener.
    class AppsAdapter(val context: Context, private val onAddAppListener: (Context, SportApp) -> Unit) : BaseBindingArrayAdapter<SportApp>() {

        /**
         * Only the app whose id is exactly strava gets TYPE_STRAVA; every other id gets
         * TYPE_OTHER_APP.
         */
        override fun getItemViewType(position: Int): Int {
            return if (getItem(position).id == "strava") {
                TYPE_STRAVA
            } else {
                TYPE_OTHER_APP
            }
        }

        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            when (getItemViewType(position)) {
                TYPE_STRAVA -> {
                    bindStrava(getItem(position), holder.getBindings() as ItemSportAppStravaBinding)
                }
                TYPE_OTHER_APP -> {
                    bindApps(getItem(position), holder.getBindings() as ItemSportAppBinding)
                }
            }
        }

        private fun bindStrava(sportApp: SportApp, binding: ItemSportAppStravaBinding) {
            binding.sportApp = sportApp
            binding.sportAppName.gravity = if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC) Gravity.RIGHT else Gravity.LEFT
            binding.addButton.setOnClickListener { onAddAppListener(context, sportApp) }
            // Applies the binding now, so the row shows the new app before it is drawn.
            binding.executePendingBindings()
        }

        private fun bindApps(sportApp: SportApp, binding: ItemSportAppBinding) {
            binding.sportApp = sportApp
            binding.sportAppName.gravity = if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC) Gravity.RIGHT else Gravity.LEFT
            binding.addButton.setOnClickListener { onAddAppListener(context, sportApp) }
            binding.executePendingBindings()
        }

        /**
         * Any view type other than the two known ones falls back to the Strava layout.
         */
        override fun getLayoutResId(viewType: Int): Int {
            return when (viewType) {
                TYPE_STRAVA -> R.layout.item_sport_app_strava
                TYPE_OTHER_APP -> R.layout.item_sport_app
                else -> R.layout.item_sport_app_strava
            }
        }

        companion object {
            const val TYPE_STRAVA = 1
            const val TYPE_OTHER_APP = 2
        }
    }

    companion object {
        private const val EXTRA_SPORT_APP_ID_TO_CONNECT = "extra_sport_app_id_to_connect"
        private const val EXTRA_FAILED_ERROR_CODE = "extra_failed_error_code"
        private const val EXTRA_CONNECTED_APP_CONNECTION_ID = "extra_connection_id"
        private const val EXTRA_SPORT_APP_ID_CONNECTED = "extra_sport_app_id_connected"
        /**
         * Must match the check in onActivityResult, which ignores every other request code.
         */
        private const val CONNECT_SPORT_APP_REQUEST_CODE = 112

        /**
         * Opens this screen and starts connecting the app with the given id; CLEAR_TOP removes any
         * activities stacked above this screen if it is already running.
         */
        fun getLaunchIntent(context: Context, sportAppId: String?) =
                Intent(context, AddObjectsDialog::class.java)
                        .putExtra(EXTRA_SPORT_APP_ID_TO_CONNECT, sportAppId)
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }

        /**
         * Reports a finished connection; handleIntent treats a non-negative connectionId as
         * success.
         */
        fun getResultIntent(context: Context, sportAppId: String?, connectionId: Long?) =
                Intent(context, AddObjectsDialog::class.java)
                        .putExtra(EXTRA_SPORT_APP_ID_CONNECTED, sportAppId)
                        .putExtra(EXTRA_CONNECTED_APP_CONNECTION_ID, connectionId)
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }

        /**
         * Reports a failed connection; code 409 gets its own message in
         * handleSportAppConnectionResult, and any other code gets the generic one.
         */
        fun getFailedIntent(context: Context, code: Int) =
                Intent(context, AddObjectsDialog::class.java)
                        .putExtra(EXTRA_FAILED_ERROR_CODE, code)
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
    }
}
