/*
 * Holds the Passport SDK's process-wide configuration in static fields. Each constructor stores
 * the Volley request queue and builds an Environment from the chosen tier, then fills in the app
 * id, secret and redirect URL and sets whether user info is fetched after a token is retrieved.
 * Other classes read this state through the static getters, so an ActivePassport must be
 * constructed before the queue or environment is used, and the most recently constructed
 * instance's values apply to everyone. Instance methods hand out the sign-in, sign-up and
 * forgot-password fragments and start logout through LogoutGroup. UiBinding links the argument
 * objects of the sign-in, join and password screens, and the nested interfaces define the
 * callbacks the host app implements.
 */
package com.pelvivio.passport;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.env.Environment;
import com.pelvivio.passport.env.Environments;
import com.pelvivio.passport.event.PassportEvent;
import com.pelvivio.passport.event.PassportLifecycleEvent;
import com.pelvivio.passport.fragments.AbsForgotPwdFragment;
import com.pelvivio.passport.fragments.AbsJoinFragment;
import com.pelvivio.passport.fragments.AbsSignInFragment;
import com.pelvivio.passport.fragments.ForgotPasswordFragment;
import com.pelvivio.passport.fragments.SignInFragment;
import com.pelvivio.passport.fragments.SignUpFragment;
import com.pelvivio.passport.groups.FacebookLoginGroup;
import com.pelvivio.passport.groups.LogoutGroup;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.RequestQueue;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.List;

public class ActivePassport {

    public final static String PINT_ENVIRONMENT = "https://login-pint.dev.example";
    public final static String INT_ENVIRONMENT = "https://login-int.dev.example";
    public final static String QA_ENVIRONMENT = "https://login-qa.dev.example";
    public final static String REG_ENVIRONMENT = "https://login-reg.dev.example";
    public final static String STAGE_ENVIRONMENT = "https://login-stage.dev.example";
    public final static String PRODUCTION_ENVIRONMENT = "https://login.example";

    /***
     * Debug mode switch of the Passport SDK.
     */
    public static boolean DEBUG = false;

    /**
     * Whether user info is fetched after the access token has been retrieved.
     */
    private static boolean mNeedsUserInfo;

    /**
     * Api version used when fetching user info. Default: 3
     */
    private static Integer mApiVersion = 3;

    /**
     * App name used when fetching user info; null when not provided.
     */
    private static String mAppName;

    /**
     * Environment tiers accepted by the non-deprecated constructors, which pass the chosen value
     * to Environments.build.
     */
    public enum ENV {
        PINT,
        INT,
        QA,
        REG,
        STAGE,
        PROD
    }

    /**
     * Shared Volley queue written by every constructor and returned by getQueue; it stays null
     * until an ActivePassport has been constructed.
     */
    private static RequestQueue queue;

    /**
     * Builds the environment from a string name rather than an ENV value, and turns user-info
     * fetching off.
     */
    @Deprecated
    public ActivePassport(RequestQueue queue, String env, String appId, String appSecret, String redirectUrl) {
        ActivePassport.queue = queue;
        ActivePassport.mEnvironment = Environments.build(env);
        ActivePassport.mEnvironment.setAppId(appId);
        ActivePassport.mEnvironment.setAppSecret(appSecret);
        ActivePassport.mEnvironment.setRedirectUrl(redirectUrl);
        Log.d("PassportRequest", "mEnvironment appId=" + mEnvironment.getAppId());
        ActivePassport.mNeedsUserInfo = false;
    }

    /**
     * Turns user-info fetching on or off according to needsUserInfo and clears the app name, so a
     * later user-info fetch in ActivePassportApi takes the UserPrimitiveRequest path, which sends
     * no app name.
     */
    public ActivePassport(RequestQueue queue, ENV env, String appId, String appSecret, String redirectUrl,
                          boolean needsUserInfo) {
        ActivePassport.queue = queue;
        ActivePassport.mEnvironment = Environments.build(env);
        ActivePassport.mEnvironment.setAppId(appId);
        ActivePassport.mEnvironment.setAppSecret(appSecret);
        ActivePassport.mEnvironment.setRedirectUrl(redirectUrl);
        ActivePassport.mNeedsUserInfo = needsUserInfo;
        ActivePassport.mAppName = null;
    }

    /**
     * Always enables user-info fetching and records appName; with a non-null name,
     * ActivePassportApi fetches user info through UserRequest, sending this name and the api
     * version.
     */
    public ActivePassport(RequestQueue queue, ENV env, String appId, String appSecret, String redirectUrl,
                          String appName) {
        ActivePassport.queue = queue;
        ActivePassport.mEnvironment = Environments.build(env);
        ActivePassport.mEnvironment.setAppId(appId);
        ActivePassport.mEnvironment.setAppSecret(appSecret);
        ActivePassport.mEnvironment.setRedirectUrl(redirectUrl);
        ActivePassport.mAppName = appName;
        ActivePassport.mNeedsUserInfo = true;
    }

    /**
     * Same as passing needsUserInfo = false, so sessions are returned without a fetched user.
     */
    public ActivePassport(RequestQueue queue, ENV env, String appId, String appSecret, String redirectUrl) {
        this(queue, env, appId, appSecret, redirectUrl, false);
    }

    public static String getAppName() {
        return mAppName;
    }

    /**
     * Stays 3 unless reassigned, since nothing in this class writes mApiVersion after its
     * initializer.
     */
    public static Integer getApiVersion() {
        return mApiVersion;
    }

    /**
     * Each of the three fragment getters builds a new fragment on every call, always through
     * newInstance(true).
     */
    public Fragment getSignInFragment() {
        return SignInFragment.newInstance(true);
    }

    public Fragment getSignUpFragment() {
        return SignUpFragment.newInstance(true);
    }

    public Fragment getForgotPasswordFragment() {
        return ForgotPasswordFragment.newInstance(true);
    }

    public static boolean isNeedsUserInfo() {
        return mNeedsUserInfo;
    }

    /**
     * Returns the cached session, or null if its token has expired.
     */
    public PassportSession getPassportSessionFromCache(Context context) {
        PassportSession session = PassportSession.getSessionFromCache(context);
        // Example: a cached session whose isTokenExpired() is true yields null, so a caller sees
        // the same result as when nothing is cached.
        if (null != session
                && session.isTokenExpired()) {
            return null;
        } else {
            return session;
        }
    }

    /**
     * Logout is started by constructing LogoutGroup; the group object is not stored, so nothing
     * here can cancel it.
     */
    @SuppressWarnings("deprecation")
    public void logoutFromPassport(final Activity activity) {
        new LogoutGroup(activity);
    }

    public void logoutFromPassport(final Context context, final PassportEventListener listener) {
        new LogoutGroup(context, listener);
    }

    @Deprecated
    public void logoutFromPassport(final Context context, final PassportListener listener) {
        new LogoutGroup(context, listener);
    }

    /**
     * Initializes the Facebook SDK with the application context only when it is not yet
     * initialized, because LoginManager needs an initialized SDK before logOut.
     */
    public void logoutFromFacebook(final Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
        LoginManager.getInstance().logOut();
    }

    public static RequestQueue getQueue(){
        return queue;
    }

    /**
     * Stored through a static setter on FacebookLoginGroup, not on this instance.
     */
    public void setOptionalFacebookPermissions(List<String> permissions) {
        FacebookLoginGroup.setOptionalPermissions(permissions);
    }

    /**
     * Passport configuration handler.
     */
    private static Environment mEnvironment;

    /**
     * Null until a constructor runs; UiBinding's locale constructor dereferences it without a
     * check.
     */
    public static Environment getEnvironment() {
        return mEnvironment;
    }

    /**
     * Links the argument objects of the sign-in, join and password screens, so the arguments
     * returned by a bind method carry the others.
     */
    public static class UiBinding {
        private AbsSignInFragment.Arguments signInArgs;
        private AbsJoinFragment.Arguments joinArgs;
        private AbsForgotPwdFragment.Arguments forgotPwdArgs;
        /**
         * Reset-password arguments are not checked by checkValidation, so they may be null.
         */
        private AbsForgotPwdFragment.Arguments resetPwdArgs;

        public UiBinding(AbsSignInFragment.Arguments signIn, AbsJoinFragment.Arguments join, AbsForgotPwdFragment.Arguments forgot, AbsForgotPwdFragment.Arguments reset) {
            this.signInArgs = signIn;
            this.joinArgs = join;
            this.forgotPwdArgs = forgot;
            this.resetPwdArgs = reset;
        }

        /**
         * Also sets the locale on the shared Environment, so an ActivePassport must have been
         * constructed first or this throws NullPointerException.
         */
        public UiBinding(AbsSignInFragment.Arguments signIn, AbsJoinFragment.Arguments join, AbsForgotPwdFragment.Arguments forgot, AbsForgotPwdFragment.Arguments reset, String locale) {
            this.signInArgs = signIn;
            this.joinArgs = join;
            this.forgotPwdArgs = forgot;
            this.resetPwdArgs = reset;
            ActivePassport.getEnvironment().setLocale(locale);
        }

        /**
         * Returns null when sign-in, join or forgot-password arguments are missing; otherwise the
         * sign-in arguments get join, forgot, reset and themselves attached.
         */
        public AbsSignInFragment.Arguments bindWithSignIn() {
            if (!this.checkValidation())
                return null;
            // Clearing join's own links first means the join arguments nested inside sign-in hold
            // no sign-in or forgot-password arguments of their own.
            joinArgs
                    .addForgotPwdArguments(null)
                    .addSignInArguments(null);
            return signInArgs
                    .addJoinArguments(joinArgs)
                    .addForgotPwdArguments(forgotPwdArgs)
                    .addResetPwdArguments(resetPwdArgs)
                    .addSelf(signInArgs);
        }

        /**
         * Counterpart of bindWithSignIn for the join screen: returns null on missing arguments,
         * and join receives no reset-password arguments directly.
         */
        public AbsJoinFragment.Arguments bindWithJoin() {
            if (!this.checkValidation())
                return null;
            // The sign-in arguments nested inside join drop their join and forgot links but keep
            // the reset-password arguments.
            signInArgs
                    .addJoinArguments(null)
                    .addForgotPwdArguments(null)
                    .addResetPwdArguments(resetPwdArgs);
            return joinArgs
                    .addSignInArguments(signInArgs)
                    .addForgotPwdArguments(forgotPwdArgs)
                    .addSelf(joinArgs);
        }

        /**
         * True only when sign-in, join and forgot-password arguments are all non-null.
         */
        private boolean checkValidation() {
            if (null == signInArgs)
                return false;
            if (null == joinArgs)
                return false;
            if (null == forgotPwdArgs)
                return false;
            return true;
        }
    }

    /**
     * Callback used by the non-deprecated logoutFromPassport overload.
     */
    public interface PassportEventListener {
        void onPassportEvent(PassportEvent event);
    }

    public interface PassportLifecycleListener {
        void onPassportLifecycle(PassportLifecycleEvent event);
    }

    public interface PassportUiTransitionListener {
        void pushFragment(int containerViewId, Fragment Target, String Tag);
    }

    /**
     * UI hooks for showing and hiding a loading state and for error dialogs, one variant with a
     * button label, title and click listener.
     */
    public interface PassportUiListener {
        void showLoading(String msg);
        void hideLoading();
        void showErrorDialog(final Context context, String message);
        void showErrorDialogWithAction(final Context context, String message,
                                       String positiveText, String titleText, final DialogInterface.OnClickListener onClickListener);
    }

    /**
     * Older combined callback, still accepted by the deprecated logoutFromPassport overload.
     */
    @Deprecated
    public interface PassportListener {
        void onGotSession(PassportSession session);

        void onFinishRevokeRefreshToken();

        void onFinishedLogout();

        void onForgotPasswordCompleted();

        void onErrorResponse(Exception exception);

        boolean onVerifyEmail(String email);
        String getEmail();
        void onFragmentChanged(Fragment f);

        public PassportError consumePassportError();

        public void reportError(PassportError error, String code);
    }
}
