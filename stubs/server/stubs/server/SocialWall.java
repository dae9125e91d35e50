// Stands in for the social wall pipeline (the app's PipelineService): pages of twitter, facebook
// and instagram posts, newest first. Each request must carry the signature NetcoSignInterceptor
// adds (X-Client-Id, X-Timestamp, X-Signature = hex HMAC-SHA256(secret, "METHOD\npath?query\ntimestamp")).
package stubs.server;

import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.*;

final class SocialWall {

    private final JsonObject clients, posts;
    private final String sku;

    SocialWall(JsonObject seed) {
        JsonObject p = seed.getAsJsonObject("pipeline");
        clients = p.getAsJsonObject("clients");
        posts = p.getAsJsonObject("posts");
        sku = s(seed.getAsJsonObject("aso"), "sku_trial");
        long now = System.currentTimeMillis();
        for (String net : posts.keySet())
            for (JsonObject post : list(posts.get(net))) {
                post.addProperty("content_type", net);
                // Post times are fixed once at start from each seed post's minutes_ago. They stay
                // relative to server start rather than to real posting times, and minutes_ago is
                // removed from the served post.
                post.addProperty("date", now - (long) d(post, "minutes_ago") * 60_000);
                post.remove("minutes_ago");
            }
    }

    Res handle(Req r) throws Exception {
        String[] a = r.at("GET", "/pipeline/aso_challenge/1/social/{}/_/pages/{}/{}");
        if (a == null || !a[1].matches("p\\d+") || !a[2].matches("l\\d+")) return null;
        if (!signed(r)) return json(401, o("error", o("code", "invalid_signature", "statusCode", 401)));
        if (!a[0].equals(sku)) return json(404, o("error", o("code", "unknown_sku", "statusCode", 404)));
        String filter = r.q("filter");
        if (filter == null || !posts.has(filter)) return json(400, o("error", o("code", "unknown_filter", "statusCode", 400)));
        int page = Integer.parseInt(a[1].substring(1)), limit = Integer.parseInt(a[2].substring(1));
        List<JsonObject> all = list(posts.get(filter));
        all.sort(Comparator.comparingDouble(p -> -d(p, "date")));
        List<JsonObject> slice = all.stream().skip((long) page * limit).limit(limit).collect(Collectors.toList());
        return json(200, o("posts", arr(slice)));
    }

    private boolean signed(Req r) throws Exception {
        String id = r.header("X-Client-Id"), ts = r.header("X-Timestamp"), sig = r.header("X-Signature");
        String secret = s(clients, id == null ? "" : id);
        if (secret == null || ts == null || sig == null || !ts.matches("\\d{1,12}")) return false;
        if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)) > 300) return false;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte x : mac.doFinal((r.method + "\n" + r.pathAndQuery + "\n" + ts).getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", x));
        return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.UTF_8), sig.toLowerCase().getBytes(StandardCharsets.UTF_8));
    }
}
