/*
 * Builds the sign-up screen, checks the typed name, email, passwords and picked birth date, and
 * then either sends a sign-up request or starts a Facebook login through FacebookLoginGroup. Both
 * paths report to the same tokenListener, which closes the progress dialog and hands a session or
 * an error to ppListener. The date pickers write dateOfBirth and mYear, mMonth and mDay, and
 * startSubmit later reads them for the blank check and the age check. onCreateView has to run
 * before any submit, because it binds every field and creates dialogManager.
 */
package com.pelvivio.passport.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivio.passport.R;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.groups.FacebookLoginGroup;
import com.pelvivio.passport.groups.SignUpRequestGroup;
import com.pelvivio.passport.network.TokenRequest;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignUpFragment extends PassportFragment {
    public static final String TERMSOFUSELINK = "http://www.passport.example/information/terms-of-use.htm";
    public static final String PRIVACYPOLICYLINK = "http://www.passport.example/information/privacy-policy.htm";

    /**
     * Minimum age in whole years. startSubmit rejects only when age < 13, so a user who turned 13
     * today passes.
     */
    private static final int SIGN_UP_AGE_LIMIT = 13;

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmPwdEdit;
    private EditText dateOfBirthEdit;
    /**
     * Birth date as day/month/year text, for example "7/5/Y". It is sent with the sign-up request
     * and stays null until a date is picked.
     */
    private String dateOfBirth;
    /**
     * Same picked date as numbers with a 1-based month, kept for the age calculation in
     * startSubmit.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private TextView signInLinkButton;
    private TextView termsOfUseLinkButton;
    private TextView privacyPolicyLinkButton;
    private TextView signUpButton;
    private TextView facebookLinkButton;

    /**
     * Created on the first Facebook tap and reused after that, so onActivityResult can forward to
     * the same instance.
     */
    private FacebookLoginGroup mGroup;

    /**
     * Stores the flag in the fragment arguments under "FIRST_ONE".
     */
    public static SignUpFragment newInstance(boolean isFirstOne) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putBoolean("FIRST_ONE", isFirstOne);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_layout, container, false);
        signInLinkButton = (TextView) view.findViewById(R.id.signin_txtview_signup);
        signInLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this is the first fragment, the link opens a new sign-in fragment flagged
                // as not first. Otherwise it passes null to onFragmentChanged.
                if (isFirstOne()) {
                    ppListener.onFragmentChanged(SignInFragment.newInstance(false));
                } else {
                    ppListener.onFragmentChanged(null);
                }

            }
        });
        firstNameEdit = (EditText) view.findViewById(R.id.firstname_edtxt);
        lastNameEdit = (EditText) view.findViewById(R.id.lastname_editxt);
        emailEdit = (EditText) view.findViewById(R.id.email_editxt_signup);
        passwordEdit = (EditText) view.findViewById(R.id.pwd_editxt_signup);
        confirmPwdEdit = (EditText) view.findViewById(R.id.confirm_pwd_editxt);
        dateOfBirthEdit = (EditText) view.findViewById(R.id.dob_editxt);
        // TYPE_NULL gives the field no soft-keyboard input type. Its text is filled in by the date
        // pickers attached in datePickerDialogSet.
        dateOfBirthEdit.setInputType(InputType.TYPE_NULL);
        dateOfBirthEdit.setOnEditorActionListener(inputEnterListener);
        signUpButton = (TextView) view.findViewById(R.id.signup_button);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubmit();
            }
        });
        // Must run after dateOfBirthEdit is bound above, because it attaches its click and focus
        // listeners to that field.
        datePickerDialogSet();
        termsOfUseLinkButton = (TextView) view.findViewById(R.id.termsofuse_txtvw);
        privacyPolicyLinkButton = (TextView) view.findViewById(R.id.privacy_txtvw);
        // Each link opens its fixed address with an ACTION_VIEW intent, which lets the system pick
        // a viewer.
        termsOfUseLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(TERMSOFUSELINK));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
        privacyPolicyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(PRIVACYPOLICYLINK));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
        facebookLinkButton = (TextView) view.findViewById(R.id.facebook_signup_txtvw);
        facebookLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the fragment constructor of FacebookLoginGroup, which registers the
                // login callback, and passes the same tokenListener that a normal sign-up uses.
                if (mGroup == null) {
                    mGroup = new FacebookLoginGroup(SignUpFragment.this, tokenListener);
                }
                mGroup.start();

            }
        });

        // The progress dialog is titled with the join text, and its cancel action is routed to
        // this fragment's cancel.
        dialogManager = new ProgressDialogManager(getActivity(), new ProgressDialogManager.CancelListener() {
            @Override
            public void cancel() {
                SignUpFragment.this.cancel();
            }
        }, getResources().getString(R.string.text_join_upper));

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to FacebookLoginGroup, which passes it to its CallbackManager so the
        // registered login callback can fire. mGroup is set only after the Facebook button has
        // been tapped.
        mGroup.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by SignUpRequestGroup and FacebookLoginGroup, so both the form sign-up and the
     * Facebook login end here.
     */
    private TokenRequest.TokenListener tokenListener = new TokenRequest.TokenListener() {
        @Override
        public void onSuccessResponse(PassportSession session) {
            // A session is delivered, and the dialog closed, only while the attempt has not been
            // canceled.
            if (!canceled) {
                dialogManager.closeDialog();
                ppListener.onGotSession(session);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On error the dialog is closed before the canceled check, so it closes whether or not
            // the attempt was canceled.
            dialogManager.closeDialog();
            if (!canceled) {
                if (error instanceof PassportError) {
                    PassportError passportEror = (PassportError) error;
                    String errorcode = passportEror.getErrorCode();
                    String errorDes;
                    // FacebookLoginGroup reports "cancel" when the user backs out of the login, so
                    // no message is shown. "Login" leaves this screen through goBackWithError, and
                    // any other code shows its localized description.
                    if ("cancel".equals(errorcode)) {
                        //login cancel
                    } else if ("Login".equals(errorcode)) {
                        goBackWithError(passportEror);
                    } else {
                        errorDes = passportEror.getErrorDescription(getContext());
                        sendErrorMessage(new Exception(errorDes));
                    }
                } else if (error instanceof NoConnectionError) {
                    // A NoConnectionError shows the offline text. Any other non-passport error
                    // shows the generic create-account failure text.
                    sendErrorMessage(new Exception(getString(R.string.passport_error_offline)));
                } else {
                    String errorDes = getString(R.string.passport_error_create_account);
                    sendErrorMessage(new Exception(errorDes));
                }
            }
        }
    };

    private void goBackWithError(PassportError error) {
        // Reports the error together with the email typed in the form, then calls
        // onFragmentChanged(null), the same call the sign-in link makes when this fragment is not
        // the first one.
        ppListener.reportError(error, emailEdit.getText().toString());
        ppListener.onFragmentChanged(null);
    }

    /**
     * Checks every field without stopping at the first problem and highlights each bad field in
     * yellow. Each problem adds one line to a message that starts with the correction text. The
     * result is either one combined error message or one sign-up request.
     */
    @Override
    protected void startSubmit() {
        boolean success = true;
        StringBuffer messageSb = new StringBuffer();
        messageSb.append(getResources().getString(R.string.dialog_correct_des));
        String firstname = firstNameEdit.getText().toString();
        String lastname = lastNameEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String pwdConfirm = confirmPwdEdit.getText().toString();

        /** First Name Part **/
        if (firstname == null || firstname.equals("")) {
            success = false;
            messageSb.append("\nFirst name "
                    + getResources().getString(R.string.dialog_blank_txt));
            firstNameEdit.setBackgroundColor(Color.YELLOW);
        }

        /** Last Name Part **/
        if (lastname == null || lastname.equals("")) {
            success = false;
            messageSb.append("\nLast name "
                    + getResources().getString(R.string.dialog_blank_txt));
            lastNameEdit.setBackgroundColor(Color.YELLOW);
        }

        /** Email Part **/
        if (email == null || email.equals("")) {
            success = false;
            messageSb.append("\nEmail "
                    + getResources().getString(R.string.dialog_blank_txt));
            emailEdit.setBackgroundColor(Color.YELLOW);
        } else {
            // The email format is checked only when the field is not blank, so a field is never
            // reported twice.
            if (!isEmail(email)) {
                success = false;
                messageSb.append("\nEmail "
                        + getResources().getString(R.string.dialog_novalid_txt));
                emailEdit.setBackgroundColor(Color.YELLOW);
            }
        }

        /** Password Part **/
        if (password == null || password.equals("")) {
            success = false;
            messageSb.append("\nPassword "
                    + getResources().getString(R.string.dialog_blank_txt));
            passwordEdit.setBackgroundColor(Color.YELLOW);
        }

        if (pwdConfirm == null || pwdConfirm.equals("")) {
            success = false;
            messageSb.append("\nPassword Confirm "
                    + getResources().getString(R.string.dialog_blank_txt));
            confirmPwdEdit.setBackgroundColor(Color.YELLOW);
        } else {
            // The match is checked only when the confirmation is filled in, and both password
            // fields are highlighted on a mismatch.
            if (!password.equals(pwdConfirm)) {
                success = false;
                messageSb.append("\n"
                        + getResources().getString(R.string.dialog_pwdnotmatch_txt));
                passwordEdit.setBackgroundColor(Color.YELLOW);
                confirmPwdEdit.setBackgroundColor(Color.YELLOW);
            }
        }


        // Example: with a year difference of 13, a current 1-based month of 3 and a birth month of
        // 5, the month test holds, so age drops to 12 and the sign-up is rejected.
        Calendar c = Calendar.getInstance();
        // Year difference, less one when this year's birthday has not yet come (mMonth is 1-based).
        int age = c.get(Calendar.YEAR) - mYear;
        if (c.get(Calendar.MONTH) + 1 < mMonth
                || (c.get(Calendar.MONTH) + 1 == mMonth && c.get(Calendar.DAY_OF_MONTH) < mDay)) {
            age--;
        }
        /** Date of birth Part **/
        if (dateOfBirth == null || dateOfBirth.equals("")) {
            success = false;
            messageSb.append("\nDate of birth "
                    + getResources().getString(R.string.dialog_blank_txt));
            dateOfBirthEdit.setBackgroundColor(Color.YELLOW);
        } else {
            // age is consulted only in this branch, when dateOfBirth is set. The same onDateSet
            // call that writes dateOfBirth also writes mYear, mMonth and mDay.
            if (age < SIGN_UP_AGE_LIMIT) {
                success = false;
                messageSb.append("\n"
                        + getResources().getString(R.string.signup_overage_txt));
                dateOfBirthEdit.setBackgroundColor(Color.YELLOW);
            }
        }

        if (success) {
            // Clears canceled so tokenListener acts on the callbacks of this new request.
            // Constructing SignUpRequestGroup is what starts the request, and it is kept in group.
            canceled = false;
            dialogManager.showDialog();
            group = new SignUpRequestGroup(getActivity(), tokenListener, firstname, lastname, email, password, dateOfBirth);
        } else {
            sendErrorMessage(new Exception(messageSb.toString()));
        }
    }

    /**
     * Attaches two ways to pick the date. A click opens the picker at the last picked date, and
     * gaining focus opens it at today. Both write the same fields.
     */
    public void datePickerDialogSet() {


        // Captured once, when this method runs from onCreateView, so "today" is the day the view
        // was built.
        final Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        dateOfBirthEdit.setOnClickListener(new View.OnClickListener() {

            private boolean opened = false;

            @Override
            public void onClick(View v) {
                if (!opened) {
                    Calendar dodCalendar = today;
                    // Restores the earlier choice by parsing dateOfBirth. With "/" separators,
                    // single-digit day and month values such as "7/5/Y" still parse against
                    // dd/MM/yyyy. If the parse fails, the picker starts at today.
                    if (dateOfBirth != null && dateOfBirth.length() > 0) {
                        DateFormat dodPassportFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Date dod = null;
                        try {
                            dod = dodPassportFormat.parse(dateOfBirth);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (dod != null) {
                            dodCalendar = Calendar.getInstance();
                            dodCalendar.setTime(dod);
                        }
                    }
                    // Calendar.MONTH is 0-based, which is the form DatePickerDialog expects, so no
                    // adjustment is needed when opening.
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(
                            getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // The picker's month is 0-based. Picking month 4, day 7 of
                                    // year Y shows "Y-5-7" in the field and stores "7/5/Y" with
                                    // mMonth = 5.
                                    monthOfYear++;
                                    dateOfBirthEdit.setText(year + "-"
                                            + monthOfYear + "-" + dayOfMonth);
                                    dateOfBirth = dayOfMonth + "/" + monthOfYear
                                            + "/" + year;
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                }

                            },


                            dodCalendar.get(Calendar.YEAR), dodCalendar.get(Calendar.MONTH),
                            dodCalendar.get(Calendar.DAY_OF_MONTH)


                    );

                    datePickerDialog.show();
                }


            }

        });

        // Opens a new picker each time focus arrives, always starting at today and ignoring any
        // earlier choice.
        dateOfBirthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(
                            getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    monthOfYear++;
                                    dateOfBirthEdit.setText(year + "-"
                                            + monthOfYear + "-" + dayOfMonth);
                                    dateOfBirth = dayOfMonth + "/" + monthOfYear
                                            + "/" + year;
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                }

                            },


                            today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                            today.get(Calendar.DAY_OF_MONTH)

                    );

                    datePickerDialog.show();
                }
            }

        });
    }
}
