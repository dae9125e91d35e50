package com.pelvivio.passport.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.R;
import com.pelvivio.passport.data.FacebookUser;
import com.pelvivio.passport.network.FacebookLoginRequest;
import com.pelvivio.passport.network.TokenRequest;
import com.pelvivio.passport.network.parameters.FacebookLoginParametersFactory;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.server.FbWithoutEmailError;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * group wraps all logic to login with facebook.
 * <p>
 * When login, it first uses the current AccessToken.
 * If AccessToken is missing, expired or lacks permissions, then it will start LoginManager
 * to get a new AccessToken.
 */
public class FacebookLoginGroup extends PassportGroup {
    private final static String TAG = "FacebookLoginGroup";

    /**
     * Always requested; email is needed because an account without one cannot log in.
     */
    private final static List<String> BASIC_PERMISSIONS = new ArrayList<>(Arrays.asList("public_profile", "email"));
    /**
     * Shared by all instances; when null only the basic permissions are used.
     */
    private static List<String> optionalPermissions = null;

    private TokenRequest.TokenListener mListener;
    private Fragment mFragment;
    /**
     * Must receive the activity results of the login screen through onActivityResult, or the login
     * callback never runs.
     */
    CallbackManager callbackManager;
    private FacebookUser mFbUser;
    private FbLoginListener mFbListener;

    /**
     * Notified when the Facebook login goes on to fetching the account or sending the login request.
     */
    public interface FbLoginListener {
        void onFbLoginSucceed();
    }

    /**
     * Constructor for the LoginManager flow; the fragment is needed to launch the Facebook login
     * screen and to read error strings.
     */
    public FacebookLoginGroup(Fragment fragment, TokenRequest.TokenListener listener) {
        super(fragment.getActivity());
        mListener = listener;
        mFragment = fragment;

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    Set<String> declinePermission = loginResult.getRecentlyDeniedPermissions();

                    // A user who declined the email permission is turned away at once, since the
                    // account could not be used without email.
                    if (declinePermission.contains("email")) {
                        mListener.onErrorResponse(new PassportError("decline_email", null));
                    } else {
                        AccessToken token = loginResult.getAccessToken();
                        fetchFacebookAccount(token, false);
                    }
                }

                @Override
                public void onCancel() {
                    mListener.onErrorResponse(new PassportError("cancel", null));
                }

                @Override
                public void onError(FacebookException error) {
                    if (mFragment != null) {
                        mListener.onErrorResponse(new VolleyError(mFragment.getString(R.string.passport_error_facebook_cannot_login), error));
                    } else {
                        mListener.onErrorResponse(new VolleyError("Facebook error! Can not login", error));
                    }
                }
            });
    }

    /**
     * Use this constructor to log in by facebook token directly.
     * This class will use the current AccessToken to login
     */
    public FacebookLoginGroup(Context context, TokenRequest.TokenListener listener) {
        // mFragment and callbackManager stay null here, so start and onActivityResult must not be
        // used with this constructor; only loginByFbToken fits.
        super(context);
        mListener = listener;
    }

    /**
     * Use this method to add optional permissions to Facebook login.
     * It will help you to require additional permission when login Facebook.
     * <p>
     * Attention!!! The optional permissions will take effect on next time to login Facebook.
     */
    public static void setOptionalPermissions(List<String> list) {
        optionalPermissions = list;
    }

    /**
     * Try to login Facebook directly. It will use current AccessToken to send request. If not
     * valid (not log in before, AccessToken is out of date, login before is only basic info),
     * it will start LoginManager to get a valid AccessToken.
     */
    public void login(FbLoginListener mFbListener) {
        this.mFbListener = mFbListener;
        // With no optional permissions set, only the basic ones are requested.
        start(optionalPermissions == null);
    }

    /**
     * Facebook login by current AccessToken directly.
     * When the current AccessToken has no email, it will give error back.
     */
    public void loginByFbToken() {
        mFbListener = null;
        fetchFacebookAccount(AccessToken.getCurrentAccessToken(), true);
    }

    public void start() {
        start(optionalPermissions == null);
    }

    private void start(boolean basicOnly) {
        List<String> permissions = new ArrayList<>(BASIC_PERMISSIONS);

        // Optional permissions only join the request when they are set and not basic-only.
        if (!basicOnly && optionalPermissions != null) {
            permissions.addAll(optionalPermissions);
        }

        // The stored token is reused only when it is still valid and already holds every wanted
        // permission, e.g. a token with only public_profile still sends the user to LoginManager.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()
            && isSubset(permissions, AccessToken.getCurrentAccessToken().getPermissions())) {

            AccessToken token = AccessToken.getCurrentAccessToken();
            startFacebookRequest(token);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(mFragment, permissions);
        }
    }

    /**
     * Fetches id, name and email of the Facebook account.
     * <p>
     * When logging in by AccessToken directly, a missing email is reported as an error,
     * otherwise the login starts. When logging in through LoginManager, the account
     * information is passed on to {@link #facebookAccountLogin(String, String, String)}.
     *
     * @param token          use this to get account information
     * @param isLoginByToken is true when use login by AccessToken
     */
    private void fetchFacebookAccount(final AccessToken token, final boolean isLoginByToken) {
        // Called on every fetch, so the listener may hear of success once here and again in
        // facebookAccountLogin.
        if (mFbListener != null) {
            mFbListener.onFbLoginSucceed();
        }

        mFbUser = null;
        GraphRequest request = GraphRequest.newMeRequest(
            token,
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(
                    JSONObject object,
                    GraphResponse response) {

                    // Read from the response rather than the callback's object; a failed request
                    // leaves graphObject null and all three fields null.
                    JSONObject graphObject = response.getJSONObject();
                    String fbId = null;
                    String fbName = null;
                    String email = null;
                    if (graphObject != null) {
                        // Each field is read only if present, so a missing email stays null and is
                        // reported as the missing-email error below.
                        if (graphObject.has("email")) {
                            try {
                                email = graphObject.getString("email");
                            } catch (JSONException e) {
                                Log.e(TAG, "JSONException", e);
                            }
                        }
                        if (graphObject.has("name")) {
                            try {
                                fbName = graphObject.getString("name");
                            } catch (JSONException e) {
                                Log.e(TAG, "JSONException", e);
                            }
                        }
                        if (graphObject.has("id")) {
                            try {
                                fbId = graphObject.getString("id");
                            } catch (JSONException e) {
                                Log.e(TAG, "JSONException", e);
                            }
                        }
                    }

                    if (isLoginByToken) {
                        mFbUser = new FacebookUser(fbId, fbName);
                        if (TextUtils.isEmpty(email)) {
                            mListener.onErrorResponse(new FbWithoutEmailError(mFbUser));
                        } else {
                            // Direct token login goes on with the token that just returned the
                            // account, since no fragment is there to launch LoginManager.
                            startFacebookRequest(token);
                        }
                    }
                    // Means the login is use LoginManager, not AccessToken directly.
                    else {
                        facebookAccountLogin(fbId, email, fbName);
                    }
                }
            });

        Bundle parameters = new Bundle();
        // Email is only returned when asked for in this field list.
        parameters.putString("fields", "id, name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Starts the Facebook login request with the fetched account, or reports an error
     * when the account has no email.
     */
    private void facebookAccountLogin(String fbId, String email, String fbName) {
        mFbUser = new FacebookUser(fbId, fbName, email);

        if (TextUtils.isEmpty(email)) {
            // Cannot read email, the user should accept the permission of email.
            mListener.onErrorResponse(new FbWithoutEmailError(mFbUser));
            return;
        }

        AccessToken token = AccessToken.getCurrentAccessToken();

        // Only the basic permissions are checked here, unlike start, so a valid token missing
        // optional permissions is still used.
        if (token != null && !token.isExpired() && isSubset(BASIC_PERMISSIONS, token.getPermissions())) {
            // Already get email, and current AccessToken satisfy basic permissions
            startFacebookRequest(token);
            if (mFbListener != null) {
                mFbListener.onFbLoginSucceed();
            }
        } else {
            // The current AccessToken is not valid, should get a new one.
            start();
        }
    }

    /**
     * Utility method used to judge the relation of two different List<T>
     *
     * @return true if set contains sub entirely.
     */
    public static <T> boolean isSubset(Collection<T> sub, Collection<T> set) {
        // An empty or null set only contains an empty or null sub; e.g. isSubset([], null) is true
        // and isSubset(["email"], []) is false.
        if (set == null || set.size() == 0) {
            if (sub == null || sub.size() == 0) {
                return true;
            }

            return false;
        }

        // Copied into a hash set so each lookup is constant time rather than a scan of the list.
        HashSet<T> setHash = new HashSet<T>(set);

        for (T t : sub) {
            if (!setHash.contains(t)) {
                return false;
            }
        }
        return true;
    }

    private void startFacebookRequest(AccessToken token) {
        PassportParameters param = FacebookLoginParametersFactory.createTokenFactory()
            .setFbat(token.getToken())
            .build();

        // The Facebook user fetched earlier travels with the request; it is null when the stored
        // token was used straight away.
        FacebookLoginRequest request = new FacebookLoginRequest(param, token.getToken(), mListener, mFbUser);
        ActivePassport.getQueue().add(request);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
