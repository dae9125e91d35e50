/*
 * Sign-in screen that either validates an email and password and starts a SignInRequestGroup, or
 * starts a Facebook login group. Both routes report back through one token listener. That listener
 * closes the progress dialog, then either passes the session to the host or turns the error into a
 * message for it, unless the canceled flag is set. The sign-up and forgot-password links open a
 * new fragment or pass null to the host, depending on the first-one argument. On resume, an error
 * held by the host is replayed through the same listener, so it gets the same message mapping.
 */
package com.pelvivio.passport.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivio.passport.R;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.groups.FacebookLoginGroup;
import com.pelvivio.passport.groups.SignInRequestGroup;
import com.pelvivio.passport.network.TokenRequest;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

public class SignInFragment extends PassportFragment {

    private TextView joinLinkButton, forgetLinkButton, facebookLinkButton;
    private EditText emailEdit, pwdEdit;
    private TextView signinButton;

    /**
     * Created on the first Facebook click and then reused. It is kept apart from the inherited
     * group field, so the base cancel() does not reach it.
     */
    private FacebookLoginGroup mGroup;

    public static SignInFragment newInstance(boolean isFirstOne) {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putBoolean(PassportFragment.FIRST_ONE, isFirstOne);
        fragment.setArguments(args);
        return fragment;
    }

    public SignInFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.signin_layout, container, false);

        joinLinkButton = (TextView) contentView.findViewById(R.id.join_txtview);
        joinLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first-one screen opens the next fragment with false, so that fragment is not
                // itself a first-one screen; otherwise null goes to the host instead.
                if(isFirstOne()) {
                    ppListener.onFragmentChanged(SignUpFragment.newInstance(false));
                } else {
                    ppListener.onFragmentChanged(null);
                }
            }
        });
        forgetLinkButton = (TextView) contentView.findViewById(R.id.fgtpwd_txtvw);
        forgetLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFirstOne()) {
                    ppListener.onFragmentChanged(ForgotPasswordFragment.newInstance(false));
                } else {
                    ppListener.onFragmentChanged(null);
                }
            }
        });

        facebookLinkButton = (TextView) contentView.findViewById(R.id.facebook_signin_txtvw);
        facebookLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroup == null) {
                    mGroup = new FacebookLoginGroup(SignInFragment.this, tokenListener);
                }
                mGroup.start();
            }
        });

        emailEdit = (EditText) contentView.findViewById(R.id.email_edtxt);

        pwdEdit = (EditText) contentView.findViewById(R.id.pwd_edtxt);
        pwdEdit.setOnEditorActionListener(inputEnterListener);

        signinButton = (TextView) contentView.findViewById(R.id.signin_button);
        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubmit();
            }
        });

        // A cancel from the dialog runs the inherited cancel(), which cancels whatever request
        // group startSubmit stored.
        dialogManager = new ProgressDialogManager(getActivity(),
                new ProgressDialogManager.CancelListener() {
                    @Override
                    public void cancel() {
                        SignInFragment.this.cancel();
                    }
                }, getResources().getString(R.string.dialog_sign_in_dialog_title));

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending error from the host restores the email field and goes through tokenListener's
        // error path. reportError(null, email) is then sent back to the host.
        PassportError passportError = ppListener.consumePassportError();
        if (passportError != null) {
            String email = ppListener.getEmail();
            emailEdit.setText(email);
            tokenListener.onErrorResponse(passportError);
            ppListener.reportError(null, email);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook group, which exists only after the Facebook
        // link has been clicked.
        mGroup.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void startSubmit() {
        boolean found_valid = true;

        StringBuffer sb = new StringBuffer();

        String email = emailEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();

        // Either field blank gives one combined message; unlike the reset screen, no field is
        // highlighted.
        if (email == null || email.equals("") || pwd == null || pwd.equals("")) {
            found_valid = false;
            sb.append("\nEmail " + getResources().getString(R.string.dialog_missing_username_password));
        } else {
            if (!isEmail(email)) {
                found_valid = false;
                sb.append("\nEmail " + getResources().getString(R.string.dialog_novalid_txt));
            }
        }

        if (found_valid) {
            // The host may refuse the email; a false answer ends the submit silently, with no
            // dialog and no message from here.
            if (ppListener != null && !ppListener.onVerifyEmail(email)) {
                return;
            }
            canceled = false;
            dialogManager.showDialog();
            // Stored in the inherited group field so that the base cancel() can cancel it.
            group = new SignInRequestGroup(getActivity(), tokenListener, email, pwd, false);
        } else {
            sendErrorMessage(new Exception(sb.toString()));
        }
    }

    /**
     * Null checks are needed because the fields exist only after onCreateView has run.
     */
    public void requestEditFocus() {
        if(emailEdit != null) {
            emailEdit.requestFocus();
        }
    }

    public void clearEmailAndPasswordValue() {
        if (emailEdit != null) {
            emailEdit.setText("");
        }
        if (pwdEdit != null) {
            pwdEdit.setText("");
        }
    }

    /**
     * Shared by the password sign-in group, the Facebook group and the error replay in onResume.
     */
    private TokenRequest.TokenListener tokenListener = new TokenRequest.TokenListener() {

        @Override
        public void onSuccessResponse(final PassportSession session) {
            // The dialog is closed before the canceled check, so it never stays open after a
            // response.
            dialogManager.closeDialog();
            if (!canceled) {
                ppListener.onGotSession(session);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            dialogManager.closeDialog();
            if (!canceled) {
                if (error instanceof PassportError) {
                    PassportError passportError = (PassportError) error;
                    // A declined email permission gets its own text, a "cancel" code shows
                    // nothing, and any other code shows the server's description.
                    if ("decline_email".equals(passportError.getErrorCode())) {
                        sendErrorMessage(new Exception(getString(R.string.passport_error_invalid_email_permission)));
                    } else if ("cancel".equals(passportError.getErrorCode())) {
                        // ignore it since the user actually cancelled the flow
                    } else {
                        sendErrorMessage(new Exception(passportError.getErrorDescription(getContext())));
                    }
                } else if (error instanceof NoConnectionError) {
                    sendErrorMessage(new Exception(getString(R.string.passport_error_offline)));
                } else {
                    sendErrorMessage(new Exception(getString(R.string.passport_error_invalid_credential)));
                }
            }
        }
    };
}
