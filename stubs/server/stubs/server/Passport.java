// Stands in for the sign-in service used by com.pelvivio.passport (login host under
// /passport/login, mobile host under /passport/mobile, redirect page /passport/callback:
// authorize/auth code, token, refresh, revoke, getLoggedInUser, create account, forgot password,
// logout, client configuration with waivers) and for the TimeTo registrations lookup. Accounts
// created through it are kept for the life of the server.
package stubs.server;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubs.server.StandInServer.*;

/**
 * Keeps sign-in state in three in-memory maps, each keyed by a random string and pointing to an
 * account eid. authorize stores a one-time code and a session cookie. token removes the code or
 * the presented refresh token and stores a fresh refresh token. revoke removes a refresh token.
 * loggedInUser finds the session from the ACTIVEWORKSCOOKIE cookie and also needs ACTIVEPASSPORTID
 * to carry the same eid, and logout drops that session. create adds to the accounts list, and
 * authorize raises an account's waiver_version on reagree. registrations answers from the seeded
 * TimeTo persons.
 */
final class Passport {

    private static final String BAD_CREDENTIALS = "The email or password you entered is incorrect.";
    private final JsonObject cfg;
    private final String agency;
    private final List<JsonObject> accounts, persons;
    private final Map<String, String> codes = new HashMap<>(), sessions = new HashMap<>(), refreshTokens = new HashMap<>();
    private int next = 5000;

    Passport(JsonObject seed) {
        cfg = seed.getAsJsonObject("passport");
        accounts = list(cfg.get("accounts"));
        persons = list(seed.getAsJsonObject("timeto").get("persons"));
        agency = s(seed.getAsJsonObject("timeto"), "agency_id");
    }

    /** True when the TimeTo person (by id, else by email) holds a registration for the event. */
    boolean registeredOnEvent(String email, String timetoId, String eventId) {
        for (JsonObject p : persons)
            if (eq(s(p, "id"), timetoId) || email != null && email.equalsIgnoreCase(s(p, "email")))
                for (JsonObject reg : list(p.get("registrationInfoList"))) if (eq(s(reg, "event"), eventId)) return true;
        return false;
    }

    Res handle(Req r) throws Exception {
        String[] a = r.at("GET", "/rest/endurance-external-rest-api/person/{}/registrations");
        if (a != null) return registrations(r, a[0]);
        if (r.path.startsWith("/passport/login/")) r.q.putAll(r.form); // the library posts its parameters as a form
        String client = r.q("client_id");
        switch (r.method + " " + r.path) {
            case "POST /passport/login/oauth2/authorize": return authorize(r, client);
            case "POST /passport/login/oauth2/token": return token(r, client);
            case "POST /passport/login/oauth2/revoke":
                if (!"refresh_token".equals(r.q("grant_type")) || refreshTokens.remove(String.valueOf(r.q("refresh_token"))) == null)
                    return error("invalid_token", "The refresh token is not valid.");
                return json(200, o("info", "The refresh token has been revoked."));
            case "POST /passport/mobile/fitness/getLoggedInUser":
                String body = new String(r.body, StandardCharsets.UTF_8);
                if (!body.trim().startsWith("{") || !eq(s(JsonParser.parseString(body).getAsJsonObject(), "appName"), s(cfg, "app_name"))) return json(200, o("success", false, "errorString", "Unknown application."));
                return loggedInUser(r);
            case "GET /passport/mobile/api":
                return "getLoggedInUser".equals(r.q("action")) ? loggedInUser(r) : null;
            case "POST /passport/login/api/createAccount": return create(r, client);
            case "POST /passport/login/api/forgotPassword":
                if (!eq(client, s(cfg, "client_id")) || !"getpwd".equals(r.q("action"))) return error("invalid_request", "Unknown client or action.");
                return account(r.q("email")) == null ? json(200, o("error", "EMAIL_ADDRESS_NOT_FOUND", "error_description", "No account uses this email address."))
                        : json(200, o("success", "true"));
            case "POST /passport/login/logout":
                Map<String, String> c = parse(String.valueOf(r.header("Cookie")).replace("; ", "&"));
                sessions.remove(String.valueOf(c.get("ACTIVEWORKSCOOKIE")));
                return page("Signed out", "You are signed out.").header("Location", eq(client, s(cfg, "client_id")) ? r.q("redirect_uri") : "/");
            case "POST /passport/login/facade": return configuration(r, client);
            case "GET /passport/callback": return page("Signed in", "You can go back to the app.");
            default: return null;
        }
    }

    private Res authorize(Req r, String client) {
        String cb = r.q.getOrDefault("callback", "handleCallback");
        if (!eq(client, s(cfg, "client_id")) || !eq(r.q("redirect_uri"), s(cfg, "redirect_uri")) || !"code".equals(r.q("response_type")))
            return jsonp(cb, o("status", "FAILURE", "message", "Unknown client or redirect URI."));
        JsonObject acc = account(r.q("username"));
        String pwd = r.q("password");
        if (acc == null || !eq(s(acc, "password"), pwd)) return jsonp(cb, o("status", "FAILURE", "message", BAD_CREDENTIALS));
        if (pwd.length() < 8 || !pwd.matches(".*\\d.*")) return jsonp(cb, o("status", "PSW_NOT_QUALFIED"));
        if (d(acc, "waiver_version") < d(cfg, "waiver_version")) {
            if (!"true".equals(r.q("reagree"))) return jsonp(cb, o("status", "WAIVER_EXPIRED"));
            acc.addProperty("waiver_version", cfg.get("waiver_version").getAsInt());
        }
        String code = UUID.randomUUID().toString().replace("-", ""), cookie = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, s(acc, "eid"));
        sessions.put(cookie, s(acc, "eid"));
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm:ss Z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String expires = f.format(System.currentTimeMillis() + 30 * DAY);
        return jsonp(cb, o("status", "SUCCESS", "loginURL", r.q("redirect_uri") + "?code=" + code))
                .header("Set-Cookie", "ACTIVEPASSPORTID=" + s(acc, "eid") + "; Expires=" + expires + "; Path=/")
                .header("Set-Cookie", "ACTIVEWORKSCOOKIE=" + cookie + "; Expires=" + expires + "; Path=/");
    }

    private Res token(Req r, String client) {
        if (!eq(client, s(cfg, "client_id")) || !eq(r.q("client_secret"), s(cfg, "client_secret")))
            return error("invalid_client", "Unknown client or wrong secret.");
        String eid;
        if ("authorization_code".equals(r.q("grant_type"))) {
            eid = codes.remove(String.valueOf(r.q("code")));
            if (eid == null || !eq(r.q("redirect_uri"), s(cfg, "redirect_uri"))) return error("invalid_grant", "The authorization code is not valid.");
        } else if ("refresh_token".equals(r.q("grant_type"))) {
            eid = refreshTokens.remove(String.valueOf(r.q("refresh_token")));
            if (eid == null) return error("invalid_grant", "The refresh token is not valid.");
        } else return error("unsupported_grant_type", "Unsupported grant type.");
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, eid);
        return json(200, o("access_token", UUID.randomUUID().toString(), "refresh_token", refresh, "expires_in", 3600,
                "token_type", "bearer", "active_eid", eid));
    }

    private Res loggedInUser(Req r) {
        Map<String, String> c = parse(String.valueOf(r.header("Cookie")).replace("; ", "&").replace(";", "&"));
        String eid = sessions.get(String.valueOf(c.get("ACTIVEWORKSCOOKIE")));
        JsonObject acc = accounts.stream().filter(x -> eid != null && eid.equals(s(x, "eid"))).findFirst().orElse(null);
        if (acc == null || !eq(eid, c.get("ACTIVEPASSPORTID"))) return json(200, o("success", false, "errorString", "Not signed in."));
        return json(200, o("success", true, "results", o("mobileUser",
                o("firstName", s(acc, "firstName"), "lastName", s(acc, "lastName"), "email", s(acc, "email")))));
    }

    private Res create(Req r, String client) {
        if (!eq(client, s(cfg, "client_id"))) return error("invalid_client", "Unknown client.");
        String email = r.q("email"), pwd = r.q("password");
        if (email == null || !email.contains("@") || pwd == null || r.q("firstname") == null || r.q("lastname") == null)
            return error("invalid_request", "Email, names and password are required.");
        if (!pwd.equals(r.q("passwordrepeat"))) return error("PASSWORD_MISMATCH", "The passwords do not match.");
        if (account(email) != null) return error("EMAIL_ALREADY_EXISTS", "An account already uses this email address.");
        if (pwd.length() < 8 || !pwd.matches(".*\\d.*")) return error("PSW_NOT_QUALFIED", "The password needs 8 characters and a digit.");
        LocalDate dob;
        try {
            dob = LocalDate.parse(String.valueOf(r.q("dob")), DateTimeFormatter.ofPattern("d/M/yyyy"));
        } catch (Exception e) {
            return error("DATE_IS_INVALID", "The date of birth is not valid.");
        }
        if (Period.between(dob, LocalDate.now()).getYears() < cfg.get("min_age").getAsInt())
            return json(200, o("success", "true", "account_pending", "true"));
        accounts.add(o("eid", "TT-" + ++next, "email", email.trim().toLowerCase(), "password", pwd, "firstName", r.q("firstname"),
                "lastName", r.q("lastname"), "dob", r.q("dob"), "waiver_version", cfg.get("waiver_version").getAsInt()));
        return json(200, o("success", "true", "account_pending", "false"));
    }

    private Res configuration(Req r, String client) {
        String cb = r.q.getOrDefault("callback", "handleCallback");
        if (!eq(client, s(cfg, "client_id")) || !"getClientConfig".equals(r.q("feature")))
            return jsonp(cb, o("status", "FAILURE", "message", "Unknown client or feature."));
        String lang = r.q.getOrDefault("locale", "en").substring(0, 2);
        JsonArray waivers = new JsonArray();
        for (JsonObject w : list(cfg.get("waivers"))) waivers.add(o("title", loc(w.get("title"), lang), "content", loc(w.get("content"), lang)));
        return jsonp(cb, o("status", "SUCCESS", "config", GSON.toJson(o("waiverInfos", waivers))));
    }

    /** TimeTo: the person's registrations (for eventId when given); 204 when TimeTo does not know the person. */
    private Res registrations(Req r, String personId) {
        if (!eq(r.q("agencyId"), agency))
            return json(403, o("error", "unknown agency"));
        JsonObject p = persons.stream().filter(x -> personId.equals(s(x, "id"))).findFirst().orElse(null);
        if (p == null) return new Res(204, "application/json", new byte[0]);
        JsonArray regs = new JsonArray();
        for (JsonObject reg : list(p.get("registrationInfoList"))) if (r.q("eventId") == null || eq(s(reg, "event"), r.q("eventId"))) regs.add(reg);
        return json(200, o("items", arr(Collections.singletonList(o("firstName", s(p, "firstName"), "lastName", s(p, "lastName"),
                "gender", s(p, "gender"), "dob", s(p, "dob"), "registrationInfoList", regs)))));
    }

    private JsonObject account(String email) {
        return email == null ? null : accounts.stream().filter(x -> email.trim().equalsIgnoreCase(s(x, "email"))).findFirst().orElse(null);
    }

    private static Res jsonp(String callback, JsonObject o) {
        return new Res(200, "application/javascript; charset=utf-8", (callback + "(" + GSON.toJson(o) + ");").getBytes(StandardCharsets.UTF_8));
    }

    private static Res error(String code, String description) { return json(200, o("error", code, "error_description", description)); }
}
