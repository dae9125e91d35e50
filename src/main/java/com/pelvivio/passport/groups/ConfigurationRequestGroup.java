/*
 * Fetches the server configuration as soon as it is constructed. It builds the parameters, puts a
 * FetchConfigurationRequest on the shared ActivePassport queue, and passes either the returned
 * waiver list or the error to the FetchConfigurationListener given by the caller.
 */
package com.pelvivio.passport.groups;

import android.content.Context;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.data.Waiver;
import com.pelvivio.passport.network.FetchConfigurationRequest;
import com.pelvivio.passport.network.parameters.ConfigurationParametersFactory;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class ConfigurationRequestGroup extends PassportGroup {

    private static final String TAG = ConfigurationRequestGroup.class.getSimpleName();
    private FetchConfigurationListener mFetchConfigListener;

    public ConfigurationRequestGroup(Context context, FetchConfigurationListener listener) {
        super(context);

        this.mFetchConfigListener = listener;

        PassportParameters param = ConfigurationParametersFactory
                .createConfigFactory().build();

        // Only forwards results. Success and failure each map to exactly one
        // FetchConfigurationListener method.
        FetchConfigurationRequest.ConfigurationRequestListener configListener = new FetchConfigurationRequest.ConfigurationRequestListener() {
            @Override
            public void onSuccessResponse(ArrayList<Waiver> waiverArrayList) {
                mFetchConfigListener.onFetchConfigSucceed(waiverArrayList);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mFetchConfigListener.onFetchConfigFailed(error);
            }
        };

        FetchConfigurationRequest request = new FetchConfigurationRequest(param, configListener);

        // Stored in the inherited request field before the request is queued.
        this.request = request;
        ActivePassport.getQueue().add(request);
    }

    /**
     * Caller-side callback. It receives exactly one of the two calls for each request.
     */
    public interface FetchConfigurationListener {
        void onFetchConfigSucceed(ArrayList<Waiver> waiverArrayList);

        void onFetchConfigFailed(VolleyError error);
    }
}
