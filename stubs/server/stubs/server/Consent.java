// Stands in for the OneTrust consent endpoints the app's OneTrust.java calls: geolocation (the
// popup is due when the seeded country is one of the popup countries), preference center schema
// (purposes, none with topics: the app's purposes carry none), vendor list, data-subject token
// (checks the HS256 JWT signed with the organization key), the data-subject purposes PUT (202
// when saved: the purposes sent are the subject's consents, one left out is withdrawn) and the
// data-subject read of them.
package stubs.server;

import com.google.gson.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

import static stubs.server.StandInServer.*;

final class Consent {

    private final JsonObject cfg;
    private final Map<String, String> tokens = new HashMap<>();
    /** data subject -> purpose id -> the purpose as last sent, with its TransactionStatus. */
    private final Map<String, Map<String, JsonObject>> subjects = new HashMap<>();

    Consent(JsonObject cfg) { this.cfg = cfg; }

    Res handle(Req r) throws Exception {
        String[] a;
        String center = s(cfg, "preference_center_id");
        if (r.at("GET", "/onetrust/cookieconsentpub/v1/geo/countries/EU") != null)
            return json(200, o("displayPopup", cfg.getAsJsonArray("popup_countries").contains(cfg.get("country"))));
        if (r.at("GET", "/onetrust/vendorlist.json") != null) return json(200, o("vendorListVersion", 1, "vendors", cfg.get("vendors")));
        if ((a = r.at("GET", "/onetrust/preference-centers/{}/schema")) != null) {
            if (!a[0].equals(center)) return json(404, o("error", "unknown preference center"));
            return json(200, o("PreferenceCenterSettings", o("Id", center, "Language", "en"), "Purposes", purposes()));
        }
        if (r.at("GET", "/onetrust/token") != null) {
            String id = identifier(r.header("Signature"));
            if (id == null || !center.equals(r.header("PreferenceCenterId"))) return json(401, o("error", "invalid signature"));
            String token = UUID.randomUUID().toString();
            // Tokens stay in this map until the process ends, and nothing here checks the
            // advertised expires_in of 3600, so a token keeps working after that hour, unlike a
            // real OAuth bearer token, which the issuing server rejects once its lifetime has
            // passed.
            tokens.put(token, id);
            return json(200, o("access_token", token, "token_type", "bearer", "expires_in", 3600));
        }
        if ((a = r.at("PUT", "/onetrust/preference-centers/{}/datasubject")) != null) {
            String id = subject(r);
            if (id == null) return json(401, o("error", "invalid token"));
            if (!a[0].equals(center)) return json(404, o("error", "unknown preference center"));
            JsonArray sent = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("Purposes");
            Set<String> known = new HashSet<>();
            for (JsonObject p : list(purposes())) known.add(s(p, "Id"));
            for (JsonObject p : list(sent)) if (!known.contains(s(p, "Id"))) return json(400, o("error", "unknown purpose " + s(p, "Id")));
            Map<String, JsonObject> held = subjects.computeIfAbsent(id, k -> new HashMap<>());
            for (JsonObject p : held.values()) if ("ACTIVE".equals(s(p, "TransactionStatus"))) p.addProperty("TransactionStatus", "WITHDRAWN");
            for (JsonObject p : list(sent)) {
                p.addProperty("TransactionStatus", "ACTIVE");
                held.put(s(p, "Id"), p);
            }
            return json(202, o("identifier", id, "Purposes", sent));
        }
        if ((a = r.at("GET", "/onetrust/preference-centers/{}/datasubject")) != null) {
            String id = subject(r);
            if (id == null) return json(401, o("error", "invalid token"));
            if (!a[0].equals(center)) return json(404, o("error", "unknown preference center"));
            Map<String, JsonObject> held = subjects.getOrDefault(id, Collections.emptyMap());
            JsonArray out = new JsonArray();
            for (JsonObject p : list(purposes())) {
                JsonObject h = held.get(s(p, "Id"));
                String status = h != null ? s(h, "TransactionStatus") : s(p, "DefaultConsentStatus");
                out.add(o("Id", s(p, "Id"), "Label", s(p, "Label"), "TransactionStatus", status));
            }
            return json(200, o("identifier", id, "Purposes", out));
        }
        return null;
    }

    /** The data subject a bearer token was issued for, when the request names that subject; else null. */
    private String subject(Req r) {
        String auth = String.valueOf(r.header("Authorization"));
        String id = tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : "");
        return id != null && id.equals(r.header("identifier")) ? id : null;
    }

    /** One purpose per configured name, labelled "<name>_<suffix>", with stable ids and no topic. */
    private JsonArray purposes() {
        JsonArray out = new JsonArray();
        for (JsonElement n : cfg.getAsJsonArray("purposes")) {
            String label = n.getAsString() + "_" + s(cfg, "purpose_suffix");
            String id = UUID.nameUUIDFromBytes(label.getBytes(StandardCharsets.UTF_8)).toString();
            JsonArray langs = new JsonArray();
            langs.add(o("Name", label, "Description", label, "Language", "en", "Default", true));
            out.add(o("Id", id, "Label", label, "Status", "ACTIVE", "PurposeType", "STANDARD", "ExternalReference", "1",
                    "DefaultConsentStatus", "NOTGIVEN", "Description", label, "LifeSpan", 365, "Languages", langs, "Topics", new JsonArray()));
        }
        return out;
    }

    /** The "identifier" claim of an HS256 JWT signed with the organization key, else null. */
    private String identifier(String jwt) throws Exception {
        String[] p = jwt == null ? new String[0] : jwt.split("\\.");
        if (p.length != 3) return null;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s(cfg, "organization_id").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] want = mac.doFinal((p[0] + "." + p[1]).getBytes(StandardCharsets.UTF_8));
        Base64.Decoder dec = Base64.getUrlDecoder();
        if (!MessageDigest.isEqual(want, dec.decode(p[2]))) return null;
        JsonObject head = JsonParser.parseString(new String(dec.decode(p[0]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"HS256".equals(s(head, "alg"))) return null;
        return s(JsonParser.parseString(new String(dec.decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject(), "identifier");
    }
}
