/*
 * Sign-in flow for concrete sign-in fragments: it validates the email and password fields, calls
 * the passport API, and handles the results through runnables posted to mHandler. A successful
 * sign-in stores the session and publishes a sign-in event. Failures take one of several branches:
 * a Facebook cancel ends quietly, a weak password offers a reset, and an expired waiver fetches
 * configurations and may open WaiverActivity, whose result re-submits the sign-in with the waiver
 * accepted. The nested Arguments builder writes the layout, view ids and sub-screen arguments into
 * the Bundle that getResourceId reads back.
 */
package com.pelvivio.passport.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.ActivePassportApi;
import com.pelvivio.passport.R;
import com.pelvivio.passport.activity.WaiverActivity;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.data.Waiver;
import com.pelvivio.passport.event.PassportEvent;
import com.pelvivio.passport.groups.ConfigurationRequestGroup;
import com.pelvivio.passport.groups.FacebookLoginGroup;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * Sign in fragment for passport sign in page.
 * 
 */

public abstract class AbsSignInFragment extends AbsPassportFragment implements ActivePassportApi.SignInListener {
    private static final String LOGTAG = AbsSignInFragment.class.getSimpleName();

    public static final String TAG = LOGTAG;

    /**
     * Each key pairs with a DEFAULT_* id below through getResourceId.
     */
    protected static final String BUNDLE_EMAIL_EDIT_ID = "email_edit_text_res_id";

    protected static final String BUNDLE_PWD_EDIT_ID = "pwd_edit_text_res_id";

    protected static final String BUNDLE_SIGN_IN_BUTTON_ID = "sign_in_button_res_id";

    protected static final String BUNDLE_FB_SIGN_IN_BUTTON_ID = "facebook_sign_in_button_res_id";

    protected static final String BUNDLE_JOIN_BUTTON_ID = "join_button_res_id";

    protected static final String BUNDLE_FORGOT_PWD_BUTTON_ID = "forgot_pwd_button_res_id";

    protected static final String BUNDLE_PRIVACY_POLICY_ID = "privacy_policy_id";

    protected static final String BUNDLE_EMAIL_VALUE = "email_value";

    protected static final String BUNDLE_PASSWORD_VALUE = "password_value";

    //
    // Default resource id.
    //
    protected static final int DEFAULT_LAYOUT_ID = R.layout.signin_layout;

    protected static final int DEFAULT_EMAIL_ID = R.id.email_edtxt;

    protected static final int DEFAULT_PWD_ID = R.id.pwd_edtxt;

    protected static final int DEFAULT_SIGN_IN_BTN_ID = R.id.signin_button;

    protected static final int DEFAULT_FB_SIGN_IN_BTN_ID = R.id.facebook_signin_txtvw;

    protected static final int DEFAULT_JOIN_BTN_ID = R.id.join_txtview;

    protected static final int DEFAULT_FORGOT_PWD_BTN_ID = R.id.fgtpwd_txtvw;

    /**
     * There is no default privacy-policy view; -1 is returned unchanged when no positive id is
     * supplied.
     */
    protected static final int DEFAULT_PRIVACY_POLICY_ID = -1;

    /**
     * Subclasses assign both fields; a sign-in attempt throws if either is still null.
     */
    protected EditText mEmailEditText;

    protected EditText mPwdEditText;

    /**
     * Created in onCreate; the API callbacks post their UI work through it.
     */
    protected Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results for PROCESS_WAIVER come from the waiver screen: agreeing re-submits with the
        // waiver accepted, and cancel or any other code leaves the form untouched. Every other
        // request code is forwarded to the Facebook login handling while the API client still
        // exists.
        if(requestCode == PROCESS_WAIVER){
            if(resultCode == WAIVER_CANCEL){
                // do nothing
            }else if(resultCode == WAIVER_AGREE){
                actionSignInWithWaiverAgree(true);
            }
        }else{
            // The client is null after onDestroy.
            if(passportApi != null){
                passportApi.facebookActivityResult(requestCode, resultCode, data);
            }
        }
    }

    protected void actionSignIn() {
        Log.d(LOGTAG, LOGTAG + " actionSignIn");
        // The first attempt does not agree to any waiver; agreement is sent only after the waiver
        // flow completes.
        actionSignInWithWaiverAgree(false);
    }

    private void actionSignInWithWaiverAgree(Boolean agreeToWaiver) {
        Log.d(LOGTAG, LOGTAG + " actionSignInWithWaiverAgree");
        // Precondition: subclasses must have bound both input fields before any sign-in attempt.
        if (null == mEmailEditText || null == mPwdEditText) {
            throw new RuntimeException("Null email edit text or password edit text in your sign in layout.");
        }

        closeKeyboard();

        // When the subclass's validation fails, nothing is sent and any loading indicator is
        // hidden.
        if (!isFormValidate()) {
            hideLoading();
            return;
        }

        final String email = mEmailEditText.getText().toString();
        final String pwd = mPwdEditText.getText().toString();

        // The button stays disabled until a callback, cancelAllRequests or a dialog cancel
        // re-enables it, which blocks duplicate submits.
        setActionButtonEnabled(false);

        showLoading(getString(R.string.dialog_sign_in_dialog_title));

        // A global flag selects the variant that also asks for user info; both variants report to
        // this fragment as their SignInListener.
        if (ActivePassport.isNeedsUserInfo()) {
            passportApi.signInWithinUserInfo(getContext(), email, pwd, agreeToWaiver, this);
        } else {
            passportApi.signIn(getContext(), email, pwd, agreeToWaiver, this);
        }
    }

    /**
     * Shows the sign-in loading indicator when the Facebook login step succeeds.
     */
    private FacebookLoginGroup.FbLoginListener mFbLoginListener = new FacebookLoginGroup.FbLoginListener() {
        @Override
        public void onFbLoginSucceed() {
            showLoading(getString(R.string.dialog_sign_in_dialog_title));
        }
    };

    @Override
    protected void closeKeyboard() {
        closeKeyboard(mEmailEditText);
        closeKeyboard(mPwdEditText);
    }

    @Override
    public void onSignedIn(final PassportEvent.Type from, final PassportSession session) {
        Log.d(LOGTAG, LOGTAG + " onSignedIn " + session);

        // The work is posted through mHandler so that UI updates and session storage run on the
        // thread that created it in onCreate.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setActionButtonEnabled(true);
                hideLoading();
                // The session is stored before the host hears about it through the published
                // event.
                session.storeSession(getContext());
                publishEvent(PassportEvent.SignInEvent(from, session, null));
            }
        });
    }

    @Override
    public void onSignInFailed(final PassportEvent.Type from, final VolleyError error) {
        Log.e(LOGTAG, LOGTAG + "onSignInFailed", error);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setActionButtonEnabled(true);
                hideLoading();
                // A Facebook sign-in or sign-up that fails with the PassportError code "cancel"
                // ends here, with no dialog and no event.
                if((PassportEvent.Type.FbSignIn == from || PassportEvent.Type.FbSignUp == from) &&
                        null != error && error instanceof PassportError) {
                    PassportError passportError = (PassportError)error;
                    if(passportError.getErrorCode().equals("cancel")) {
                        return;
                    }
                }

                // Dialogs appear only while a context is available, and the failure event is
                // published either way. The two special error codes return early, so they publish
                // no event.
                if(getContext() != null) {
                    if (error instanceof PassportError) {
                        PassportError passportError = (PassportError) error;
                        final String errorCode = passportError.getErrorCode();
                        // For a weak password, the dialog's action button calls the subclass's
                        // actionResetPassword.
                        if (errorCode.equals("PSW_NOT_QUALFIED")) {
                            final String title = getString(R.string.passport_error_insufficient_pwd_strength_title);
                            final String errorDescription = getString(R.string.passport_error_insufficient_pwd_strength_message);
                            final String actionName = getString(R.string.dialog_button_reset_password);
                            showErrorDialogWithAction(getContext(), title, errorDescription, actionName, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    actionResetPassword();
                                }
                            });
                            return;
                        } else if(errorCode.equals("WAIVER_EXPIRED")){
                            // For an expired waiver, the loading indicator stays up while
                            // configurations are fetched, and mFetchConfigListener continues the
                            // flow.
                            showLoading(getString(R.string.dialog_sign_in_dialog_title));
                            passportApi.fetchConfigurations(getContext(), mFetchConfigListener);
                            return;
                        }
                    }
                    String errMsg = getErrorMessage(error);
                    showErrorDialog(getContext(), errMsg);
                }
                publishEvent(PassportEvent.SignInEvent(from, null, error));
            }
        });
    }

    /**
     * A non-empty waiver list opens WaiverActivity under PROCESS_WAIVER, handled in
     * onActivityResult. An empty list re-submits at once, so 0 waivers leads directly to
     * actionSignInWithWaiverAgree(true).
     */
    private ConfigurationRequestGroup.FetchConfigurationListener mFetchConfigListener = new ConfigurationRequestGroup.FetchConfigurationListener() {
        @Override
        public void onFetchConfigSucceed(ArrayList<Waiver> waiverNetworks) {
            hideLoading();
            if(waiverNetworks.size() > 0){
                Intent intent = new Intent(getContext(), WaiverActivity.class);
                intent.putParcelableArrayListExtra("waiver_value", waiverNetworks);
                startActivityForResult(intent, PROCESS_WAIVER);
            }else{
                actionSignInWithWaiverAgree(true);
            }
        }

        @Override
        public void onFetchConfigFailed(VolleyError error) {
            // On failure the loading indicator is hidden and a message is shown if still attached;
            // the sign-in is not retried.
            hideLoading();
            if(getContext() != null) {
                String errMsg = getErrorMessage(error);
                showErrorDialog(getContext(), errMsg);
            }
        }
    };

    protected void actionFacebookSignIn() {
        Log.d(LOGTAG, LOGTAG + " actionFacebookSignIn");
        closeKeyboard(mEmailEditText);
        closeKeyboard(mPwdEditText);

        // The fragment is passed both as the caller and as the SignInListener, so the Facebook
        // result comes back through onSignedIn or onSignInFailed.
        passportApi.facebookLogin(this, this, mFbLoginListener);
    }

    protected abstract void actionJoin();

    protected abstract void actionForgotPassword();

    protected abstract void actionResetPassword();

    /**
     * Factories for the join screen, with or without explicit arguments.
     */
    protected abstract ActiveJoinFragment createJoinFragment();

    protected abstract ActiveJoinFragment createJoinFragment(AbsJoinFragment.Arguments arguments);

    /**
     * Enables or disables the sign in button.
     * @param enabled whether the sign in button is enabled
     */
    @Override
    protected void setActionButtonEnabled(boolean enabled) {
        // The base implementation does nothing; the call is kept for the chain.
        super.setActionButtonEnabled(enabled);
        // With no view, either not yet created or already destroyed, there is no button to toggle.
        if(getView() == null) return;
        // The button id is resolved like other views: a positive bundle value if present,
        // otherwise the default sign-in button.
        final int signInBtnId = getResourceId(BUNDLE_SIGN_IN_BUTTON_ID, DEFAULT_SIGN_IN_BTN_ID);
        View signInBtn = getView().findViewById(signInBtnId);
        if(signInBtn != null) {
            signInBtn.setEnabled(enabled);
        }
    }

    /**
     * Arguments for sign in fragment.
     */
    public static class Arguments extends AbsPassportFragment.Arguments {

        /**
         * Each id defaults to 0, which getResourceId treats as unset, so any view never added
         * falls back to its DEFAULT_* id.
         */
        private int emailEditTextId;

        private int passwordEditTextId;

        private int signInButtonId;

        private int signInWithFbButtonId;

        private int joinButtonId;

        private int forgotPwdButtonId;

        private int privacyPolicyId;

        // Arguments for sub fragments
        private AbsJoinFragment.Arguments joinArguments;

        private AbsForgotPwdFragment.Arguments forgotPwdArguments;

        private AbsForgotPwdFragment.Arguments resetPwdArguments;

        /**
         * Stored under the sign-in arguments key so that a sub screen can rebuild this sign-in
         * screen with the same configuration.
         */
        private AbsSignInFragment.Arguments signInArguments;

        /**
         * Passing -1 (INVALID_ID) makes get() use the default sign-in layout.
         */
        public Arguments(int layoutId) {
            super(layoutId);
        }

        /**
         * Each setter returns this so the calls can be chained.
         */
        public Arguments addJoinButton(int joinButtonId) {
            this.joinButtonId = joinButtonId;
            return this;
        }

        public Arguments addSignInWithFbButton(int signInWithFbButtonId) {
            this.signInWithFbButtonId = signInWithFbButtonId;
            return this;
        }

        public Arguments addEmailEditText(int emailEditTextId) {
            this.emailEditTextId = emailEditTextId;
            return this;
        }

        public Arguments addPasswordEditText(int passwordEditTextId) {
            this.passwordEditTextId = passwordEditTextId;
            return this;
        }

        public Arguments addSignInButton(int signInButtonId) {
            this.signInButtonId = signInButtonId;
            return this;
        }

        public Arguments addForgotPwdButton(int forgotPwdButtonId) {
            this.forgotPwdButtonId = forgotPwdButtonId;
            return this;
        }

        public Arguments addPrivacyPolicy(int privacyPolicyId) {
            this.privacyPolicyId = privacyPolicyId;
            return this;
        }

        public Arguments addJoinArguments(AbsJoinFragment.Arguments joinArguments) {
            this.joinArguments = joinArguments;
            return this;
        }

        public Arguments addForgotPwdArguments(AbsForgotPwdFragment.Arguments forgotPwdArguments){
            this.forgotPwdArguments = forgotPwdArguments;

            return this;
        }

        public Arguments addResetPwdArguments(AbsForgotPwdFragment.Arguments resetPwdArguments){
            this.resetPwdArguments = resetPwdArguments;
            return this;
        }

        public Arguments addSelf(AbsSignInFragment.Arguments signInArguments) {
            this.signInArguments = signInArguments;
            return this;
        }

        /**
         * Every int is written even when it is 0, which relies on getResourceId's positive check.
         * Nested argument objects may be null and are then stored as null.
         */
        @Override
        public Bundle get() {
            Bundle bundle = new Bundle();
            if(INVALID_ID == layoutId) {
                bundle.putInt(BUNDLE_LAYOUT_ID, DEFAULT_LAYOUT_ID);
            } else {
                bundle.putInt(BUNDLE_LAYOUT_ID, layoutId);
            }

            bundle.putInt(BUNDLE_EMAIL_EDIT_ID, emailEditTextId);
            bundle.putInt(BUNDLE_PWD_EDIT_ID, passwordEditTextId);
            bundle.putInt(BUNDLE_SIGN_IN_BUTTON_ID, signInButtonId);
            bundle.putInt(BUNDLE_FB_SIGN_IN_BUTTON_ID, signInWithFbButtonId);
            bundle.putInt(BUNDLE_JOIN_BUTTON_ID, joinButtonId);
            bundle.putInt(BUNDLE_FORGOT_PWD_BUTTON_ID, forgotPwdButtonId);
            bundle.putInt(BUNDLE_PRIVACY_POLICY_ID, privacyPolicyId);

            bundle.putSerializable(BUNDLE_FORGOT_PWD_ARGUMENTS, forgotPwdArguments);
            bundle.putSerializable(BUNDLE_JOIN_ARGUMENTS, joinArguments);
            bundle.putSerializable(BUNDLE_SIGN_IN_ARGUMENTS, signInArguments);

            bundle.putSerializable(BUNDLE_RESET_PWD_ARGUMENTS, resetPwdArguments);

            return bundle;
        }
    }
}
