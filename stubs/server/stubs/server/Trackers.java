// Stands in for the sport trackers' sign-up pages (fitbit, strava, polar, runkeeper, suunto, and
// garmin with its OAuth 1.0a request token): each page connects the tracker for the runner in
// user_id and sends the browser back to the app's scheme, marathonriyad://login_success?type=..&id=..,
// or marathonriyad://login_failure?errorCode=.. (401 bad client, 403 deny=1, 404 unknown runner,
// 409 already connected). POST /trackers/{app}/deauthorize?user_id=.. is the runner revoking the
// app's access on the tracker's side: the platform keeps the device, desynchronised.
package stubs.server;

import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static stubs.server.StandInServer.*;

/**
 * Routes each request by path to a tracker's logo, the Garmin request-token handler, the
 * authorization page or deauthorization, and returns null when nothing matches. Request tokens
 * from requestToken live in an in-memory map, and the Garmin authorization page removes each one
 * on use, so a token must be issued first and works only once.
 */
final class Trackers {

    private final JsonObject cfg, apps;
    private final Map<String, String> requestTokens = new HashMap<>();

    Trackers(JsonObject cfg) {
        this.cfg = cfg;
        apps = cfg.getAsJsonObject("apps");
    }

    Res handle(Req r) throws Exception {
        String[] a;
        if ((a = r.at("GET", "/trackers/{}/logo.png")) != null && apps.has(a[0])) return png(a[0]);
        if (r.path.equals("/trackers/garmin/request_token")) return requestToken(r);
        if ((a = r.at("GET", "/trackers/{}/auth")) != null && apps.has(a[0])) return auth(r, a[0]);
        if ((a = r.at("POST", "/trackers/{}/deauthorize")) != null && apps.has(a[0]))
            return aso.desync(String.valueOf(r.q("user_id")), s(apps.getAsJsonObject(a[0]), "type")) ? text(200, "Access revoked") : text(404, "Not connected");
        return null;
    }

    private Res auth(Req r, String name) {
        JsonObject app = apps.getAsJsonObject(name);
        boolean garmin = name.equals("garmin");
        String redirect = r.q(garmin ? "oauth_callback" : "redirect_uri");
        if (!eq(redirect, s(cfg, "redirect_uri"))) return html(400, "<html><body>Unknown redirect URI</body></html>");
        String type = s(app, "type");
        int error = 0;
        long id = 0;
        if (garmin ? r.q("oauth_token") == null || !eq(requestTokens.remove(r.q("oauth_token")), r.q("oauth_token_secret"))
                : !eq(r.q("client_id"), s(app, "client_id"))) error = 401;
        else if ("1".equals(r.q("deny"))) error = 403;
        else if ((id = aso.connect(String.valueOf(r.q("user_id")), type)) == 0) error = 404;
        else if (id < 0) error = 409;
        if (error != 0)
            return redirect(redirect.substring(0, redirect.indexOf("://")) + "://login_failure?errorCode=" + error,
                    "<html><body>{\"error\":{\"statusCode\":" + error + "}}</body></html>");
        return redirect(redirect + "?type=" + type + "&id=" + id, "<html><body>{\"id\":" + id + ",\"synchronized\":true}</body></html>");
    }

    /** OAuth 1.0a request token: checks the consumer key and HMAC-SHA1 signature of the request. */
    private Res requestToken(Req r) throws Exception {
        JsonObject app = apps.getAsJsonObject("garmin");
        String h = String.valueOf(r.header("Authorization"));
        if (!h.startsWith("OAuth ")) return text(401, "OAuth authorization required");
        Map<String, String> params = new TreeMap<>();
        for (String kv : h.substring(6).split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i).trim(), "UTF-8"), URLDecoder.decode(kv.substring(i + 1).trim().replace("\"", ""), "UTF-8"));
        }
        String sig = params.remove("oauth_signature");
        params.remove("realm");
        // Unlike an OAuth 1.0a server, this stub never checks oauth_timestamp or oauth_nonce, so a
        // replayed signed request still gets a fresh token.
        if (!eq(params.get("oauth_consumer_key"), s(app, "client_id")) || !"HMAC-SHA1".equals(params.get("oauth_signature_method")) || sig == null)
            return text(401, "Unknown consumer or signature method");
        params.putAll(r.q);
        params.putAll(r.form);
        StringBuilder ps = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) ps.append(ps.length() > 0 ? "&" : "").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        String url = "http://" + String.valueOf(r.header("Host")).toLowerCase().replaceAll(":80$", "") + r.pathAndQuery.split("\\?")[0];
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((enc(s(app, "secret")) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String want = Base64.getEncoder().encodeToString(mac.doFinal((r.method + "&" + enc(url) + "&" + enc(ps.toString())).getBytes(StandardCharsets.UTF_8)));
        if (!want.equals(sig)) return text(401, "Invalid signature");
        String token = UUID.randomUUID().toString().replace("-", ""), secret = UUID.randomUUID().toString().replace("-", "");
        requestTokens.put(token, secret);
        return new Res(200, "application/x-www-form-urlencoded",
                ("oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true").getBytes(StandardCharsets.UTF_8));
    }

    private static String enc(String v) throws Exception {
        return URLEncoder.encode(v, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
