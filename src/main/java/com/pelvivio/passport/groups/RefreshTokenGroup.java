/*
 * Starts a token refresh as soon as it is constructed. It checks the session and its refresh
 * token, builds refresh parameters and queues a TokenRequest whose result goes straight to the
 * listener. A failed check is reported through the listener's error callback synchronously, inside
 * the constructor, and nothing is queued.
 */
package com.pelvivio.passport.groups;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.TokenRequest;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.network.parameters.RefreshTokenParametersFactory;
import com.android.volley.VolleyError;

public class RefreshTokenGroup extends PassportGroup {
    private static final String TAG = "RefreshTokenGroup";

    private TokenRequest.TokenListener tokenListener;

    public RefreshTokenGroup(Context context, TokenRequest.TokenListener listener, PassportSession pSession) {
        super(context);

        this.tokenListener = listener;

        if(pSession == null) {
            listener.onErrorResponse(new VolleyError("Passport session can not be null!", new NullPointerException("Passport session is empty!")));
            return;
        }

        if (TextUtils.isEmpty(pSession.getRefreshToken())) {
            tokenListener.onErrorResponse(new VolleyError("Refresh token can not be empty!"));
            return;
        }

        PassportParameters parameters = RefreshTokenParametersFactory.createTokenFactory()
                .setRefreshToken(pSession.getRefreshToken())
                .build();

        request = new TokenRequest(pSession, parameters, tokenListener);
        // The request is stored in the inherited field before it is queued, so cancel() can reach
        // it.
        ActivePassport.getQueue().add(request);
    }
}
