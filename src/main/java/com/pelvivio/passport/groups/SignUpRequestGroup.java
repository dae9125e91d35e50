/*
 * Creates an account and then signs the new user in: a CreateUserRequest, then an auth-code
 * request with the same email and password, then a token request whose session goes to the
 * caller's listener. The email and password are kept in fields because the second step runs from a
 * callback after the constructor has returned. Each callback checks the canceled flag, so after
 * cancel() no further step starts and no error is reported.
 */
package com.pelvivio.passport.groups;

import android.content.Context;
import android.util.Log;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.R;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.AuthCodeRequest;
import com.pelvivio.passport.network.CreateUserRequest;
import com.pelvivio.passport.network.TokenRequest;
import com.pelvivio.passport.network.parameters.AuthCodeParametersFactory;
import com.pelvivio.passport.network.parameters.CreateUserParametersFactory;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.network.parameters.TokenParametersFactory;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.VolleyError;

public class SignUpRequestGroup extends PassportGroup {
    private static final String TAG = "SignUpRequestGroup";

    private TokenRequest.TokenListener tokenListener;
    private String email;
    private String password;

    public SignUpRequestGroup(Context context,
                              TokenRequest.TokenListener listener,
                              String firstname,
                              String lastname,
                              String email,
                              String password,
                              String dateOfBirth) {
        super(context);

        this.tokenListener = listener;
        this.email = email;
        this.password = password;

        // The same password fills both the password field and its repeat.
        PassportParameters parameters = CreateUserParametersFactory.createTokenFactory()
                .setFirstname(firstname)
                .setLastname(lastname)
                .setEmail(email)
                .setPassword(password)
                .setPasswordrepeat(password)
                .setDateOfBirth(dateOfBirth)
                .build();

        request = new CreateUserRequest(parameters, createListener);
        ActivePassport.getQueue().add(request);
    }

    private CreateUserRequest.CreateUserListener createListener = new CreateUserRequest.CreateUserListener() {
        @Override
        public void onSuccessResponse() {
            if(!canceled) {
                Log.d(TAG, "user create success! and start login automatically.");

                PassportParameters parameters = AuthCodeParametersFactory.createACFactory()
                        .setUsername(email)
                        .setPassword(password)
                        .setRemember("true")
                        .build();

                // This auth-code request is not stored in request, so cancel() does not abort it;
                // only the canceled check in codeListener stops the chain.
                ActivePassport.getQueue().add(new AuthCodeRequest(parameters, codeListener));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error is logged even after cancel(); only the listener call is suppressed.
            Log.e(TAG, "VolleyError", error);

            if(!canceled) {
                tokenListener.onErrorResponse(error);
            }
        }
    };


    private AuthCodeRequest.AuthCodeListener codeListener = new AuthCodeRequest.AuthCodeListener() {
        @Override
        public void onSuccessResponse(PassportSession session) {

            if(!canceled) {
                Log.d(TAG, "response = " + session);

                // The auth code from the session is exchanged for tokens, as in the sign-in chain.
                PassportParameters parameters = TokenParametersFactory.createTokenFactory()
                        .setAuthCode(session.getAuthCode())
                        .build();

                // The token request is stored in request so that cancel() also stops its delivery.
                request = new TokenRequest(session, parameters, tokenListener);
                ActivePassport.getQueue().add(request);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "VolleyError", error);
            // Any failure of the automatic login, whatever its cause, reaches the caller as an
            // invalid-credential PassportError; the original error is only logged.
            PassportError newError = new PassportError("Login", R.string.passport_error_invalid_credential);
            if(!canceled) {
                tokenListener.onErrorResponse(newError);
            }
        }
    };
}
