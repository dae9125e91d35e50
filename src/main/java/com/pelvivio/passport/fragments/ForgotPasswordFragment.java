/*
 * Collects an email address, checks it, and queues a password-reset request while a cancellable
 * progress dialog is shown. A click on the reset button and the keyboard's done action both lead
 * to startSubmit. startSubmit either sends the validation errors to the host listener or builds
 * the request parameters and adds the request to the shared queue. The request's listener then
 * closes the dialog and reports success or an error message to the host, unless cancel() has set
 * the inherited canceled flag first. onCreateView must run before startSubmit, because it creates
 * the views and the dialog manager that submitting uses.
 */
package com.pelvivio.passport.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.R;
import com.pelvivio.passport.network.ForgotPasswordRequest;
import com.pelvivio.passport.network.parameters.ForgotPasswordParametersFactory;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

public class ForgotPasswordFragment extends PassportFragment {

    private EditText emailEdit;
    private TextView resetPwdButton;
    /**
     * Held so cancel() can stop the request in flight; each valid submit replaces it.
     */
    private ForgotPasswordRequest request;

    /**
     * The flag is stored in the arguments bundle, where the inherited isFirstOne() reads it back.
     */
    public static ForgotPasswordFragment newInstance(boolean isFirstOne) {
        ForgotPasswordFragment fgetFragmenet = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putBoolean(PassportFragment.FIRST_ONE, isFirstOne);
        fgetFragmenet.setArguments(args);
        return fgetFragmenet;
    }

    public ForgotPasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fgetpwd_layout, container, false);

        emailEdit = (EditText) contentView.findViewById(R.id.fgetpwd_email_edtxt);
        emailEdit.setOnEditorActionListener(inputEnterListener);
        resetPwdButton = (TextView) contentView.findViewById(R.id.resetPwd_button);
        resetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubmit();
            }
        });

        // Dismissing the dialog by back press or outside touch calls this fragment's cancel(),
        // which stops the stored request.
        dialogManager = new ProgressDialogManager(getActivity(),
                new ProgressDialogManager.CancelListener() {
                    @Override
                    public void cancel() {
                        ForgotPasswordFragment.this.cancel();
                    }
                }, getResources().getString(R.string.fgtpwd_button_txt));

        return contentView;
    }


    @Override
    protected void startSubmit() {
        boolean found_valid = true;

        // The message opens with a general heading and gains one line per problem found; it is
        // sent only when found_valid ends up false.
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.dialog_correct_des));

        String email = emailEdit.getText().toString();

        // A blank email gets the blank-field line, and the field turns yellow; a non-empty value
        // goes on to the isEmail pattern check instead.
        if(email == null || email.equals("")) {
            found_valid = false;
            sb.append("\nEmail " + getResources().getString(R.string.dialog_blank_txt));
            emailEdit.setBackgroundColor(Color.YELLOW);
        } else {
            if (!isEmail(email)) {
                found_valid = false;
                sb.append("\nEmail " + getResources().getString(R.string.dialog_novalid_txt));
                emailEdit.setBackgroundColor(Color.YELLOW);
            }
        }

        if(found_valid) {
            // Cleared on each submit so that an earlier cancel does not hide this request's
            // response.
            canceled = false;
            dialogManager.showDialog();

            PassportParameters parameters =
                    ForgotPasswordParametersFactory.createForgotPasswordFactory().setEmail(email).build();

            // Built after the dialog is shown, so the dialog's cancel path always finds a request
            // to cancel.
            request = new ForgotPasswordRequest(parameters, fgetListener);

            ActivePassport.getQueue().add(request);

        } else {
            sendErrorMessage(new Exception(sb.toString()));
        }

    }

    private ForgotPasswordRequest.ForgotPasswordListener fgetListener =
            new ForgotPasswordRequest.ForgotPasswordListener() {

                @Override
                public void onSuccessResponse() {

                    // A success that arrives after a cancel is dropped, and the dialog is left
                    // alone, since the cancel itself came through the dialog.
                    if(!canceled) {
                        dialogManager.closeDialog();
                        ppListener.onForgotPasswordCompleted();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is closed on every error, before the canceled check.
                    dialogManager.closeDialog();
                    if(!canceled) {
                        // Server errors supply their own description, a missing connection gets
                        // the offline text, and any other failure gets the generic reset-failure
                        // text.
                        if (error instanceof PassportError) {
                            PassportError passportError = (PassportError) error;
                            sendErrorMessage(new Exception(passportError.getErrorDescription(getContext())));
                        } else if (error instanceof NoConnectionError) {
                            sendErrorMessage(new Exception(getString(R.string.passport_error_offline)));
                        } else {
                            sendErrorMessage(new Exception(getString(R.string.passport_error_reset_password)));
                        }
                    }
                }
            };

    @Override
    public void cancel() {
        // The base cancel() is not called: the flag is set and the stored request is cancelled
        // directly, without touching the inherited group.
        canceled = true;

        request.cancel();
    }
}
