// Stands in for the OneTrust consent endpoints the app's OneTrust.java calls: geolocation,
// preference center schema (purposes with topics), vendor list, data-subject token (checks the
// HS256 JWT signed with the organization key) and the data-subject purposes PUT (202 when saved).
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

    Consent(JsonObject cfg) { this.cfg = cfg; }

    Res handle(Req r) throws Exception {
        String[] a;
        String center = s(cfg, "preference_center_id");
        if (r.at("GET", "/onetrust/cookieconsentpub/v1/geo/countries/EU") != null)
            return json(200, o("displayPopup", false));   // loopback callers are not in the EU
        if (r.at("GET", "/onetrust/vendorlist.json") != null) return json(200, o("vendorListVersion", 1, "vendors", cfg.get("vendors")));
        if ((a = r.at("GET", "/onetrust/preference-centers/{}/schema")) != null) {
            if (!a[0].equals(center)) return json(404, o("error", "unknown preference center"));
            return json(200, o("PreferenceCenterSettings", o("Id", center, "Language", "en"), "Purposes", purposes()));
        }
        if (r.at("GET", "/onetrust/token") != null) {
            String id = identifier(r.header("Signature"));
            if (id == null || !center.equals(r.header("PreferenceCenterId"))) return json(401, o("error", "invalid signature"));
            String token = UUID.randomUUID().toString();
            tokens.put(token, id);
            return json(200, o("access_token", token, "token_type", "bearer", "expires_in", 3600));
        }
        if ((a = r.at("PUT", "/onetrust/preference-centers/{}/datasubject")) != null) {
            String auth = String.valueOf(r.header("Authorization"));
            String id = tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : "");
            if (id == null || !id.equals(r.header("identifier"))) return json(401, o("error", "invalid token"));
            if (!a[0].equals(center)) return json(404, o("error", "unknown preference center"));
            JsonArray sent = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("Purposes");
            Set<String> known = new HashSet<>();
            for (JsonObject p : list(purposes())) known.add(s(p, "Id"));
            for (JsonObject p : list(sent)) if (!known.contains(s(p, "Id"))) return json(400, o("error", "unknown purpose " + s(p, "Id")));
            return json(202, o("identifier", id, "Purposes", sent));
        }
        return null;
    }

    /** One purpose per configured name, labelled "<name>_<suffix>", with stable ids and one topic. */
    private JsonArray purposes() {
        JsonArray out = new JsonArray();
        for (JsonElement n : cfg.getAsJsonArray("purposes")) {
            String label = n.getAsString() + "_" + s(cfg, "purpose_suffix");
            String id = UUID.nameUUIDFromBytes(label.getBytes(StandardCharsets.UTF_8)).toString();
            JsonArray topics = new JsonArray();
            topics.add(o("Id", UUID.nameUUIDFromBytes((label + "/topic").getBytes(StandardCharsets.UTF_8)).toString(), "Name", label));
            JsonArray langs = new JsonArray();
            langs.add(o("Name", label, "Description", label, "Language", "en", "Default", true));
            out.add(o("Id", id, "Label", label, "Status", "ACTIVE", "PurposeType", "STANDARD", "ExternalReference", "1",
                    "DefaultConsentStatus", "NOTGIVEN", "Description", label, "LifeSpan", 365, "Languages", langs, "Topics", topics));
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
