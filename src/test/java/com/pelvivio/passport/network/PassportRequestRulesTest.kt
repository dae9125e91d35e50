/*
 * Robolectric tests, with no network, of how the passport library turns parameter factories into
 * query strings and requests, and how its requests read replies. Factories are checked through the
 * url they build. Requests get canned NetworkResponse bodies through parseNetworkResponse, or
 * JSONObjects through deliverResponse. Outcome implements every listener, so one object records
 * whatever a request hands over. setUp configures the library through PassportTestSupport before
 * each test.
 */
package com.pelvivio.passport.network

import com.android.volley.Header
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.VolleyError
import com.pelvivio.passport.ActivePassport
import com.pelvivio.passport.PassportTestSupport
import com.pelvivio.passport.R
import com.pelvivio.passport.data.MobileUser
import com.pelvivio.passport.data.PassportSession
import com.pelvivio.passport.data.Waiver
import com.pelvivio.passport.network.parameters.AuthCodeParametersFactory
import com.pelvivio.passport.network.parameters.ConfigurationParametersFactory
import com.pelvivio.passport.network.parameters.CreateUserParametersFactory
import com.pelvivio.passport.network.parameters.ForgotPasswordParametersFactory
import com.pelvivio.passport.network.parameters.LogoutParametersFactory
import com.pelvivio.passport.network.parameters.RefreshTokenParametersFactory
import com.pelvivio.passport.network.parameters.RevokeRefreshTokenParametersFactory
import com.pelvivio.passport.network.parameters.TokenParametersFactory
import com.pelvivio.passport.server.PassportError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** How the library builds its requests and reads the service's replies. */
@RunWith(RobolectricTestRunner::class)
class PassportRequestRulesTest {

    /**
     * Read anew at each use; it resolves string resources so that expected error descriptions are
     * the app's own texts.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val client = "client_id=local-dev-passport-app-id"
    /**
     * The redirect URI percent-encoded, the form in which every value appears in the built
     * queries.
     */
    private val redirect = "redirect_uri=http%3A%2F%2Flocalhost%3A8765%2Fpassport%2Fcallback"

    /** Collects what a request hands its listener. */
    private class Outcome : AuthCodeRequest.AuthCodeListener, CreateUserRequest.CreateUserListener,
        ForgotPasswordRequest.ForgotPasswordListener, FetchConfigurationRequest.ConfigurationRequestListener,
        RevokeRefreshTokenRequest.RevokeTokenListener, UserRequest.UserListener, TokenRequest.TokenListener {
        /**
         * Each callback stores its argument, or "ok" for a success with no data, so a test reads
         * one field whatever listener a request takes. Errors land here too, so a result and an
         * error are told apart by type.
         */
        var value: Any? = null
        override fun onSuccessResponse(session: PassportSession) { value = session }
        override fun onSuccessResponse() { value = "ok" }
        override fun onSuccessResponse(waiverList: ArrayList<Waiver>) { value = waiverList }
        override fun onSuccessResponse(info: String) { value = info }
        override fun onLoadUser(user: MobileUser, session: PassportSession) { value = user }
        override fun onLoadUserFailed(error: VolleyError) { value = error }
        override fun onErrorResponse(error: VolleyError) { value = error }
    }

    /**
     * A 200 reply with one Set-Cookie header per cookie and no other headers, so in these tests
     * failures are carried by the body alone.
     */
    private fun reply(body: String, vararg cookies: String) =
        NetworkResponse(200, body.toByteArray(), false, 0, cookies.map { Header("Set-Cookie", it) })

    @Before
    fun setUp() {
        PassportTestSupport.passport()
    }

    @Test
    fun requestsCarryTheClientSettingsAndTheirDefaults() {
        val signIn = AuthCodeParametersFactory.createACFactory().setUsername("a@b.co").setPassword("p w").setReAgree(true)
        val fixed = "request_type=JSONP&featureResponseType=JSONP&callback=handleCallback"
        // The key order is fixed: client, force_redirect, redirect and response type, then
        // credentials and reagree, then the JSONP trailer. Values are form-encoded, so '@' becomes
        // %40 and the space becomes '+'.
        assertEquals("$client&force_redirect=true&$redirect&response_type=code&username=a%40b.co&password=p+w&reagree=true&$fixed",
            signIn.build().url)
        // Built again, it sends no credentials but still the waiver agreement.
        assertEquals("$client&force_redirect=true&$redirect&response_type=code&reagree=true&$fixed", signIn.build().url)

        // Token and refresh-token queries carry the client secret; the revoke query below carries
        // neither client nor redirect.
        val secret = "client_secret=local-dev-passport-client-secret"
        assertEquals("$client&$secret&code=c1&grant_type=authorization_code&$redirect",
            TokenParametersFactory.createTokenFactory().setAuthCode("c1").build().url)
        assertEquals("$client&$secret&refresh_token=r1&grant_type=refresh_token&$redirect",
            RefreshTokenParametersFactory.createTokenFactory().setRefreshToken("r1").build().url)
        // The secret and the code go in a form body, none of them in the URL.
        val token = TokenRequest(null, TokenParametersFactory.createTokenFactory().setAuthCode("c1").build(), Outcome())
        // The TokenRequest is a POST whose body is exactly the built parameter string, and the
        // pair comparison checks method and body at once.
        assertEquals(Request.Method.POST to "$client&$secret&code=c1&grant_type=authorization_code&$redirect", token.method to String(token.body))
        assertEquals("http://localhost:8765/passport/login/oauth2/token", token.url)
        assertEquals("refresh_token=r1&grant_type=refresh_token",
            RevokeRefreshTokenParametersFactory.createTokenFactory().setRefreshToken("r1").build().url)
        assertEquals("$client&$redirect", LogoutParametersFactory.createACFactory().build().url)
        assertEquals("action=getpwd&$client&email=a%40b.co",
            ForgotPasswordParametersFactory.createForgotPasswordFactory().setEmail("a@b.co").build().url)
        // Parsed in the default time zone, so the formatted date of birth stays on the same
        // calendar day.
        val march5 = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2001-03-05")!!
        // The date goes out as dd/MM/yyyy with its slashes encoded, and after the client the keys
        // come out in alphabetical order in this request.
        assertEquals("$client&dob=05%2F03%2F2001&email=a%40b.co&firstname=Nora&password=x1&passwordrepeat=x1",
            CreateUserParametersFactory.createTokenFactory().setDateOfBirth(march5).setEmail("a@b.co").setFirstname("Nora")
                .setPassword("x1").setPasswordrepeat("x1").build().url)

        val config = "feature=getClientConfig&request_type=JSONP&featureResponseType=JSONP&callback=handleCallback"
        // With no UI locale given, the config request sends Locale.getDefault().
        assertEquals("$client&locale=${Locale.getDefault()}&$config", ConfigurationParametersFactory.createConfigFactory().build().url)
        // Constructing a UiBinding with a locale is enough for later factories to send it, so this
        // line must come before the next assertion.
        ActivePassport.UiBinding(null, null, null, null, "fr_FR")
        assertEquals("$client&locale=fr_FR&$config", ConfigurationParametersFactory.createConfigFactory().build().url)
    }

    @Test
    fun authCodeReplyGivesCodeAndCookiesOrANamedError() {
        // The factory is empty because only the parsing of replies is exercised here.
        val request = AuthCodeRequest(AuthCodeParametersFactory.createACFactory().build(), Outcome())
        fun parse(body: String, vararg cookies: String) = request.parseNetworkResponse(reply(body, *cookies))
        fun code(body: String, vararg cookies: String) = (parse(body, *cookies).error as PassportError).errorCode
        // A success reply is JSONP: the JSON wrapped in a handleCallback(...) call.
        val success = """handleCallback({"status":"SUCCESS","loginURL":"http://localhost/cb?code=c1"});"""
        val id = "ACTIVEPASSPORTID=TT-1; Expires=Wed, 09-Jun-2021 10:18:14 +0000; Path=/"
        val works = "ACTIVEWORKSCOOKIE=w1; Path=/"

        // The auth code is taken from the code parameter of loginURL and each cookie value from
        // its Set-Cookie header, and the result carries all three.
        val ok = parse(success, id, works).result!!
        assertEquals("c1", ok.getString("authCode"))
        assertEquals("TT-1", ok.getString("ACTIVEPASSPORTID"))
        assertEquals("w1", ok.getString("ACTIVEWORKSCOOKIE"))
        val utc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // AUTH_EXPIRE holds the cookie's Expires attribute; read back through ACTIVE_EXPIRES_SDF,
        // it must equal the same instant taken as UTC.
        assertEquals(utc.parse("2021-06-09 10:18:14"), PassportSession.ACTIVE_EXPIRES_SDF.parse(ok.getString("AUTH_EXPIRE")))

        val refused = parse("""handleCallback({"status":"FAILURE","message":"Wrong password."});""").error as PassportError
        // A FAILURE status gives a PassportError whose code is the status and whose description is
        // the service's message unchanged.
        assertEquals("FAILURE" to "Wrong password.", refused.errorCode to refused.getErrorDescription(app))
        assertEquals("PSW_NOT_QUALFIED", code("""handleCallback({"status":"PSW_NOT_QUALFIED"});"""))
        // For PSW_NOT_QUALFIED, the code maps to a string resource of the library.
        assertEquals(app.getString(R.string.signup_insufficient_pwd_strength),
            (parse("""handleCallback({"status":"PSW_NOT_QUALFIED"});""").error as PassportError).getErrorCodeRes(app))
        assertEquals("WAIVER_EXPIRED", code("""handleCallback({"status":"WAIVER_EXPIRED"});"""))
        // A SUCCESS whose loginURL has no code parameter is an ERROR_AUTHCODE_NOT_FOUND error,
        // even with both cookies present.
        assertEquals("ERROR_AUTHCODE_NOT_FOUND", code("""handleCallback({"status":"SUCCESS","loginURL":"http://localhost/cb"});""", id, works))
        // With a code but without ACTIVEWORKSCOOKIE, the error is described by the library's
        // cookie string.
        val noSession = parse(success, id).error as PassportError
        assertEquals(app.getString(R.string.passport_error_auth_code_cookie_worked), noSession.getErrorDescription(app))
        // A body without the callback wrapper, and a wrapped body without a status, are
        // ParseErrors rather than PassportErrors.
        assertTrue(parse("""{"status":"SUCCESS"}""").error is ParseError)
        assertTrue(parse("""handleCallback({"loginURL":"http://localhost/cb?code=c1"});""", id, works).error is ParseError)
    }

    @Test
    fun serviceRepliesBecomeErrorsWithReadableMessages() {
        // deliverResponse is fed a JSONObject directly, skipping parsing, and the helper returns
        // what the listener received.
        fun create(json: String) = Outcome().also { CreateUserRequest(CreateUserParametersFactory.createTokenFactory().build(), it).deliverResponse(JSONObject(json)) }.value
        assertEquals("ok", create("""{"success":"true","account_pending":"false"}"""))
        // account_pending "true" is reported as DATE_IS_INVALID with the library's too-young text,
        // not as a success.
        val young = create("""{"success":"true","account_pending":"true"}""") as PassportError
        assertEquals("DATE_IS_INVALID" to app.getString(R.string.passport_error_too_young), young.errorCode to young.getErrorDescription(app))
        val taken = create("""{"error":"EMAIL_ALREADY_EXISTS","error_description":"Address in use."}""") as PassportError
        assertEquals("EMAIL_ALREADY_EXISTS" to "Address in use.", taken.errorCode to taken.getErrorDescription(app))
        // Success must be exactly the string "true"; "TRUE" gives an error.
        assertTrue(create("""{"success":"TRUE"}""") is PassportError)

        fun forgot(json: String) = Outcome().also { ForgotPasswordRequest(ForgotPasswordParametersFactory.createForgotPasswordFactory().build(), it).deliverResponse(JSONObject(json)) }.value
        assertEquals("ok", forgot("""{"success":"true"}"""))
        // For EMAIL_ADDRESS_NOT_FOUND, the description comes from a library string resource, since
        // the reply here carries none.
        assertEquals(app.getString(R.string.passport_error_email_address_not_found),
            (forgot("""{"error":"EMAIL_ADDRESS_NOT_FOUND"}""") as PassportError).getErrorDescription(app))

        // The user request goes through both steps: the reply is parsed and its result delivered,
        // so a body with success false becomes an error.
        val user = Outcome().also { out ->
            val request = UserRequest(UserRequest.Params(), PassportSession(JSONObject("{}")), out)
            request.deliverResponse(request.parseNetworkResponse(reply("""{"success":false,"errorString":"Not signed in."}""")).result)
        }.value as PassportError
        // Such an error has the code "-1" and the service's errorString as its description.
        assertEquals("-1" to "Not signed in.", user.errorCode to user.getErrorDescription(app))

        val configRequest = FetchConfigurationRequest(ConfigurationParametersFactory.createConfigFactory().build(), Outcome())
        // The config field is itself a JSON string inside the JSONP reply, hence the escaped
        // quotes; the request turns it into Waiver objects.
        val config = configRequest.parseNetworkResponse(reply(
            """handleCallback({"status":"SUCCESS","config":"{\"waiverInfos\":[{\"title\":\"T\",\"content\":\"C\"}]}"});"""))
        // A second request delivers the first one's parsed result, so delivery alone turns
        // waiverInfos into a list of Waiver.
        val waivers = Outcome().also { FetchConfigurationRequest(ConfigurationParametersFactory.createConfigFactory().build(), it).deliverResponse(config.result) }.value
        assertEquals(listOf("T" to "C"), (waivers as List<*>).map { (it as Waiver).title to it.content })
        val unknownClient = configRequest.parseNetworkResponse(reply("""handleCallback({"status":"FAILURE","message":"Unknown client."});"""))
        assertEquals("Unknown client.", (unknownClient.error as PassportError).getErrorDescription(app))
        // A result without config reaches the listener as a ParseError.
        val noWaivers = Outcome().also { FetchConfigurationRequest(ConfigurationParametersFactory.createConfigFactory().build(), it).deliverResponse(JSONObject("{}")) }.value
        assertTrue(noWaivers is ParseError)

        fun revoke(json: String) = Outcome().also { RevokeRefreshTokenRequest(RevokeRefreshTokenParametersFactory.createTokenFactory().build(), it).deliverResponse(JSONObject(json)) }.value
        // The info string goes to onSuccessResponse(info).
        assertEquals("revoked", revoke("""{"info":"revoked"}"""))
        // An error with a description becomes a VolleyError whose message is "error: description".
        assertEquals("invalid_token: gone", (revoke("""{"error":"invalid_token","error_description":"gone"}""") as VolleyError).message)
        // Without error_description, the reply becomes a ParseError.
        assertTrue(revoke("""{"error":"invalid_token"}""") is ParseError)
    }
}
