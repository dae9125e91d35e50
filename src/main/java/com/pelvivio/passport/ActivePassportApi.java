/*
 * Wraps the Passport sign-in, sign-up, password reset, Facebook login and configuration calls
 * behind listener interfaces, posting sign-in, sign-up and password results to the Handler given
 * to the constructor. Each public method that starts work first requires that Handler to be
 * non-null, then builds a request or request group whose callback posts the listener call and
 * clears the field holding the in-flight work. Those fields let cancelAllRequests cancel whatever
 * is still pending; starting a second call of the same kind replaces the held reference, so only
 * the latest can be cancelled. Requests added directly to a queue go through
 * ActivePassport.getQueue(), so an ActivePassport must have been constructed first.
 */
package com.pelvivio.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.pelvivio.passport.data.MobileUser;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.event.PassportEvent;
import com.pelvivio.passport.fragments.AbsSignInFragment;
import com.pelvivio.passport.groups.ConfigurationRequestGroup;
import com.pelvivio.passport.groups.FacebookLoginGroup;
import com.pelvivio.passport.groups.SignInRequestGroup;
import com.pelvivio.passport.groups.SignUpRequestGroup;
import com.pelvivio.passport.network.ForgotPasswordRequest;
import com.pelvivio.passport.network.TokenRequest;
import com.pelvivio.passport.network.UserPrimitiveRequest;
import com.pelvivio.passport.network.UserRequest;
import com.pelvivio.passport.network.parameters.ForgotPasswordParametersFactory;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.android.volley.VolleyError;

public class ActivePassportApi {

    /**
     * Each of these fields holds the pending operation of one kind: set when started, nulled in
     * its callback or by cancelAllRequests.
     */
    private SignInRequestGroup signInRequestGroup;

    private SignUpRequestGroup signUpRequestGroup;

    private ForgotPasswordRequest forgotPasswordRequest;

    private FacebookLoginGroup facebookLoginGroup;

    private ConfigurationRequestGroup configurationRequestGroup;

    private static final String LOGTAG = ActivePassportApi.class.getSimpleName();

    /**
     * Thread on which listener callbacks run; when null, every public method that starts a request
     * throws RuntimeException before doing anything.
     */
    private Handler handler;

    public ActivePassportApi(Handler handler) {
        this.handler = handler;
    }

    /**
     * Both callbacks carry the event type: SignIn for password sign-in, FbSignIn or FbSignUp for
     * Facebook logins.
     */
    public interface SignInListener {
        void onSignedIn(PassportEvent.Type type, PassportSession passportSession);

        void onSignInFailed(PassportEvent.Type type, VolleyError error);
    }

    public interface SignUpListener {
        void onSignedUp(PassportSession passportSession);

        void onSignUpFailed(VolleyError error);
    }

    public interface ForgotPasswordListener {
        void onPasswordForgotten();

        void onForgotPasswordFailed(VolleyError error);
    }

    /**
     * Delivers the session from the token request without fetching user info.
     */
    public void signIn(Context context, String email, String password, Boolean rememberMe, final SignInListener listener) {
        if (handler == null) {
            throw new RuntimeException("Handler of ActivePassportApi NullPointException.");
        }
        signInRequestGroup = new SignInRequestGroup(context, new TokenRequest.TokenListener() {
            @Override
            public void onSuccessResponse(final PassportSession response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignedIn(PassportEvent.Type.SignIn, response);
                    }
                });
                // Nulled after the post is queued, so a later cancelAllRequests skips a sign-in
                // that has already finished.
                signInRequestGroup = null;
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignInFailed(PassportEvent.Type.SignIn, volleyError);
                    }
                });
                signInRequestGroup = null;
            }
        }, email, password, rememberMe);
    }

    /**
     * Uses the UserListener form of SignInRequestGroup, so the listener receives a session that
     * already has the MobileUser attached.
     */
    public void signInWithinUserInfo(final Context context, String email, String password,
                                     Boolean rememberMe, final SignInListener listener) {
        if (handler == null) {
            throw new RuntimeException("Handler of ActivePassportApi NullPointException.");
        }
        signInRequestGroup = new SignInRequestGroup(context, new UserRequest.UserListener() {
            @Override
            public void onLoadUser(MobileUser mobileUser, final PassportSession passportSession) {
                // The user is attached and the session stored before posting, so the cached
                // session already includes the user when onSignedIn runs.
                passportSession.setMobileUser(mobileUser);
                passportSession.storeSession(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignedIn(PassportEvent.Type.SignIn, passportSession);
                    }
                });
                signInRequestGroup = null;
            }

            @Override
            public void onLoadUserFailed(final VolleyError volleyError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignInFailed(PassportEvent.Type.SignIn, volleyError);
                    }
                });
                signInRequestGroup = null;
            }
        }, email, password, rememberMe);
    }

    /**
     * Builds forgot-password parameters from the email alone and queues the request, keeping it in
     * forgotPasswordRequest so cancelAllRequests can cancel it.
     */
    public void resetPassword(String email, final ForgotPasswordListener listener) {
        if (handler == null) {
            throw new RuntimeException("Handler of ActivePassportApi NullPointException.");
        }
        PassportParameters parameters =
                ForgotPasswordParametersFactory.createForgotPasswordFactory().setEmail(email).build();
        forgotPasswordRequest = new ForgotPasswordRequest(parameters, new ForgotPasswordRequest.ForgotPasswordListener() {
            @Override
            public void onSuccessResponse() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPasswordForgotten();
                    }
                });
                forgotPasswordRequest = null;
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onForgotPasswordFailed(volleyError);
                    }
                });
                forgotPasswordRequest = null;
            }
        });
        // Throws NullPointerException if no ActivePassport has been constructed, since the shared
        // queue is null until then.
        ActivePassport.getQueue().add(forgotPasswordRequest);
    }

    public void join(String email, String password, String firstName,
                     String lastName, String birthDate, final SignUpListener listener) {
        if (handler == null) {
            throw new RuntimeException("Handler of ActivePassportApi NullPointException.");
        }
        // Passes null as the context and the fields in the order firstName, lastName, email,
        // password, birthDate, which differs from this method's parameter order.
        signUpRequestGroup = new SignUpRequestGroup(null, new TokenRequest.TokenListener() {
            @Override
            public void onSuccessResponse(final PassportSession passportSession) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignedUp(passportSession);
                    }
                });
                signUpRequestGroup = null;
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignUpFailed(volleyError);
                    }
                });
                signUpRequestGroup = null;
            }
        }, firstName, lastName, email, password, birthDate);
    }

    /**
     * Shared by both Facebook entry points: on token success it either posts the session at once
     * or first fetches user info, depending on the ActivePassport configuration.
     */
    private TokenRequest.TokenListener getFbTokenListener(final Context context, final SignInListener listener,
                                             final PassportEvent.Type type) {
        return new TokenRequest.TokenListener() {
            @Override
            public void onSuccessResponse(final PassportSession passportSession) {
                Log.d(LOGTAG, LOGTAG + " facebookLogin success");
                // Example: constructed with needsUserInfo true and no app name, a
                // UserPrimitiveRequest runs; constructed with appName "x", a UserRequest runs with
                // apiVersion 3 and "x"; with needsUserInfo false, the session is posted unchanged.
                if (ActivePassport.isNeedsUserInfo()) {
                    if (ActivePassport.getAppName() == null) {
                        ActivePassport.getQueue().add(new UserPrimitiveRequest(passportSession, new UserRequest.UserListener() {
                            @Override
                            public void onLoadUser(MobileUser mobileUser, final PassportSession session) {
                                // Attaching the user and storing the session before posting keeps
                                // the cache in step with what the listener receives; the
                                // UserRequest branch below does the same.
                                session.setMobileUser(mobileUser);
                                session.storeSession(context);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSignedIn(type, session);
                                    }
                                });
                            }

                            @Override
                            public void onLoadUserFailed(final VolleyError volleyError) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSignInFailed(type, volleyError);
                                    }
                                });
                            }
                        }));
                    } else {
                        UserRequest.Params params = new UserRequest.Params();
                        params.setApiVersion(ActivePassport.getApiVersion());
                        params.setAppName(ActivePassport.getAppName());
                        ActivePassport.getQueue().add(new UserRequest(params, passportSession, new UserRequest.UserListener() {
                            @Override
                            public void onLoadUser(MobileUser mobileUser, final PassportSession session) {
                                session.setMobileUser(mobileUser);
                                session.storeSession(context);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSignedIn(type, session);
                                    }
                                });
                            }

                            @Override
                            public void onLoadUserFailed(final VolleyError volleyError) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSignInFailed(type, volleyError);
                                    }
                                });
                            }
                        }));
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSignedIn(type, passportSession);
                        }
                    });
                }
                // Cleared as soon as the token arrives, while a user-info request queued above may
                // still be pending; that request is not held in a field, so cancelAllRequests does
                // not reach it.
                facebookLoginGroup = null;
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                Log.e(LOGTAG, "SignInByFacebookError", volleyError);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignInFailed(type, volleyError);
                    }
                });
                facebookLoginGroup = null;
            }
        };
    }

    /**
     * Facebook login by fragment.
     */
    public void facebookLogin(final Fragment fragment, final SignInListener listener,
                              final FacebookLoginGroup.FbLoginListener fbLoginListener) {
        if (handler == null) {
            throw new RuntimeException("Handler of ActivePassportApi NullPointException.");
        }
        // A fragment tagged AbsSignInFragment.TAG reports FbSignIn; any other tag, including null,
        // reports FbSignUp.
        String tag = fragment.getTag();
        PassportEvent.Type type;
        if (AbsSignInFragment.TAG.equals(tag)) {
            type = PassportEvent.Type.FbSignIn;
        } else {
            type = PassportEvent.Type.FbSignUp;
        }
        facebookLoginGroup = new FacebookLoginGroup(fragment, getFbTokenListener(fragment.getContext(), listener, type));
        facebookLoginGroup.login(fbLoginListener);
    }

    /**
     * Facebook token login.
     */
    public void fbTokenLogin(final Context context, final SignInListener listener) {
        if (handler == null) {
            throw new RuntimeException("Handler of ActivePassportApi NullPointException.");
        }

        // Always reports FbSignIn; this group is built from a Context instead of a Fragment and
        // logs in through loginByFbToken.
        PassportEvent.Type type = PassportEvent.Type.FbSignIn;
        facebookLoginGroup = new FacebookLoginGroup(context, getFbTokenListener(context, listener, type));
        facebookLoginGroup.loginByFbToken();
    }

    /**
     * Forwards activity results to the held Facebook login group; results arriving after a
     * callback or cancelAllRequests has cleared it are ignored.
     */
    public void facebookActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookLoginGroup != null) {
            facebookLoginGroup.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancels and clears the sign-in, forgot-password, sign-up and Facebook operations still held;
     * the configuration group is not included.
     */
    public void cancelAllRequests() {
        if (signInRequestGroup != null) {
            signInRequestGroup.cancel();
            signInRequestGroup = null;
        }
        if (forgotPasswordRequest != null) {
            forgotPasswordRequest.cancel();
            forgotPasswordRequest = null;
        }
        if (signUpRequestGroup != null) {
            signUpRequestGroup.cancel();
            signUpRequestGroup = null;
        }
        if (facebookLoginGroup != null) {
            facebookLoginGroup.cancel();
            facebookLoginGroup = null;
        }
    }

    /**
     * The listener goes straight to ConfigurationRequestGroup, so unlike the other calls its
     * results are not posted through this class's Handler.
     */
    public void fetchConfigurations(Context context, ConfigurationRequestGroup.FetchConfigurationListener listener) {
        if (handler == null) {
            throw new RuntimeException("Handler of ActivePassportApi NullPointException.");
        }
        configurationRequestGroup = new ConfigurationRequestGroup(context, listener);
    }
}
