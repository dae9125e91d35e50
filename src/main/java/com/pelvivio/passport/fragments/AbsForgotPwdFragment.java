/*
 * Base fragment for the password-reset screen. Arguments packs the layout and view ids into a
 * Bundle. actionForgotPassword checks the form, shows loading and calls passportApi.resetPassword
 * with this fragment as the listener. Both callbacks hide the loading indicator and publish a
 * ForgotPassword event; the failure path also shows an error dialog. Subclasses must bind
 * mEmailEditText before the action runs.
 */
package com.pelvivio.passport.fragments;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.pelvivio.passport.ActivePassportApi;
import com.pelvivio.passport.R;
import com.pelvivio.passport.event.PassportEvent;
import com.android.volley.VolleyError;

public abstract class AbsForgotPwdFragment extends AbsPassportFragment implements ActivePassportApi.ForgotPasswordListener {


    private static final String LOGTAG = AbsForgotPwdFragment.class.getSimpleName();
    public static final String TAG = LOGTAG;

    protected static final String BUNDLE_EMAIL_EDIT_ID = "email_edit_text_res_id";
    protected static final String BUNDLE_RESET_PWD_BUTTON_ID = "forgot_and_reset_pwd_button_res_id";

    protected static final int DEFAULT_LAYOUT_ID = R.layout.fgetpwd_layout;
    protected static final int DEFAULT_EMAIL_ID = R.id.fgetpwd_email_edtxt;
    protected static final int DEFAULT_RESET_PWD_BTN_ID = R.id.resetPwd_button;

    protected EditText mEmailEditText;

    /**
     * A builder whose setters return this, so calls can be chained before get().
     */
    public static class Arguments extends AbsPassportFragment.Arguments {

        private int emailEditTextId;
        private int resetPwdButtonId;

        public Arguments(int layoutId) {
            super(layoutId);
        }

        public Arguments addEmailEditText(int emailEditTextId) {
            this.emailEditTextId = emailEditTextId;
            return this;
        }

        public Arguments addResetPwdButton(int resetPwdButtonId) {
            this.resetPwdButtonId = resetPwdButtonId;
            return this;
        }


        @Override
        public Bundle get() {
            Bundle b = new Bundle();
            // A layoutId of -1 selects the default layout; for example, new Arguments(-1).get()
            // stores R.layout.fgetpwd_layout.
            if (-1 == layoutId) b.putInt(BUNDLE_LAYOUT_ID, DEFAULT_LAYOUT_ID);
            else b.putInt(BUNDLE_LAYOUT_ID, layoutId);
            // Unlike the layout, these ids are written as they are, with no default; they are 0
            // when the add methods were never called.
            b.putInt(BUNDLE_EMAIL_EDIT_ID, emailEditTextId);
            b.putInt(BUNDLE_RESET_PWD_BUTTON_ID, resetPwdButtonId);
            return b;
        }
    }

    protected void actionForgotPassword() {
        Log.d(LOGTAG, LOGTAG + " actionForgotPassword");
        // A null field means the subclass has not bound the email view, and the method fails with
        // an exception.
        if (null == mEmailEditText)
            throw new RuntimeException("Null Email EditText in current layoutId");
        // The keyboard is closed before validation, so it is dismissed even when an invalid form
        // makes the method return early.
        closeKeyboard();
        if (!isFormValidate())
            return;
        // The loading indicator shown here is hidden again in both onPasswordForgotten and
        // onForgotPasswordFailed.
        showLoading(getString(R.string.fgtpwd_button_txt));
        String email = mEmailEditText.getText().toString();
        passportApi.resetPassword(email, this);
    }

    @Override
    protected void closeKeyboard() {
        closeKeyboard(mEmailEditText);
    }

    @Override
    public void onPasswordForgotten() {
        Log.d(LOGTAG, LOGTAG + " onPasswordForgotten");
        hideLoading();
        // A null error marks success, so hasError() is false for subscribers.
        publishEvent(PassportEvent.ForgotPasswordEvent(null));
    }

    @Override
    public void onForgotPasswordFailed(VolleyError error) {
        Log.e(LOGTAG, "ForgetPasswordException", error);
        hideLoading();
        // The dialog comes first, then the event carrying the error, so subscribers see hasError()
        // as true.
        String errorMessage = getErrorMessage(error);
        showErrorDialog(getContext(), errorMessage);
        publishEvent(PassportEvent.ForgotPasswordEvent(error));
    }
}
