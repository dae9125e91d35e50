/*
 * Shows the login form of the onboarding flow and hands the typed email, password, privacy choice
 * and company code to LoginViewModel.login when the connection container is tapped. Results come
 * back through four LiveData streams observed against the view lifecycle: the user response, the
 * loading status, the stored privacy flag and whether the company code field applies. A response
 * carrying a user hides the keyboard, pushes consent purposes to OneTrustUtils and tells the
 * hosting AuthCallback activity that authentication succeeded. Any other response is mapped from
 * its UserResult to a dialog. The subtitle text and the register link depend on the build flavor.
 */
package com.galvimex.andmaraphon.ui.login

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Space
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.UserResult
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingCallback
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingFragment
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.HtmlUtils
import com.galvimex.andmaraphon.utils.NotificationUtils
import com.galvimex.andmaraphon.utils.OneTrustUtils
import com.galvimex.andmaraphon.utils.setClickWithDebounce
import com.galvimex.andmaraphon.utils.XitiTracker

class LoginFragment : BaseFragment(), OnBoardingFragment, TrackPageInterface {

    /**
     * Created lazily on first access inside onViewCreated and scoped to this fragment through
     * ViewModelProviders.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    /**
     * Holds the most recent progress dialog so a later non-loading status can dismiss it.
     */
    private var loadingDialog : ProgressDialog? = null

    companion object {
        fun newInstance(): LoginFragment = LoginFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun shouldShowBackButton() = true

    override fun shouldShowExitButton() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs requireView(), so it can only run once the layout is inflated.
        handleInputsGravity()

        // Only the "integration" build flavor pre-fills the three inputs; other flavors start with
        // empty fields.
        if (BuildConfig.FLAVOR == "integration") {
            val emailTest = "test.runner@mail.example"
            val passwordTest = "PASSWORD_PLACEHOLDER"
            val companyCode = "COMPANY_CODE_PLACEHOLDER"
            requireView().findViewById<AppCompatEditText>(R.id.inputEmail)
                .setText(emailTest)
            requireView().findViewById<AppCompatEditText>(R.id.inputPassword)
                .setText(passwordTest)
            requireView().findViewById<AppCompatEditText>(R.id.inputCompanyCode)
                .setText(companyCode)
        }

        loginViewModel.userResponse.observe(
                viewLifecycleOwner,
                Observer {
                    when {
                        // A response without a user, or a null response, counts as a failure and
                        // goes to the dialog mapping.
                        it?.user != null -> {
                            handleSuccess()
                        }
                        else -> {
                            showFailDialog(requireContext(), it?.userResult)
                        }
                    }
                }
        )

        loginViewModel.loadingStatus.observe(
            viewLifecycleOwner,
            Observer {
                handleStatus(it)
            }
        )

        loginViewModel.userSwitchLiveData.observe(
                viewLifecycleOwner,
                Observer {
                    // The switch means "private" while the LiveData value means the opposite, so
                    // true unchecks it; it writes only on a difference, and each write still fires
                    // the change listener below, which logs a click and updates the consent
                    // purpose.
                    if (it != null && requireView().findViewById<SwitchCompat>(R.id.profilePrivateSwitch).isChecked != !it) {
                        requireView().findViewById<SwitchCompat>(R.id.profilePrivateSwitch).isChecked = !it
                    }
                }
        )

        loginViewModel.companyCodeInputAvailable.observe(
                viewLifecycleOwner,
                Observer {
                    // A null value counts as false, so the company code field stays hidden until
                    // the view model says it applies.
                    val enabled = it == true
                    requireView().findViewById<TextInputLayout>(R.id.inputLayoutCompanyCode).visibility = if (enabled) View.VISIBLE else View.GONE
                    // The spacer and the company code layout always have opposite visibility,
                    // keeping the form's vertical spacing when the field is hidden.
                    requireView().findViewById<Space>(R.id.extraTopMargin).visibility = if (enabled) View.GONE else View.VISIBLE
                }
        )

        requireView().findViewById<FrameLayout>(R.id.connectionContainer).setClickWithDebounce {
            // Values are read at tap time; the public flag sent is the inverse of the private
            // switch, so a checked switch sends false.
            loginViewModel.login(
                requireContext(),
                requireView().findViewById<AppCompatEditText>(R.id.inputEmail).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.inputPassword).text.toString(),
                !requireView().findViewById<SwitchCompat>(R.id.profilePrivateSwitch).isChecked,
                requireView().findViewById<AppCompatEditText>(R.id.inputCompanyCode).text.toString()
            )
        }
        // ORs in the underline flag so any paint flags already set on the text view are kept.
        requireView().findViewById<AppCompatTextView>(R.id.forgotPasswordTextView).paintFlags =
            requireView().findViewById<AppCompatTextView>(R.id.forgotPasswordTextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<AppCompatTextView>(R.id.forgotPasswordTextView).setClickWithDebounce {
            context?.let {
                it.startActivity(
                    WebActivity.getLaunchIntent(
                        requireContext(),
                        ProjectApi.config.loginForgetPasswordUrl ?: ""
                    )
                )
            }
        }

        (activity as? OnBoardingCallback)?.updateButtonsState()

        // Each toggle, by the user or by the observer above, logs a tracking click and stores the
        // private state as the "Profile_privacy" purpose.
        requireView().findViewById<SwitchCompat>(R.id.profilePrivateSwitch).setOnCheckedChangeListener { _, isChecked ->
            XitiTracker.hitClick(if (!isChecked) "2020::profil_public" else "2020::profil_privé")
            OneTrustUtils.updatePurposes("Profile_privacy" to isChecked)
        }

        requireView().findViewById<AppCompatImageView>(R.id.infoButton)
            .setClickWithDebounce {
                showMakePublicDialog(requireContext())
            }

        // The Riyad flavor shows its own subtitle and exposes a register link; every other flavor
        // hides the link.
        if (AppUtils.isRiyadFlavor()) {
            requireView().findViewById<AppCompatTextView>(R.id.subtitle).apply {
               text = HtmlUtils.fromHtml(getString(R.string.login_subtitle))
            }
            requireView().findViewById<AppCompatTextView>(R.id.registerTextView).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<AppCompatTextView>(R.id.registerTextView)
                .setClickWithDebounce {
                    // Replaces this fragment inside authentication_frame; the transaction is not
                    // added to the back stack, so Back does not return here through it.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.authentication_frame, RegisterFragment.newInstance())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.subtitle).apply {
                text = HtmlUtils.fromHtml(getString(R.string.login_subtitle_html_android))
            }
            requireView().findViewById<AppCompatTextView>(R.id.registerTextView).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Arabic right-aligns the three inputs, vertically centered; every other language only centers
     * them vertically.
     */
    private fun handleInputsGravity() {
        when (AppUtils.getAppLang()) {
            AppUtils.AppLang.ARABIC -> {
                requireView().findViewById<AppCompatEditText>(R.id.inputEmail).apply {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                }
                requireView().findViewById<AppCompatEditText>(R.id.inputPassword).apply {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                }
                requireView().findViewById<AppCompatEditText>(R.id.inputCompanyCode).apply {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                }
            }
            else -> {
                requireView().findViewById<AppCompatEditText>(R.id.inputEmail).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                requireView().findViewById<AppCompatEditText>(R.id.inputPassword).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                requireView().findViewById<AppCompatEditText>(R.id.inputCompanyCode).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }
        }
    }

    /**
     * The ordering sends the three consent purposes before the host activity is notified of
     * success.
     */
    private fun handleSuccess() {

        hideKeyboard()

        // Privacy is derived from the account repository rather than from the switch, so the
        // stored account state wins over what is on screen.
        OneTrustUtils.updatePurposes(
            "Profile_privacy" to !ProjectApi.accountRepository.isAccountPublic(),
                "Challenge_notification" to NotificationUtils.isEnabled("notification_key_challenges"),
                "Friends_notification" to NotificationUtils.isEnabled("notification_key_friends"))

        (activity as? AuthenticationFragment.AuthCallback)?.onAuthSucceeded()
    }

    private fun hideKeyboard() {
        // The input method manager is looked up only when the activity has a focused view, so the
        // hide call is skipped without focus.
        val imm = activity?.currentFocus?.let {
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        }
        imm?.hideSoftInputFromWindow(activity?.currentFocus!!.windowToken, 0)
    }

    /**
     * Any status other than LOADING, including null, dismisses the progress dialog.
     */
    private fun handleStatus(it: LoadingStatus?) {
        when(it){
            LoadingStatus.LOADING ->{
                showLoadingDialog(requireContext())
            }
            else -> hideLoadingDialog()
        }
    }

    private fun hideLoadingDialog() {
        // A no-op when no dialog has been shown yet.
        loadingDialog?.dismiss()
    }

    /**
     * Each LOADING status shows a new non-cancelable-by-title progress dialog and replaces the
     * stored reference with it.
     */
    private fun showLoadingDialog(context: Context) {
        loadingDialog = ProgressDialog.show(context, null, context.getString(R.string.login_login_in_progress))
    }

    /**
     * Terms-changed and maintenance results get dedicated dialogs; every other result, including
     * null, becomes a single message dialog.
     */
    private fun showFailDialog(context: Context, userResult: UserResult?) {
        if (userResult == UserResult.ERROR_TERM_CHANGED) {
            showTermsChangedDialog(context)
        } else if (userResult == UserResult.ERROR_SITE_MAINTENANCE) {
            showSiteIsOnMaintenanceDialog(context)
        } else {
            val text = when (userResult) {
                UserResult.ERROR_AUTHENTICATION_PROBLEM -> getString(R.string.login_failed_message_wrong_creds)
                // The missing-bib message is formatted with the event name string as its argument.
                UserResult.ERROR_NOT_PAID -> getString(R.string.login_failed_message_no_bib, getString(R.string.login_event_name))
                UserResult.ERROR_NOT_APP_USER -> getString(R.string.login_failed_message_not_registered)
                UserResult.ERROR_INVALID_COMPANY_CODE -> getString(R.string.login_failed_invalid_company_code)
                UserResult.ERROR_WEAK_PASSWORD -> getString(R.string.login_failed_weak_password)
                UserResult.INVALID_DATA -> getString(R.string.register_failed_invalid_data)
                else -> getString(R.string.login_failed_message)
            }
            AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show()
        }
    }

    /**
     * Offers to open the terms page in WebActivity, with Cancel simply dismissing.
     */
    private fun showTermsChangedDialog(context: Context) {
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setMessage(R.string.login_failed_message_term_changed)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ProjectApi.config.login?.termsAndConditionsLink?.let {
                    // Runs only when the config holds a terms link; otherwise OK just closes the
                    // dialog.
                    startActivity(WebActivity.getLaunchIntent(context, it))
                }
            }
            .create()
            .show()
    }

    /**
     * Informational only; OK closes the dialog with no further action.
     */
    private fun showSiteIsOnMaintenanceDialog(context: Context) {
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setMessage(R.string.login_failed_message_maintenance)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    /**
     * Opened from the info button next to the privacy switch to explain the public profile choice.
     */
    private fun showMakePublicDialog(context: Context) {
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setMessage(R.string.login_make_public_message)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    /**
     * The onboarding Next button appears only once the account repository reports a logged-in
     * user.
     */
    override fun shouldShowNextButton() =  ProjectApi.accountRepository.isLoggedId()

    /**
     * The Live button follows the config's live-started flag.
     */
    override fun shouldShowLiveButton() = ProjectApi.config.isLiveStarted

    /**
     * Called through TrackPageInterface to record this screen as a page view.
     */
    override fun trackPage() {
        XitiTracker.hitPage("2020::onboarding::connectez_vous")
    }
}
