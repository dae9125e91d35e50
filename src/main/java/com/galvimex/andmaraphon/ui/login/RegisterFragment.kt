/*
 * Runs the account-registration screen of the onboarding flow. It collects the form fields, hands
 * them to RegisterViewModel, and reacts to the LiveData the view model exposes: the user response,
 * the loading status, company-code visibility and the profile-visibility flag. A click on
 * connectionContainer starts registration. A LOADING status shows a progress dialog, and any other
 * status hides it. The response then goes either to the success path, which syncs consent purposes
 * and notifies the host activity, or to a failure dialog picked from the UserResult. The privacy
 * switch is inverted everywhere: checked means private, so the public flag is always !isChecked.
 */
package com.galvimex.andmaraphon.ui.login

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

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
import com.galvimex.andmaraphon.utils.NotificationUtils
import com.galvimex.andmaraphon.utils.OneTrustUtils
import com.galvimex.andmaraphon.utils.setClickWithDebounce
import com.galvimex.andmaraphon.utils.XitiTracker

import kotlinx.android.synthetic.main.fragment_register.*

/**
 * Fragment used for registering a new account
 */
class RegisterFragment : BaseFragment(), OnBoardingFragment, TrackPageInterface {

    // Holds the dialog created by showLoadingDialog so that hideLoadingDialog can dismiss it. It
    // stays null until the first LOADING status arrives.
    private var loadingDialog: ProgressDialog? = null

    // The view model is created lazily on first use in onViewCreated and is scoped to this
    // fragment, so it outlives configuration changes of the view.
    private val registerViewModel: RegisterViewModel by lazy {
        ViewModelProviders.of(this)
            .get(RegisterViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_register

    // The next button is shown only when the account repository reports a logged-in user.
    override fun shouldShowNextButton() = ProjectApi.accountRepository.isLoggedId()

    override fun shouldShowBackButton(): Boolean {
        return true
    }

    override fun shouldShowLiveButton(): Boolean {
        // The live button follows the configuration's isLiveStarted flag.
        return ProjectApi.config.isLiveStarted
    }

    override fun shouldShowExitButton(): Boolean {
        return false
    }

    override fun trackPage() {
        XitiTracker.hitPage("2020::onboarding::inscrivez-vous")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the text alignment of all inputs before any observer or listener is attached.
        handleInputsGravity()

        registerViewModel.userResponse.observe(viewLifecycleOwner, Observer {
            // A response counts as success only when it carries a user. A null response or a null
            // user goes to showFailDialog, where a null userResult falls through to the generic
            // register message.
            if (it?.user != null) {
                handleSuccess()
            } else {
                showFailDialog(context!!, it?.userResult)
            }
        })

        registerViewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            handleStatus(it)
        })

        registerViewModel.companyCodeInputAvailable.observe(viewLifecycleOwner, Observer {
            // A null or false value hides the company-code input and shows extraTopMargin in its
            // place. Only true swaps the two.
            inputLayoutCompanyCode.isVisible = it == true
            extraTopMargin.isVisible = it != true
        })

        registerViewModel.userSwitchLiveData.observe(viewLifecycleOwner, Observer {
            // The LiveData carries the public flag while the switch shows the private state, hence
            // the inversion. The switch is assigned only when it differs. A real change also
            // reaches the checked-change listener below, because LiveData delivers only once the
            // view lifecycle is started, which is after this method returns.
            it?.let { isProfilePublic ->
                val switchIsPrivate = !isProfilePublic
                if (profilePrivateSwitch.isChecked != switchIsPrivate) {
                    profilePrivateSwitch.isChecked = switchIsPrivate
                }
            }
        })

        connectionContainer.setClickWithDebounce {
            // The public flag is sent as the inverse of the switch. Company-code text is sent even
            // while its input is hidden.
            registerViewModel.registerASO(
                inputEmail.text.toString(),
                inputPassword.text.toString(),
                inputConfirmPassword.text.toString(),
                inputFirstName.text.toString(),
                inputLasstName.text.toString(),
                !profilePrivateSwitch.isChecked,
                inputCompanyCode.text.toString()
            )
        }

        haveAccountTextView.setClickWithDebounce {
            // Opens WebActivity with the configured URL, or with an empty string when the config
            // has none.
            context?.startActivity(WebActivity.getLaunchIntent(requireContext(), ProjectApi.config.loginForgetPasswordUrl
                ?: ""))
        }
        (activity as? OnBoardingCallback)?.updateButtonsState()

        profilePrivateSwitch.setOnCheckedChangeListener { _, isChecked ->
            val isProfilePublic = !isChecked
            XitiTracker.hitClick(if (isProfilePublic) "2020::profil_public" else "2020::profil_privé")
            OneTrustUtils.updatePurposes("Profile_privacy" to !isProfilePublic)
        }

        infoButton.setClickWithDebounce {
            showMakePublicDialog(context!!)
        }

        haveAccountTextView.setClickWithDebounce {
            // Swaps LoginFragment into the activity's authentication_frame. No back-stack entry is
            // added, so back does not return to this screen.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(
                    R.id.authentication_frame,
                    LoginFragment.newInstance()
                )
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
        }
    }

    private fun handleInputsGravity() {
        // Arabic gets right alignment. Both branches set all six fields, so the gravity is
        // explicit whatever the layout declares.
        if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC) {
            inputEmail.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            inputPassword.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            inputConfirmPassword.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            inputFirstName.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            inputLasstName.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            inputCompanyCode.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            inputEmail.gravity = Gravity.CENTER_VERTICAL
            inputPassword.gravity = Gravity.CENTER_VERTICAL
            inputConfirmPassword.gravity = Gravity.CENTER_VERTICAL
            inputFirstName.gravity = Gravity.CENTER_VERTICAL
            inputLasstName.gravity = Gravity.CENTER_VERTICAL
            inputCompanyCode.gravity = Gravity.CENTER_VERTICAL
        }
    }

    // Hides the keyboard, then syncs consent purposes from the stored account state and two
    // notification settings. Privacy is the inverse of isAccountPublic. Only after that is the
    // host activity told, and only if it implements AuthCallback.
    private fun handleSuccess() {
        hideKeyboard()
        OneTrustUtils.updatePurposes(
            "Profile_privacy" to !ProjectApi.accountRepository.isAccountPublic(),
            "Challenge_notification" to NotificationUtils.isEnabled("notification_key_challenges"),
            "Friends_notification" to NotificationUtils.isEnabled("notification_key_friends")
        )
        (activity as? AuthenticationFragment.AuthCallback)?.onAuthSucceeded()
    }

    private fun hideKeyboard() {
        // Nothing happens when no view has focus.
        activity?.currentFocus?.let { view ->
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun handleStatus(loadingStatus: LoadingStatus?) {
        // Any status other than LOADING, null included, dismisses the dialog.
        when (loadingStatus) {
            LoadingStatus.LOADING -> showLoadingDialog(context!!)
            else -> hideLoadingDialog()
        }
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showLoadingDialog(context: Context) {
        // The dialog has no title, and its message comes from resources.
        loadingDialog = ProgressDialog.show(
            context,
            null,
            context.getString(R.string.login_login_in_progress)
        )
    }

    private fun showFailDialog(context: Context, userResult: UserResult?) {
        // Terms-change and maintenance results get their own dialogs and return early. The other
        // results map to a single message, and a null or unlisted result gets the generic register
        // failure. For example, ERROR_NOT_PAID formats the no-bib string with the event name as
        // its argument.
        if (userResult == UserResult.ERROR_TERM_CHANGED) {
            showTermsChangedDialog(context)
            return
        }
        if (userResult == UserResult.ERROR_SITE_MAINTENANCE) {
            showSiteIsOnMaintenanceDialog(context)
            return
        }
        val message = when (userResult) {
            UserResult.ERROR_AUTHENTICATION_PROBLEM -> {
                getString(R.string.login_failed_message_wrong_creds)
            }
            UserResult.ERROR_NOT_PAID -> {
                getString(R.string.login_failed_message_no_bib, getString(R.string.login_event_name))
            }
            UserResult.ERROR_NOT_APP_USER -> {
                getString(R.string.login_failed_message_not_registered)
            }
            UserResult.ERROR_INVALID_COMPANY_CODE -> {
                getString(R.string.login_failed_invalid_company_code)
            }
            UserResult.ERROR_WEAK_PASSWORD -> {
                getString(R.string.login_failed_weak_password)
            }
            UserResult.INVALID_DATA -> {
                getString(R.string.register_failed_invalid_data)
            }
            UserResult.EMAIL_IN_USE -> {
                getString(R.string.register_email_in_use)
            }
            else -> {
                getString(R.string.register_failed_message)
            }
        }
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    private fun showTermsChangedDialog(context: Context) {
        // The positive button opens the terms link in WebActivity only when the config has both a
        // login section and a link. Otherwise the button just closes the dialog.
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setMessage(R.string.login_failed_message_term_changed)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ProjectApi.config.login?.termsAndConditionsLink?.let {
                    startActivity(WebActivity.getLaunchIntent(context, it))
                }
            }
            .create()
            .show()
    }

    private fun showSiteIsOnMaintenanceDialog(context: Context) {
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setMessage(R.string.login_failed_message_maintenance)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    private fun showMakePublicDialog(context: Context) {
        // Explains profile visibility only; no action is attached to its button.
        AlertDialog.Builder(context)
            .setCancelable(true)
            .setMessage(R.string.login_make_public_message)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    companion object {
        /**
         * Factory used by other screens to create this fragment without arguments.
         */
        fun newInstance() = RegisterFragment()
    }
}
