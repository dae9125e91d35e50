/*
 * Posts to the "/facade" path and turns a reply wrapped in a "handleCallback" callback into a list
 * of Waiver objects. Volley first calls parseNetworkResponse, which checks the wrapper and strips
 * it with ActivePassportUtils.trimCallbackString. It then checks "status" and parses the nested
 * "config" string as a second JSON object. That inner object is what deliverResponse receives: it
 * reads its "waiverInfos" array, hands it to WaiverInfosParser and passes the resulting list to
 * the listener. Every failure along the way reaches the listener's onErrorResponse instead.
 */
package com.pelvivio.passport.network;

import com.pelvivio.passport.data.Waiver;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.server.PassportError;
import com.pelvivio.passport.server.WaiverInfosParser;
import com.pelvivio.passport.utils.ActivePassportUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetch configuration request.
 */
public class FetchConfigurationRequest extends PassportRequest<JSONObject> {

    /**
     * A listener interface for fetch configuration request.
     */
    public interface ConfigurationRequestListener extends RequestListener {
        /**
         * Called only from deliverResponse after the waiver array has been parsed; failures go to
         * onErrorResponse, which comes from Response.ErrorListener.
         */
        public void onSuccessResponse(ArrayList<Waiver> waiverList);
    }

    /**
     * Constructor.
     *
     * @param params parameters for the request
     * @param listener listener to notify results of request
     */
    public FetchConfigurationRequest(PassportParameters params,
                                     ConfigurationRequestListener listener) {
        // The base class POSTs to the environment URL followed by this path, with the parameters
        // as the body.
        super(params, listener, "/facade");
    }

    /**
     * Parse the response string into json.
     *
     * @param response network response
     * @return json object parsed
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The marker must be present before trimming, so an empty body or a plain JSON body
            // fails here as a ParseError and never reaches JSON parsing.
            if (jsonString.isEmpty() || !jsonString.contains("handleCallback")) {
                return Response.error(new ParseError());
            } else {
                jsonString = ActivePassportUtils.trimCallbackString(jsonString);
                JSONObject json = new JSONObject(jsonString);
                // A reply with no "status" key is rejected; the check comes before getString,
                // which would otherwise throw.
                if (!json.has("status")) {
                    return Response.error(new ParseError());
                }
                String status = json.getString("status");
                // The comparison ignores case. Any status other than FAILURE falls through to the
                // config step. A missing "message" makes getString throw, and the catch below
                // turns that into a ParseError.
                if (status.equalsIgnoreCase("FAILURE")) {
                    return Response.error(new PassportError("FAILURE",
                            json.getString("message")));
                }
                // "config" holds JSON as a string. A missing key throws, and an empty string is
                // rejected explicitly before the second parse.
                String configString = json.getString("config");
                if (configString.isEmpty()) {
                    return Response.error(new ParseError());
                }
                json = new JSONObject(configString);
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            // Catches every exception from decoding, trimming or either JSON parse, and keeps it
            // as the ParseError's cause.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Delivers response to listener.
     *
     * @param response response
     */
    @Override
    protected void deliverResponse(JSONObject response) {
        try {
            // "response" here is the inner config object, not the outer envelope.
            JSONArray waiverInfos = response.getJSONArray("waiverInfos");
            WaiverInfosParser parser = new WaiverInfosParser(waiverInfos);
            ((ConfigurationRequestListener) listener).onSuccessResponse(parser
                    .getWaiverList());
        } catch (Exception e) {
            // The caught exception is not attached, so the listener receives a ParseError with no
            // cause.
            listener.onErrorResponse(new ParseError());
        }
    }
}
