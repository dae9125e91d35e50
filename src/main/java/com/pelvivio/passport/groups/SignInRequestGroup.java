/*
 * Runs a sign-in chain: an auth-code request with the user's credentials, then a token request
 * with the returned code, and in user mode a user request after that. The constructor that is
 * called decides the mode: one of tokenListener and userListener is set and the other is null, and
 * the shared authCodeListener branches on which one is non-null. The first two steps each replace
 * the inherited request field, so cancel() stops whichever of them is current, and the canceled
 * flag keeps later steps from starting or reporting.
 */
package com.pelvivio.passport.groups;

import android.content.Context;
import android.util.Log;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.AuthCodeRequest;
import com.pelvivio.passport.network.TokenRequest;
import com.pelvivio.passport.network.UserPrimitiveRequest;
import com.pelvivio.passport.network.UserRequest;
import com.pelvivio.passport.network.parameters.AuthCodeParametersFactory;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.network.parameters.TokenParametersFactory;
import com.android.volley.VolleyError;

public class SignInRequestGroup extends PassportGroup {
    private static final String TAG = "SignInRequestGroup";

    private TokenRequest.TokenListener tokenListener;
    private UserRequest.UserListener userListener;

    /**
     * Token mode: after the second step the caller receives the session with its tokens. The
     * remember flag is always sent as true.
     */
    public SignInRequestGroup(Context context, TokenRequest.TokenListener listener, String email, String password, Boolean isReAgree) {
        super(context);
        this.tokenListener = listener;
        this.userListener = null;

        PassportParameters parameters = AuthCodeParametersFactory.createACFactory()
                .setUsername(email)
                .setPassword(password)
                .setRemember("true")
                .setReAgree(isReAgree)
                .build();

        // authCodeListener is a field initialised before the constructor body runs, so it is
        // already non-null here.
        request = new AuthCodeRequest(parameters, authCodeListener);
        ActivePassport.getQueue().add(request);
    }

    /**
     * User mode: once tokens arrive, a user profile is loaded and delivered instead of the
     * session.
     */
    public SignInRequestGroup(Context context, UserRequest.UserListener listener, String email, String password,Boolean isReAgree) {
        super(context);
        this.userListener = listener;
        this.tokenListener = null;

        PassportParameters parameters = AuthCodeParametersFactory.createACFactory()
                .setUsername(email)
                .setPassword(password)
                .setRemember("true")
                .setReAgree(isReAgree)
                .build();

        request = new AuthCodeRequest(parameters, authCodeListener);
        ActivePassport.getQueue().add(request);
    }

    /**
     * Shared handler for the auth-code step. The session it receives carries the auth code that
     * the token request exchanges.
     */
    private AuthCodeRequest.AuthCodeListener authCodeListener = new AuthCodeRequest.AuthCodeListener() {
        @Override
        public void onSuccessResponse(PassportSession session) {

            if(!canceled) {
                Log.d(TAG, "response = " + session);

                PassportParameters parameters = TokenParametersFactory.createTokenFactory()
                        .setAuthCode(session.getAuthCode())
                        .build();

                // Token mode passes the caller's listener straight through, so the final session
                // reaches it unchanged.
                if (null != tokenListener) {
                    // The token request is stored in request so that cancel() also stops its
                    // delivery.
                    request = new TokenRequest(session, parameters, tokenListener);
                    ActivePassport.getQueue().add(request);
                } else if (null != userListener) {
                    request = new TokenRequest(session, parameters, new TokenRequest.TokenListener() {
                        @Override
                        public void onSuccessResponse(PassportSession session) {
                            // When an app name is configured, a full UserRequest with the API
                            // version and app name is sent; otherwise the simpler
                            // UserPrimitiveRequest is used. Neither request is stored in request,
                            // so cancel() does not reach them.
                            if (ActivePassport.getAppName() != null) {
                                UserRequest.Params param = new UserRequest.Params();
                                param.setApiVersion(ActivePassport.getApiVersion());
                                param.setAppName(ActivePassport.getAppName());
                                ActivePassport.getQueue().add(new UserRequest(param, session, userListener));
                            } else {
                                ActivePassport.getQueue().add(new UserPrimitiveRequest(session, userListener));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Token failures in user mode are reported as a user load failure.
                            userListener.onLoadUserFailed(error);
                        }
                    });
                    ActivePassport.getQueue().add(request);
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors from the first step go to whichever listener the constructor set, and nothing
            // is reported after cancel().
            if(!canceled){
                if(null != tokenListener) {
                    tokenListener.onErrorResponse(error);
                }else{
                    userListener.onLoadUserFailed(error);
                }
            }
        }
    };
}
