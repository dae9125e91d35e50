/*
 * Builds the sign-in screen. onCreateView reads view ids from the arguments bundle with defaults,
 * binds the email and password fields, and wires the optional buttons and the keyboard Done
 * action. onResume looks for an email and password that ActiveJoinFragment.actionAutoSignIn placed
 * in the bundle; if both are present it removes them, fills the fields and signs in once. The
 * forgot, reset and join actions each reuse a fragment already registered under that screen's tag,
 * or else push a new one built from serialized Arguments in this bundle.
 */
package com.pelvivio.passport.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.R;
import com.pelvivio.passport.utils.ActivePassportUtils;

/**
 * Handle action for signing in
 */
public class ActiveSignInFragment extends AbsSignInFragment {

    private static final String LOGTAG = ActiveSignInFragment.class.getSimpleName();


    /**
     * Setting an empty Bundle for null args guarantees a bundle, so ActiveJoinFragment can put
     * credentials into it and onResume can remove them.
     */
    public static ActiveSignInFragment newInstance(AbsSignInFragment.Arguments args) {
        ActiveSignInFragment f = new ActiveSignInFragment();
        if (args != null) {
            f.setArguments(args.get());
        } else {
            f.setArguments(new Bundle());
        }
        return f;
    }

    public static ActiveSignInFragment newInstance() {
        return newInstance(null);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final int layoutId = getResourceId("bundle_layout_id", DEFAULT_LAYOUT_ID);
        final int emailEditTextResId = getResourceId("email_edit_text_res_id", DEFAULT_EMAIL_ID);
        final int pwdEditTextResId = getResourceId("pwd_edit_text_res_id", DEFAULT_PWD_ID);

        final int signInBtnResId = getResourceId("sign_in_button_res_id", DEFAULT_SIGN_IN_BTN_ID);
        final int facebookSignInBtnResId = getResourceId("facebook_sign_in_button_res_id", DEFAULT_FB_SIGN_IN_BTN_ID);
        final int forgotPwdResId = getResourceId("forgot_pwd_button_res_id", DEFAULT_FORGOT_PWD_BTN_ID);
        final int joinBtnResId = getResourceId("join_button_res_id", DEFAULT_JOIN_BTN_ID);
        // The default is -1, and the button is wired only for a positive id. The privacy link
        // therefore appears only when the arguments name one.
        final int privacyPolicyId = getResourceId("privacy_policy_id", -1);

        final View rootView = inflater.inflate(layoutId, container, false);

        mEmailEditText = (EditText) findViewById(rootView, emailEditTextResId);
        // The listener is set right away with no null check, so the layout must contain the
        // password field.
        mPwdEditText = (EditText) findViewById(rootView, pwdEditTextResId);
        mPwdEditText.setOnEditorActionListener(inputEnterListener);

        View signInBtn = findViewById(rootView, signInBtnResId);
        if (signInBtn != null) {
            signInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSignIn();
                }
            });
        }

        View fbSignInBtn = findViewById(rootView, facebookSignInBtnResId);
        if (fbSignInBtn != null) {

            fbSignInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionFacebookSignIn();
                }
            });
        }

        View forgotPwdBtn = findViewById(rootView, forgotPwdResId);
        if (forgotPwdBtn != null) {

            forgotPwdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionForgotPassword();
                }
            });
        }

        View joinBtn = findViewById(rootView, joinBtnResId);
        if (joinBtn != null) {

            joinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionJoin();
                }
            });
        }

        if (privacyPolicyId > 0) {
            View privacyPolicyBtn = findViewById(rootView, privacyPolicyId);
            if (privacyPolicyBtn != null) {

                privacyPolicyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionOpenPrivacyPolicy();
                    }
                });
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These keys are written by ActiveJoinFragment.actionAutoSignIn. Automatic sign-in needs
        // both values to be non-empty.
        final String email = getResourceStr("email_value");
        final String password = getResourceStr("password_value");

        Log.d(LOGTAG, LOGTAG + " onResume check auto login: " + email);
        boolean isAutoLogin = (!TextUtils.isEmpty(email))&&(!TextUtils.isEmpty(password));
        if(isAutoLogin){
            // The credentials are taken out of the bundle so a later resume does not sign in again.
            Bundle args = getArguments();
            if (args != null) {
                args.remove("email_value");
                args.remove("password_value");
            }
            // Posted so it runs after resume finishes and the views are ready.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fields are filled first, so actionSignIn runs with the handed-over
                    // values in the form.
                    mEmailEditText.setText(email);
                    mPwdEditText.setText(password);
                    actionSignIn();
                }
            });
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Pressing Done on the keyboard closes it and signs in. Any other editor action returns false,
     * so the framework's default handling still runs.
     */
    protected TextView.OnEditorActionListener  inputEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // hide virtual keyboard
                closeKeyboard(v);
                actionSignIn();
                return true; // consume.
            }
            return false;
        }
    };

    @Override
    protected boolean isFormValidate() {
        String email = mEmailEditText.getText().toString();
        String pwd = mPwdEditText.getText().toString();

        boolean isError = false;
        StringBuilder errorMsg = new StringBuilder();
        // A missing email or password gives one combined message. The email format is checked only
        // when both are present, so email "a" with an empty password shows only the missing
        // message.
        if(TextUtils.isEmpty(email)||TextUtils.isEmpty(pwd)){
            errorMsg.append("\n"+getResources().getString(R.string.dialog_missing_username_password));
            isError = true;
        } else  if (!ActivePassportUtils.isEmail(email)) {
            errorMsg.append("\nEmail "+getResources().getString(R.string.dialog_novalid_txt));
            isError = true;
        }

        if(isError){
            showErrorDialog(getContext(), errorMsg.toString());
        }

        return !isError;
    }

    @Override
    protected void actionForgotPassword(){
        Log.d(LOGTAG, LOGTAG + " actionForgotPassword");

        // The lookup uses AbsForgotPwdFragment.TAG, the same tag used for the push below, so a
        // second tap reuses the existing screen.
        AbsForgotPwdFragment f = (AbsForgotPwdFragment) getFragmentManager().findFragmentByTag(AbsForgotPwdFragment.TAG);
        if (f != null) {
            switchToFragmentInStack(f);

        } else {
            AbsForgotPwdFragment.Arguments arg = (AbsForgotPwdFragment.Arguments) getSerializable("forgot_pwd_fragment_arguments");
            f = ActiveForgotPwdFragment.newInstance(arg);
            pushFragment(f, AbsForgotPwdFragment.TAG);
        }
    }

    @Override
    protected void actionResetPassword(){
        Log.d(LOGTAG, LOGTAG + " actionForgotPassword");

        AbsForgotPwdFragment f = (AbsForgotPwdFragment) getFragmentManager().findFragmentByTag(ActiveResetPwdFragment.TAG);
        if (f != null) {
            switchToFragmentInStack(f);

        } else {
            // Reset reads its own arguments key, so the reset screen can use different layout and
            // view ids from the forgot screen.
            AbsForgotPwdFragment.Arguments arg = (AbsForgotPwdFragment.Arguments) getSerializable("reset_pwd_fragment_arguments");
            f = ActiveResetPwdFragment.newInstance(arg);
            pushFragment(f, ActiveResetPwdFragment.TAG);
        }
    }

    @Override
    protected void actionJoin() {
        Log.d(LOGTAG, LOGTAG + " actionJoin");
        // The keyboard is closed before the screen changes so it does not stay over the join form.
        closeKeyboard();
        // The cast requires that whatever holds ActiveJoinFragment.TAG is an ActiveJoinFragment.
        ActiveJoinFragment f = (ActiveJoinFragment) getFragmentManager().findFragmentByTag(ActiveJoinFragment.TAG);
        if (f != null) {
            switchToFragmentInStack(f);

        } else {
            // These are the same four keys that ActiveJoinFragment.actionAutoSignIn reads, so
            // configuration moves both ways between sign-in and join. A null result from
            // bindWithJoin selects the no-argument creation path.
            AbsJoinFragment.Arguments jArg = (AbsJoinFragment.Arguments) getSerializable("sign_up_fragment_arguments");
            AbsForgotPwdFragment.Arguments frgArg = (AbsForgotPwdFragment.Arguments) getSerializable("forgot_pwd_fragment_arguments");
            AbsSignInFragment.Arguments siArg = (AbsSignInFragment.Arguments) getSerializable("sign_in_fragment_arguments");
            AbsForgotPwdFragment.Arguments resetArg = (AbsForgotPwdFragment.Arguments) getSerializable("reset_pwd_fragment_arguments");

            AbsJoinFragment.Arguments bindingArgs = new ActivePassport.UiBinding(siArg, jArg, frgArg, resetArg).bindWithJoin();
            if (bindingArgs == null) {
                f = createJoinFragment();
                if (f == null)
                    f = ActiveJoinFragment.newInstance();

            } else {
                f = createJoinFragment(bindingArgs);
                if (f == null)
                    f = ActiveJoinFragment.newInstance(bindingArgs);
            }
            pushFragment(f, ActiveJoinFragment.TAG);
        }
    }

    /**
     * This hook returns null, so actionJoin falls back to ActiveJoinFragment.newInstance(). A
     * subclass can override it to supply its own join fragment.
     */
    @Override
    protected ActiveJoinFragment createJoinFragment() {
        return null;
    }

    /**
     * Null here makes actionJoin fall back to ActiveJoinFragment.newInstance(bindingArgs).
     */
    @Override
    protected ActiveJoinFragment createJoinFragment(AbsJoinFragment.Arguments args) {
        return null;
    }
}
