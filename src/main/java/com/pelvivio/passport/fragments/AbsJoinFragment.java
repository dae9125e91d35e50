/*
 * Runs a sign-up form for the passport service. It reads name, email, password and birth-date
 * fields, gets any required waivers accepted for the entered email, calls the join API, then signs
 * the new user in automatically. Control passes from actionJoinNow either to passportApi.join or
 * to a configuration fetch; any waivers are shown in WaiverActivity, and onActivityResult
 * re-enters actionJoinNow with the outcome. The waiverAccepted flag and lastSignUpEmail carry
 * state across those re-entries, so a retry with the same email skips the waiver step. Results
 * from the API come back through the listener callbacks, and failures all end in processError. The
 * nested Arguments builder packs the layout and view ids into the fragment's argument Bundle.
 */
package com.pelvivio.passport.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements both sign-up and sign-in listeners so the same fragment receives the join result and
 * the result of the automatic sign-in that follows it; subclasses supply the sign-in fragment and
 * sign-in actions.
 */
public abstract class AbsJoinFragment extends AbsPassportFragment implements
        ActivePassportApi.SignUpListener, ActivePassportApi.SignInListener {

    private static final String LOGTAG = AbsJoinFragment.class.getSimpleName();
    public static final String TAG = LOGTAG;

    protected static final int SIGN_UP_AGE_LIMIT = 13;
    /**
     * Keys into the argument Bundle for the view ids of a custom join layout; each pairs with a
     * DEFAULT_ id below, which getResourceId receives alongside the key, as setActionButtonEnabled
     * does for the join button.
     */
    protected static final String BUNDLE_SIGN_IN_BUTTON_ID = "sign_in_button_id";
    protected static final String BUNDLE_JOIN_WITH_FB_BUTTON_ID = "join_with_facebook_button_id";
    protected static final String BUNDLE_JOIN_FIRST_NAME_EDITTEXT_ID = "first_name_edittext_id";
    protected static final String BUNDLE_JOIN_LAST_NAME_EDITTEXT_ID = "last_name_edittext_id";
    protected static final String BUNDLE_JOIN_EMAIL_EDITTEXT_ID = "email_address_edittext_id";
    protected static final String BUNDLE_JOIN_PASSWORD_EDITTEXT_ID = "password_edittext_id";
    protected static final String BUNDLE_JOIN_CONFIRM_PASSWORD_EDITTEXT_ID = "confirm_password_edittext_id";
    protected static final String BUNDLE_JOIN_BIRTHDAY_EDITTEXT_ID = "birthday_edittext_id";
    protected static final String BUNDLE_JOIN_BUTTON_ID = "join_button_id";
    protected static final String BUNDLE_TERMS_OF_USE_BUTTON_ID = "terms_of_use_button_id";
    protected static final String BUNDLE_PRIVACY_POLICY_BUTTON_ID = "privacy_policy_button_id";

    /**
     * Ids of the bundled sign-up layout and its views; Arguments.get writes DEFAULT_LAYOUT_ID when
     * no layout id was given (layoutId is -1).
     */
    protected static final int DEFAULT_LAYOUT_ID = R.layout.signup_layout;
    protected static final int DEFAULT_SIGN_IN_BUTTON_ID = R.id.signin_txtview_signup;
    protected static final int DEFAULT_JOIN_WITH_FB_BUTTON_ID = R.id.facebook_signup_txtvw;
    protected static final int DEFAULT_JOIN_FIRST_NAME_ID = R.id.firstname_edtxt;
    protected static final int DEFAULT_JOIN_LAST_NAME_ID = R.id.lastname_editxt;
    protected static final int DEFAULT_JOIN_EMAIL_ID = R.id.email_editxt_signup;
    protected static final int DEFAULT_JOIN_PASSWORD_ID = R.id.pwd_editxt_signup;
    protected static final int DEFAULT_JOIN_CONFIRM_PASSWORD_ID = R.id.confirm_pwd_editxt;
    protected static final int DEFAULT_JOIN_BIRTHDAY_ID = R.id.dob_editxt;
    protected static final int DEFAULT_JOIN_BUTTON_ID = R.id.signup_button;
    protected static final int DEFAULT_TERMS_OF_USE_BUTTON_ID = R.id.termsofuse_txtvw;
    protected static final int DEFAULT_PRIVACY_POLICY_BUTTON_ID = R.id.privacy_txtvw;

    /**
     * Form fields that subclasses must assign: actionJoinNow throws if any of the six is null, and
     * initDatePickerDialog dereferences mDobEditText.
     */
    protected EditText mFirstNameEditText;
    protected EditText mLastNameEditText;
    protected EditText mEmailEditText;
    protected EditText mPwdEditText;
    protected EditText mPwdConfirmEditText;
    protected EditText mDobEditText;

    /**
     * Once Facebook login succeeds, the join loading indicator is shown; onSignedIn and
     * processError both hide it again.
     */
    private FacebookLoginGroup.FbLoginListener mFbLoginListener = new FacebookLoginGroup.FbLoginListener() {
        @Override
        public void onFbLoginSucceed() {
            showLoading(getString(R.string.text_join_upper));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PROCESS_WAIVER is the request code used when WaiverActivity is started from the
        // configuration-fetch listener below.
        if (requestCode == PROCESS_WAIVER) {
            // Agreement sets the flag and re-runs actionJoinNow; because the email still equals
            // lastSignUpEmail, the flag survives and that second pass calls join.
            if (resultCode == WAIVER_AGREE) {
                waiverAccepted = true;
                actionJoinNow();
            } else {
                // On a declined or cancelled waiver no request is sent, so the button disabled in
                // actionJoinNow must be re-enabled here.
                setActionButtonEnabled(true);
            }

        } else if (passportApi != null) {
            passportApi.facebookActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Subclass hooks for building the sign-in screen and for signing in; actionAutoSignIn receives
     * the credentials just used to join.
     */
    protected abstract ActiveSignInFragment createSignInFragment(AbsSignInFragment.Arguments arguments);

    protected abstract ActiveSignInFragment createSignInFragment();

    protected abstract void actionSignIn();

    protected abstract void actionAutoSignIn(String email, String pwd);

    protected void actionJoinNow() {
        Log.d(LOGTAG, LOGTAG + " actionJoinNow");

        //check again
        if (mFirstNameEditText == null || mLastNameEditText == null ||
                mEmailEditText == null || mPwdEditText == null ||
                mPwdConfirmEditText == null || mDobEditText == null) {
            // Fails fast when a subclass layout lacks one of the six fields, rather than failing
            // later on a null read.
            throw new RuntimeException("Null EditText when sign up in your join layout.");
        }

        closeKeyboard();

        // When validation fails, nothing below runs and the button stays enabled.
        if (isFormValidate()) {
            // The button remains disabled until a later callback re-enables it: onSignedUp,
            // onSignUpFailed, a declined waiver, or a failed configuration fetch.
            setActionButtonEnabled(false);
            showLoading(getString(R.string.text_join_upper));
            String firstName = mFirstNameEditText.getText().toString();
            String lastName = mLastNameEditText.getText().toString();
            String email = mEmailEditText.getText().toString();
            String pwd = mPwdEditText.getText().toString();
            // The field holds month-first text written by the date picker, for example 1/5/YYYY,
            // and the API is sent day-first with padding, 05/01/YYYY.
            String dob = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(getCalendarOfSelectedDob().getTime());

            // a different email needs the waiver to be accepted again
            if (lastSignUpEmail == null || !lastSignUpEmail.equals(email)) {
                lastSignUpEmail = email;
                waiverAccepted = false;
            }

            // A first attempt for an email always takes the fetch branch; the join happens on the
            // re-entry that follows waiver acceptance or an empty waiver list.
            if (waiverAccepted) {
                passportApi.join(email, pwd, firstName, lastName, dob, this);
            } else {
                passportApi.fetchConfigurations(getContext(), mFetchConfigListener);
            }

        }
    }

    @Override
    public void onSignedUp(PassportSession session) {
        // Publishes the sign-up event and then triggers a sign-in, whose outcome arrives in
        // onSignedIn or onSignInFailed.
        Log.d(LOGTAG, LOGTAG + " onSignedUp " + session);
        setActionButtonEnabled(true);
        hideLoading();

        publishEvent(PassportEvent.SignUpEvent(session, null));

        // Credentials are re-read from the fields here, so this relies on the form being unchanged
        // since actionJoinNow read them.
        actionAutoSignIn(mEmailEditText.getText().toString(),
                mPwdEditText.getText().toString());
        // Clearing the flag makes any further join, even with the same email, go through the
        // waiver fetch again.
        waiverAccepted = false;
    }

    @Override
    public void onSignUpFailed(VolleyError error) {
        // The error is passed to processError together with a sign-up event carrying no session.
        Log.e(LOGTAG, "SignUpFailedException", error);
        setActionButtonEnabled(true);

        processError(error, PassportEvent.SignUpEvent(null, error));
    }

    @Override
    public void onSignedIn(PassportEvent.Type type, PassportSession session) {
        Log.d(LOGTAG, LOGTAG + " onSignedUp/onSignedIn " + session);

        hideLoading();

        // The session is stored before the event is published, so event subscribers can rely on it
        // already being saved.
        session.storeSession(getContext());

        publishEvent(PassportEvent.SignInEvent(type, session, null));
    }

    @Override
    public void onSignInFailed(PassportEvent.Type type, VolleyError error) {
        Log.e(LOGTAG, "FacebookJoinFailedException", error);
        processError(error, PassportEvent.SignInEvent(type, null, error));
    }

    /**
     * Always hides loading; a Facebook sign-in or sign-up whose PassportError code is "cancel" is
     * dropped silently, with no dialog and no published event.
     */
    private void processError(VolleyError error, PassportEvent event) {
        hideLoading();

        if ((PassportEvent.Type.FbSignIn == event.getType() ||
                PassportEvent.Type.FbSignUp == event.getType()) &&
                event.getError() != null && event.getError() instanceof PassportError &&
                ((PassportError) event.getError()).getErrorCode().equals("cancel")) {
            //do nothing
        } else {
            // The context is null when the fragment is detached, and then only the event is
            // published, with no dialog.
            if (getContext() != null) {
                String errorMessage = getErrorMessage(error);
                showErrorDialog(getContext(), errorMessage);
            }
            publishEvent(event);
        }
    }

    /**
     * Facebook results arrive via this fragment's listener callbacks and, through
     * onActivityResult, via facebookActivityResult.
     */
    protected void actionJoinWithFacebook() {
        closeKeyboard();
        passportApi.facebookLogin(this, this, mFbLoginListener);
    }

    /**
     * Email of the last join attempt; comparing against it tells whether the waiver acceptance
     * still applies.
     */
    private String lastSignUpEmail = null;
    /**
     * Set by waiver agreement or an empty waiver list, and cleared by a changed email or a
     * successful sign-up.
     */
    private Boolean waiverAccepted = false;

    /**
     * Turns the birth-date field into a picker trigger; call it only after mDobEditText is
     * assigned.
     */
    protected void initDatePickerDialog() {
        // TYPE_NULL keeps the soft keyboard from editing the field, so its text only comes from
        // the picker.
        mDobEditText.setInputType(InputType.TYPE_NULL);
        mDobEditText.setOnClickListener(new View.OnClickListener() {

            private boolean opened = false;

            @Override
            public void onClick(View v) {
                if (!opened) {
                    showDatePickerDialog();
                }
            }
        });

        // Opening on focus gain too covers reaching the field by keyboard navigation rather than a
        // tap.
        mDobEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerDialog();
                }
            }
        });
    }

    private void showDatePickerDialog() {
        closeKeyboard();

        // The picker opens on the currently entered date, or on today when the field is empty or
        // unparseable.
        Calendar c = getCalendarOfSelectedDob();
        if (c == null) {
            c = Calendar.getInstance();
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based, hence the +1; the text is month/day/year
                // without padding, matching the MM/dd/yyyy pattern read back in
                // getCalendarOfSelectedDob.
                mDobEditText.setText(month + 1 + "/" + day + "/" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Returns null for an empty field or text that fails to parse; a parse failure is only logged.
     */
    protected Calendar getCalendarOfSelectedDob() {
        String currentTime = mDobEditText.getText().toString();
        Date date = null;

        if (!TextUtils.isEmpty(currentTime)) {
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            try {
                date = df.parse(currentTime);
            } catch (ParseException e) {
                Log.e(LOGTAG, "ParseException", e);
            }
        }
        Calendar calendar = null;
        if (date != null) {
            calendar = new GregorianCalendar(Locale.US);
            calendar.setTime(date);
        }

        return calendar;
    }

    /**
     * Completes the waiver step of actionJoinNow: a non-empty list goes to WaiverActivity, and an
     * empty one means no acceptance is needed.
     */
    private ConfigurationRequestGroup.FetchConfigurationListener mFetchConfigListener = new ConfigurationRequestGroup.FetchConfigurationListener() {
        @Override
        public void onFetchConfigSucceed(ArrayList<Waiver> waivers) {
            hideLoading();
            if (waivers.size() > 0) {
                Intent waiverIntent = new Intent(getContext(), WaiverActivity.class);
                waiverIntent.putParcelableArrayListExtra("waiver_value", waivers);
                startActivityForResult(waiverIntent, PROCESS_WAIVER);
            } else {
                // With no waivers the flag is set and actionJoinNow is re-run, which now takes the
                // join branch.
                waiverAccepted = true;
                actionJoinNow();
            }
        }

        @Override
        public void onFetchConfigFailed(VolleyError error) {
            // A failed fetch ends the attempt: loading is hidden, the button re-enabled, and a
            // dialog shown if attached; no event is published.
            hideLoading();
            setActionButtonEnabled(true);
            if (getContext() != null) {
                String errorMessage = getErrorMessage(error);
                showErrorDialog(getContext(), errorMessage);
            }
        }
    };

    /**
     * Besides the base behaviour, enables or disables the join button found in the current layout
     * under its custom or default id.
     */
    @Override
    protected void setActionButtonEnabled(boolean enabled) {
        super.setActionButtonEnabled(enabled);

        // With no view yet created, or after it is destroyed, there is no button to update.
        if (getView() == null) {
            return;
        }

        int id = getResourceId(BUNDLE_JOIN_BUTTON_ID, DEFAULT_JOIN_BUTTON_ID);
        View button = getView().findViewById(id);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Runs the per-field closeKeyboard overload on each of the six form fields, so the keyboard
     * closes whichever field has focus.
     */
    @Override
    protected void closeKeyboard() {
        closeKeyboard(mFirstNameEditText);
        closeKeyboard(mLastNameEditText);
        closeKeyboard(mEmailEditText);
        closeKeyboard(mPwdEditText);
        closeKeyboard(mPwdConfirmEditText);
        closeKeyboard(mDobEditText);
    }

    /**
     * Builder for the Bundle a join fragment is created with; each add method stores one value and
     * returns the builder so calls can be chained.
     */
    public static class Arguments extends AbsPassportFragment.Arguments {

        private int signInButtonId;
        private int joinWithFbButtonId;
        private int firstNameEditTextId;
        private int lastNameEditTextId;
        private int emailEditTextId;
        private int passwordEditTextId;
        private int confirmPasswordEditTextId;
        private int dobEditTextId;
        private int joinButtonId;
        private int termsOfUseButtonId;
        private int privacyPolicyButtonId;

        private AbsSignInFragment.Arguments signInArguments;
        private AbsForgotPwdFragment.Arguments forgotPwdArguments;
        private AbsForgotPwdFragment.Arguments resetPwdArguments;
        private AbsJoinFragment.Arguments joinArguments;

        public Arguments(int layoutResId) {
            super(layoutResId);
        }

        public Arguments addSignInButton(int signInButtonId) {
            this.signInButtonId = signInButtonId;
            return this;
        }

        public Arguments addJoinButton(int joinButtonId) {
            this.joinButtonId = joinButtonId;
            return this;
        }

        public Arguments addJoinWithFbButton(int joinWithFbButtonId) {
            this.joinWithFbButtonId = joinWithFbButtonId;
            return this;
        }

        public Arguments addFirstNameEditText(int firstNameEditTextId) {
            this.firstNameEditTextId = firstNameEditTextId;
            return this;
        }

        public Arguments addLastNameEditText(int lastNameEditTextId) {
            this.lastNameEditTextId = lastNameEditTextId;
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

        public Arguments addConfirmPasswordEditText(int confirmPasswordEditTextId) {
            this.confirmPasswordEditTextId = confirmPasswordEditTextId;
            return this;
        }

        public Arguments addDobEditText(int dobEditTextId) {
            this.dobEditTextId = dobEditTextId;
            return this;
        }

        public Arguments addTermsOfUseButton(int termsOfUseButtonId) {
            this.termsOfUseButtonId = termsOfUseButtonId;
            return this;
        }

        public Arguments addPrivacyPolicyButton(int privacyPolicyButtonId) {
            this.privacyPolicyButtonId = privacyPolicyButtonId;
            return this;
        }

        /**
         * Nested argument sets for the related sign-in, forgot-password and reset-password
         * screens, plus the join screen's own arguments.
         */
        public Arguments addSignInArguments(AbsSignInFragment.Arguments signInArguments) {
            this.signInArguments = signInArguments;
            return this;
        }

        public Arguments addForgotPwdArguments(AbsForgotPwdFragment.Arguments forgotPwdArguments) {
            this.forgotPwdArguments = forgotPwdArguments;
            return this;
        }

        public Arguments addResetPwdArguments(AbsForgotPwdFragment.Arguments resetPwdArguments) {
            this.resetPwdArguments = resetPwdArguments;
            return this;
        }

        public Arguments addSelf(AbsJoinFragment.Arguments joinArguments) {
            this.joinArguments = joinArguments;
            return this;
        }

        /**
         * Ids that were never added are written as 0, the int default; unset nested arguments are
         * written as null.
         */
        @Override
        public Bundle get() {
            Bundle arguments = new Bundle();
            if (-1 == layoutId) {
                arguments.putInt("bundle_layout_id", DEFAULT_LAYOUT_ID);
            } else {
                arguments.putInt("bundle_layout_id", layoutId);
            }
            arguments.putInt(BUNDLE_SIGN_IN_BUTTON_ID, signInButtonId);
            arguments.putInt(BUNDLE_JOIN_WITH_FB_BUTTON_ID, joinWithFbButtonId);
            arguments.putInt(BUNDLE_JOIN_FIRST_NAME_EDITTEXT_ID, firstNameEditTextId);
            arguments.putInt(BUNDLE_JOIN_LAST_NAME_EDITTEXT_ID, lastNameEditTextId);
            arguments.putInt(BUNDLE_JOIN_EMAIL_EDITTEXT_ID, emailEditTextId);
            arguments.putInt(BUNDLE_JOIN_PASSWORD_EDITTEXT_ID, passwordEditTextId);
            arguments.putInt(BUNDLE_JOIN_CONFIRM_PASSWORD_EDITTEXT_ID, confirmPasswordEditTextId);
            arguments.putInt(BUNDLE_JOIN_BIRTHDAY_EDITTEXT_ID, dobEditTextId);
            arguments.putInt(BUNDLE_JOIN_BUTTON_ID, joinButtonId);
            arguments.putInt(BUNDLE_TERMS_OF_USE_BUTTON_ID, termsOfUseButtonId);
            arguments.putInt(BUNDLE_PRIVACY_POLICY_BUTTON_ID, privacyPolicyButtonId);

            arguments.putSerializable("sign_in_fragment_arguments", signInArguments);
            arguments.putSerializable("forgot_pwd_fragment_arguments", forgotPwdArguments);
            // The arguments added with addSelf are stored under the sign-up key.
            arguments.putSerializable("sign_up_fragment_arguments", joinArguments);
            arguments.putSerializable("reset_pwd_fragment_arguments", resetPwdArguments);

            return arguments;
        }
    }

}
