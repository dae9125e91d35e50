/*
 * Builds the forgot-password screen and validates it. The layout id and the ids of the email field
 * and reset button are read from the arguments bundle, with DEFAULT_ constants passed as
 * fallbacks. The email field is bound and the button is wired to the inherited
 * actionForgotPassword. isFormValidate checks the email, shows any problem in one error dialog and
 * returns whether the form passed.
 */
package com.pelvivio.passport.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvivio.passport.R;
import com.pelvivio.passport.utils.ActivePassportUtils;

/**
 * Handle action for sending forgot password
 */
public class ActiveForgotPwdFragment extends AbsForgotPwdFragment {
    private static final String LOGTAG = ActiveForgotPwdFragment.class.getSimpleName();


    /**
     * When args is null the fragment gets no arguments bundle at all. The join and sign-in
     * factories set an empty Bundle in that case.
     */
    public static ActiveForgotPwdFragment newInstance(AbsForgotPwdFragment.Arguments args) {
        ActiveForgotPwdFragment f = new ActiveForgotPwdFragment();
        if (args != null) {
            f.setArguments(args.get());
        }
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getResourceId("bundle_layout_id", DEFAULT_LAYOUT_ID);
        int emailEditTextResId = getResourceId("email_edit_text_res_id", DEFAULT_EMAIL_ID);
        int forgotBtnResId = getResourceId("forgot_and_reset_pwd_button_res_id", DEFAULT_RESET_PWD_BTN_ID);

        View rootView = inflater.inflate(layoutId, container, false);

        // This is a plain cast, so the view at this id must be an EditText. isFormValidate reads
        // mEmailEditText without a null check, so the layout must contain it.
        mEmailEditText = (EditText) rootView.findViewById(emailEditTextResId);

        // The button is optional: a layout without it gets no click listener.
        View forgotBtn = findViewById(rootView, forgotBtnResId);
        if (forgotBtn != null) {

            forgotBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionForgotPassword();
                }
            });
        }
        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected boolean isFormValidate() {
        StringBuilder errorMsg = new StringBuilder();
        String email = mEmailEditText.getText().toString();

        boolean isError = false;
        // The blank and malformed cases exclude each other. An empty email produces only the blank
        // message and is never passed to isEmail.
        if (TextUtils.isEmpty(email)) {
            errorMsg.append("\nEmail " + getResources().getString(R.string.dialog_blank_txt));
            isError = true;
        } else if (!ActivePassportUtils.isEmail(email)) {
            errorMsg.append("\nEmail " + getResources().getString(R.string.dialog_novalid_txt));
            isError = true;
        }

        if (isError) {
            showErrorDialog(getContext(), errorMsg.toString());
        }

        // The result is true only when neither message was added.
        return !isError;
    }

}
