/*
 * Builds the authorization URL for a sport app, chosen by the app's id, and returns it as a
 * Single<String>. Most providers fill a string-resource template with the client id, redirect URL
 * and user id. Those URLs are built at call time and wrapped in Single.just. Garmin Health uses
 * OAuth 1.0 through signpost instead: it fetches a request token over the network when the Single
 * is subscribed, then puts the token and its secret into the template. The consumer object carries
 * the token from the fetch step to the formatting step.
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import android.util.Log
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.sportapps.GarminHealthSportApp
import com.galvimex.andmaraphon.bo.sportapps.SportApp
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider
import oauth.signpost.signature.HmacSha1MessageSigner

object ConnectSportAppsProvider {

    /**
     * Picks a builder by matching sportApp.id. Any unlisted id emits an empty string instead of an
     * error.
     */
    fun getAuthenticationUrl(context: Context, sportApp: SportApp, userId: String): Single<String> {
        return when (sportApp.id) {
            "fitbit" -> getFitbitUrl(context, sportApp, userId)
            "strava" -> getStravaUrl(context, sportApp, userId)
            "suunto" -> getSuuntoUrl(context, sportApp, userId)
            "runkeeper" -> getRunkeeperUrl(context, sportApp, userId)
            "garmin_health" -> getGarminHeathUrl(context, sportApp as GarminHealthSportApp, userId)
            "polar" -> getPolarUrl(context, sportApp, userId)
            else -> Single.just("")
        }
    }

    private fun getFitbitUrl(context: Context, sportApp: SportApp, userId: String): Single<String> {
        // The template's placeholders take clientId, redirectUrl and userId in that order. The
        // string is formatted eagerly, before anyone subscribes.
        return Single.just(
                String.format(context.getString(R.string.fitbit_authentication_url),
                        sportApp.clientId,
                        sportApp.redirectUrl,
                        userId
                )
        )
    }

    private fun getStravaUrl(context: Context, sportApp: SportApp, userId: String): Single<String> {
        return Single.just(
                String.format(context.getString(R.string.strava_authentication_url),
                        sportApp.clientId,
                        sportApp.redirectUrl,
                        userId
                )
        )
    }

    private fun getPolarUrl(context: Context, sportApp: SportApp, userId: String): Single<String> {
        return Single.just(
                String.format(context.getString(R.string.polar_authentication_url),
                        sportApp.clientId,
                        sportApp.redirectUrl,
                        userId
                )
        )
    }

    private fun getGarminHeathUrl(context: Context, sportApp: GarminHealthSportApp, userId: String): Single<String> {
        // The consumer holds the key and secret used for HMAC-SHA1 signing. It is also where the
        // request token and token secret are stored once the fetch succeeds.
        val oAuthConsumer = CommonsHttpOAuthConsumer(sportApp.clientId, sportApp.apiSecret)
        oAuthConsumer.setMessageSigner(HmacSha1MessageSigner())
        val oAuthProvider = CommonsHttpOAuthProvider(
                context.getString(R.string.garmin_health_request_token_url),
                context.getString(R.string.garmin_health_access_token_url),
                sportApp.redirectUrl
        )

        // This logs when the Single is created. The token fetch itself only starts on
        // subscription.
        Log.d("SportApp", "Fetching request token from Garmin...")

        // The request token is fetched over the network, so it runs on the io scheduler
        return Single.fromCallable {
            // The "oob" callback is passed to the request-token call, which signs the request and
            // stores the returned token on oAuthConsumer. Any exception it throws reaches the
            // subscriber as an onError.
            oAuthProvider.retrieveRequestToken(oAuthConsumer, "oob")
            Log.d("SportApp", "Request token: ${oAuthConsumer.token}")
            // This reads the token and secret that retrieveRequestToken just stored, so it must
            // stay after that call. The arguments fill the template in the order token, redirect
            // URL, token secret, user id.
            String.format(context.getString(R.string.garmin_health_authentication_url),
                    oAuthConsumer.token,
                    sportApp.redirectUrl,
                    oAuthConsumer.tokenSecret,
                    userId
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Builds the URL the same eager way as the Fitbit builder, from the Runkeeper template.
     */
    private fun getRunkeeperUrl(context: Context, sportApp: SportApp, userId: String): Single<String> {
        return Single.just(
                String.format(context.getString(R.string.runkeeper_authentication_url),
                        sportApp.clientId,
                        sportApp.redirectUrl,
                        userId
                )
        )
    }

    /**
     * Builds the URL the same eager way as the Fitbit builder, from the Suunto template.
     */
    private fun getSuuntoUrl(context: Context, sportApp: SportApp, userId: String): Single<String> {
        return Single.just(
                String.format(context.getString(R.string.suunto_authentication_url),
                        sportApp.clientId,
                        sportApp.redirectUrl,
                        userId
                )
        )
    }
}
