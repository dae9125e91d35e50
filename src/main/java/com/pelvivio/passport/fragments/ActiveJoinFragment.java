/*
 * Builds the account-creation screen, validates it and can hand over to sign-in. onCreateView
 * reads every view id from the arguments bundle with a default, binds six text fields, sets up the
 * date picker and wires whichever of five buttons the layout has. isFormValidate runs every check
 * and gathers all failures into one dialog, including an age check against SIGN_UP_AGE_LIMIT.
 * actionAutoSignIn either returns to a sign-in fragment already registered under
 * ActiveSignInFragment.TAG or builds one from the serialized Arguments carried here. In both cases
 * it can attach an email and password for automatic sign-in.
 */
package com.pelvivio.passport.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.R;
import com.pelvivio.passport.utils.ActivePassportUtils;

import java.util.Calendar;

/**
 * Handle action for joining (creating an account)
 */
public class ActiveJoinFragment extends AbsJoinFragment {

    private static final String LOGTAG = ActiveJoinFragment.class.getSimpleName();

    /**
     * A null args still gets an empty Bundle, so the fragment always starts with a bundle to read
     * from and write into.
     */
    public static ActiveJoinFragment newInstance(AbsJoinFragment.Arguments args) {
        ActiveJoinFragment f = new ActiveJoinFragment();
        if (args != null) {
            f.setArguments(args.get());
        } else {
            f.setArguments(new Bundle());
        }
        return f;
    }

    /**
     * This behaves the same as newInstance(null).
     */
    public static ActiveJoinFragment newInstance() {
        ActiveJoinFragment f = new ActiveJoinFragment();
        return newInstance(null);
    }

    /**
     * This hook returns null, so actionAutoSignIn falls back to
     * ActiveSignInFragment.newInstance(). A subclass can override it to supply its own sign-in
     * fragment.
     */
    @Override
    protected ActiveSignInFragment createSignInFragment() {
        return null;
    }

    /**
     * This is the same kind of hook, used when UiBinding produced sign-in arguments. Null here
     * makes actionAutoSignIn fall back to ActiveSignInFragment.newInstance(bindingArgs).
     */
    @Override
    protected ActiveSignInFragment createSignInFragment(AbsSignInFragment.Arguments args) {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getResourceId("bundle_layout_id", DEFAULT_LAYOUT_ID);
        int signinButtonResId = getResourceId("sign_in_button_id", DEFAULT_SIGN_IN_BUTTON_ID);
        int joinWithFBButtonResId = getResourceId("join_with_facebook_button_id", DEFAULT_JOIN_WITH_FB_BUTTON_ID);
        int firstNameEditTextResId = getResourceId("first_name_edittext_id", DEFAULT_JOIN_FIRST_NAME_ID);
        int lastNameEditTextResId = getResourceId("last_name_edittext_id", DEFAULT_JOIN_LAST_NAME_ID);
        int emailEditTextResId = getResourceId("email_address_edittext_id", DEFAULT_JOIN_EMAIL_ID);
        int pwdEditTextResId = getResourceId("password_edittext_id", DEFAULT_JOIN_PASSWORD_ID);
        int confirmPwdEditTextResId = getResourceId("confirm_password_edittext_id", DEFAULT_JOIN_CONFIRM_PASSWORD_ID);
        int birthdayEditTextResId = getResourceId("birthday_edittext_id", DEFAULT_JOIN_BIRTHDAY_ID);
        int joinButtonResId = getResourceId("join_button_id", DEFAULT_JOIN_BUTTON_ID);
        int termsOfUseButtonResId = getResourceId("terms_of_use_button_id", DEFAULT_TERMS_OF_USE_BUTTON_ID);
        int privacyPolicyButtonResId = getResourceId("privacy_policy_button_id", DEFAULT_PRIVACY_POLICY_BUTTON_ID);

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(layoutId, container, false);

        // These are plain casts with no null checks. isFormValidate dereferences all six fields,
        // so the layout must contain an EditText at each id.
        mFirstNameEditText = (EditText) rootView.findViewById(firstNameEditTextResId);
        mLastNameEditText = (EditText) rootView.findViewById(lastNameEditTextResId);
        mEmailEditText = (EditText) rootView.findViewById(emailEditTextResId);
        mPwdEditText = (EditText) rootView.findViewById(pwdEditTextResId);
        mPwdConfirmEditText = (EditText) rootView.findViewById(confirmPwdEditTextResId);
        mDobEditText = (EditText) rootView.findViewById(birthdayEditTextResId);

        initDatePickerDialog();

        // Each button is optional. When findViewById returns null, that action is simply
        // unreachable from this screen.
        View signinBtn = findViewById(rootView, signinButtonResId);
        if (signinBtn != null) {

            signinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSignIn();
                }
            });
        }

        View joinWithFBButton = findViewById(rootView, joinWithFBButtonResId);
        if (joinWithFBButton != null) {

            joinWithFBButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionJoinWithFacebook();
                }
            });
        }

        View joinButton = findViewById(rootView, joinButtonResId);
        if (joinButton != null) {

            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionJoinNow();
                }
            });
        }

        View termOfUseButton = findViewById(rootView, termsOfUseButtonResId);
        if (termOfUseButton != null) {

            termOfUseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionOpenTermsOfUse();
                }
            });
        }


        View privacyButton = findViewById(rootView, privacyPolicyButtonResId);
        if (privacyButton != null) {

            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionOpenPrivacyPolicy();
                }
            });
        }

        return rootView;
    }

    @Override
    protected void actionSignIn() {
        Log.d(LOGTAG, LOGTAG + " actionSignIn");
        // Null credentials make isAutoSignIn false, so this only navigates and fills in nothing.
        actionAutoSignIn(null, null);
    }

    /**
     * Goes to the sign-in screen; when both email and password are given they are
     * handed over to it for an automatic sign-in
     */
    @Override
    protected void actionAutoSignIn(String email, String password){
        Log.d(LOGTAG, LOGTAG + " actionAutoSignIn check auto login: " + email);

        // Both values must be non-empty. A given email with an empty password still navigates but
        // does not trigger automatic sign-in.
        boolean isAutoSignIn = (!TextUtils.isEmpty(email)) && (!TextUtils.isEmpty(password));

        // The lookup uses the same tag that pushFragment uses below, so an existing sign-in screen
        // is reused rather than stacked again. The cast requires that whatever holds this tag is
        // an ActiveSignInFragment.
        ActiveSignInFragment f = (ActiveSignInFragment) getFragmentManager().findFragmentByTag(ActiveSignInFragment.TAG);
        if (f != null) {
            Log.d(LOGTAG, LOGTAG + " SignInFragment has stacked, then we just back");
            // Credentials go into the existing fragment's bundle under the keys that
            // ActiveSignInFragment.onResume reads. onResume removes them after use.
            Bundle args = f.getArguments();
            if (isAutoSignIn) {
                args.putString("email_value", email);
                args.putString("password_value", password);
            }
            switchToFragmentInStack(f);

        } else {
            Log.d(LOGTAG, LOGTAG + " SignInFragment hasn't stacked, then we goto");

            // These are the same four keys that ActiveSignInFragment.actionJoin reads when it
            // builds this fragment. A value stored under a key with a different type would make
            // its cast throw ClassCastException.
            AbsJoinFragment.Arguments jArg = (AbsJoinFragment.Arguments) getSerializable("sign_up_fragment_arguments");
            AbsForgotPwdFragment.Arguments frgArg = (AbsForgotPwdFragment.Arguments) getSerializable("forgot_pwd_fragment_arguments");
            AbsSignInFragment.Arguments siArg = (AbsSignInFragment.Arguments) getSerializable("sign_in_fragment_arguments");
            AbsForgotPwdFragment.Arguments resetArg = (AbsForgotPwdFragment.Arguments) getSerializable("reset_pwd_fragment_arguments");

            AbsSignInFragment.Arguments bindingArgs = new ActivePassport.UiBinding(siArg, jArg, frgArg, resetArg).bindWithSignIn();
            // A null binding result selects the no-argument creation path. Either way the
            // overridable create hook is tried first and the static factory is the fallback.
            if (bindingArgs == null) {
                f = createSignInFragment();
                if (f == null)
                    f = ActiveSignInFragment.newInstance();

            } else {
                f = createSignInFragment(bindingArgs);
                if (f == null)
                    f = ActiveSignInFragment.newInstance(bindingArgs);
            }

            Bundle args = f.getArguments();
            // Unlike the reuse branch above, this branch checks for a missing bundle before
            // writing the credentials into it.
            boolean rs = (args != null);
            if (isAutoSignIn && rs) {
                args.putString("email_value", email);
                args.putString("password_value", password);
            }

            // The fragment is pushed under ActiveSignInFragment.TAG so the findFragmentByTag call
            // above finds it on a later call.
            pushFragment(f, ActiveSignInFragment.TAG);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Each check is independent, so every failing field adds its own line to a single dialog. For
     * example, an empty password with confirmation "abc" gives the Password blank message plus the
     * Password Confirm mismatch message.
     */
    @Override
    protected boolean isFormValidate() {
        String firstname = mFirstNameEditText.getText().toString();
        String lastname = mLastNameEditText.getText().toString();
        String email = mEmailEditText.getText().toString();
        String pwd = mPwdEditText.getText().toString();
        String pwdConfirm = mPwdConfirmEditText.getText().toString();
        String dob = mDobEditText.getText().toString();

        boolean isError = false;
        StringBuilder errorMsg = new StringBuilder();
        if(TextUtils.isEmpty(firstname)){
            errorMsg.append("\nFirst name "+getResources().getString(R.string.dialog_blank_txt));
            isError = true;
        }
        if(TextUtils.isEmpty(lastname)){
            errorMsg.append("\nLast name "+getResources().getString(R.string.dialog_blank_txt));
            isError = true;
        }
        if(TextUtils.isEmpty(email)){
            errorMsg.append("\nEmail "+getResources().getString(R.string.dialog_blank_txt));
            isError = true;
        } else if (!ActivePassportUtils.isEmail(email)){
            errorMsg.append("\nEmail "+getResources().getString(R.string.dialog_novalid_txt));
            isError = true;
        }
        if (TextUtils.isEmpty(pwd)) {
            errorMsg.append("\nPassword "+getResources().getString(R.string.dialog_blank_txt));
            isError = true;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            errorMsg.append("\nPassword Confirm "+getResources().getString(R.string.dialog_blank_txt));
            isError = true;
        }
        // Two empty passwords are equal, so this adds no mismatch line when both fields are blank;
        // only the two blank messages appear.
        if(!pwd.equals(pwdConfirm)){
            errorMsg.append("\nPassword Confirm "+getResources().getString(R.string.dialog_pwdnotmatch_txt));
            isError = true;
        }
        if(TextUtils.isEmpty(dob)){
            errorMsg.append("\nDate of birth "+getResources().getString(R.string.dialog_blank_txt));
            isError = true;
        } else {
            // This branch is reached only when the birthday text is non-empty. The age is computed
            // from the calendar that getCalendarOfSelectedDob returns, not from parsing the text.
            Calendar selected = getCalendarOfSelectedDob();
            Calendar now = Calendar.getInstance();

            // Age is the year difference, less one when this year's birthday has not yet come.
            int age = now.get(Calendar.YEAR) - selected.get(Calendar.YEAR);
            // Worked example: today is day 10 of a month, and the birth date is day 11 of the same
            // month, 18 years earlier. The year difference is 18, the months are equal and 10 <
            // 11, so the age becomes 17.
            if (now.get(Calendar.MONTH) < selected.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == selected.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < selected.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            // An age equal to SIGN_UP_AGE_LIMIT passes; only a smaller age is rejected.
            if (age < SIGN_UP_AGE_LIMIT) {
                errorMsg.append("\nDate of birth "+getResources().getString(R.string.signup_overage_txt));
                isError = true;
            }
        }

        if (isError) {
            showErrorDialog(getContext(), errorMsg.toString());
        }
        // Returns true only when no check added a message, in which case no dialog was shown.
        return !isError;
    }
}
