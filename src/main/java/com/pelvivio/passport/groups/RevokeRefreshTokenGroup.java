/*
 * Queues a request that revokes the given refresh token as soon as the group is constructed, and
 * the listener receives the outcome directly. A null or empty token is reported synchronously
 * through the listener's error callback, and then no request is queued.
 */
package com.pelvivio.passport.groups;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.network.RevokeRefreshTokenRequest;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.network.parameters.RevokeRefreshTokenParametersFactory;
import com.android.volley.VolleyError;

public class RevokeRefreshTokenGroup extends PassportGroup {
    private static final String TAG = "RefreshTokenGroup";

    private RevokeRefreshTokenRequest.RevokeTokenListener tokenListener;

    public RevokeRefreshTokenGroup(Context context, RevokeRefreshTokenRequest.RevokeTokenListener listener, String refreshToken) {
        super(context);

        this.tokenListener = listener;

        if (TextUtils.isEmpty(refreshToken)) {
            tokenListener.onErrorResponse(new VolleyError("Refresh token can not be empty!"));
            return;
        }

        PassportParameters parameters = RevokeRefreshTokenParametersFactory.createTokenFactory()
                .setRefreshToken(refreshToken)
                .build();

        // Kept in the inherited field so that cancel() can stop it.
        request = new RevokeRefreshTokenRequest(parameters, tokenListener);
        ActivePassport.getQueue().add(request);
    }
}
