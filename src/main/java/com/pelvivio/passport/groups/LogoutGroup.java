/*
 * Logs the user out as soon as it is constructed. Each of the three constructors builds the same
 * logout parameters, queues a LogoutRequest on the shared ActivePassport queue and keeps it in the
 * inherited request field. logoutListener sends the outcome to whichever listener a constructor
 * set: the older PassportListener, the newer PassportEventListener, or both if both are set. Once
 * canceled is set, every callback is dropped.
 */
package com.pelvivio.passport.groups;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.event.PassportEvent;
import com.pelvivio.passport.network.LogoutRequest;
import com.pelvivio.passport.network.parameters.LogoutParametersFactory;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.android.volley.VolleyError;

public class LogoutGroup extends PassportGroup {
    private final static String TAG = "LogoutGroup";

    /**
     * Each constructor fills only one of these two fields, so the listener checks both for null
     * before calling.
     */
    private ActivePassport.PassportListener ppListener;
    private ActivePassport.PassportEventListener eventListener;

    /**
     * Shared by all three constructors. Its two paths differ only in which listener method and
     * event they produce.
     */
    private LogoutRequest.LogoutListener logoutListener = new LogoutRequest.LogoutListener() {
        @Override
        public void onSuccessResponse(String response) {
            if (!canceled) {
                Log.d(TAG, "log out response = " + response);
                // The cached session is cleared before any listener is told, so listeners already
                // see a logged-out state.
                PassportSession.clearSessionFromCache(context);
                if (ppListener != null) {
                    ppListener.onFinishedLogout();
                }
                if (eventListener != null) {
                    // A successful logout is sent as a LogoutEvent with a null error, and a
                    // failure is sent as a LogoutEvent carrying the VolleyError.
                    eventListener.onPassportEvent(PassportEvent.LogoutEvent(null));
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!canceled) {
                if (ppListener != null) {
                    ppListener.onErrorResponse(error);
                }
                if (eventListener != null) {
                    eventListener.onPassportEvent(PassportEvent.LogoutEvent(error));
                }
            }
        }
    };

    /**
     * @deprecated This constructor is used only when log out with {@link com.pelvivio.passport.ActivePassport.PassportListener}
     * Please use{@link LogoutGroup(Context, ActivePassport.PassportEventListener)} instead
     * Top level Application must have implements{@link com.pelvivio.passport.ActivePassport.PassportEventListener} interface
     */

    @Deprecated
    public LogoutGroup(Activity activity) {
        super(activity);

        // The activity itself must be the listener. A failed cast is thrown again with a message
        // naming the activity.
        try {
            ppListener = (ActivePassport.PassportListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PassportListener");
        }

        PassportParameters param = LogoutParametersFactory
                .createACFactory()
                .build();

        // The request is queued at construction, so creating the group already starts the logout.
        LogoutRequest request = new LogoutRequest(param, logoutListener);
        this.request = request;
        ActivePassport.getQueue().add(request);
    }

    /**
     * Top level Application must have implements{@link com.pelvivio.passport.ActivePassport.PassportEventListener} interface
     */
    public LogoutGroup(Context context, ActivePassport.PassportEventListener listener) {
        super(context);

        // Only the event listener is set here, so the success and error paths produce
        // PassportEvent calls only.
        this.eventListener = listener;

        PassportParameters param = LogoutParametersFactory
                .createACFactory()
                .build();

        LogoutRequest request = new LogoutRequest(param, logoutListener);
        this.request = request;
        ActivePassport.getQueue().add(request);
    }

    /**
     * @deprecated This constructor is used only when log out with {@link com.pelvivio.passport.ActivePassport.PassportListener}
     * Please use{@link LogoutGroup(Context, ActivePassport.PassportEventListener)} instead
     * Top level Application must have implements{@link com.pelvivio.passport.ActivePassport.PassportEventListener} interface
     */

    @Deprecated
    public LogoutGroup(Context context, ActivePassport.PassportListener listener) {
        super(context);

        // Only the older listener is set here, so the results arrive through onFinishedLogout or
        // onErrorResponse.
        this.ppListener = listener;

        PassportParameters param = LogoutParametersFactory
                .createACFactory()
                .build();

        LogoutRequest request = new LogoutRequest(param, logoutListener);
        this.request = request;
        ActivePassport.getQueue().add(request);
    }
}
