// Stands in for every server the app talks to (challenge platform API, social wall pipeline,
// sign-in service, TimeTo registrations, tracker sign-up pages, OneTrust consent, the app's init
// config, static pages, guides (lists and PDFs) and images): one in-process HTTP server on
// 127.0.0.1 for tests and local runs.
// This class is the HTTP plumbing and routing; state is seeded from seed.json next to it.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 86_400_000L;
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static ExecutorService pool;
    static String base;
    static JsonObject seed;
    static AsoApi aso;
    static SocialWall social;
    static Passport passport;
    static Consent consent;
    static Trackers trackers;

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1:port with fresh state from seed.json. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        base = "http://localhost:" + port;
        seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
        aso = new AsoApi(seed);
        social = new SocialWall(seed);
        passport = new Passport(seed);
        consent = new Consent(seed.getAsJsonObject("onetrust"));
        trackers = new Trackers(seed.getAsJsonObject("trackers"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", StandInServer::serve);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** Serves json as the app's init config until the next start, which serves the seed's again. */
    public static void serveInitConfig(String json) {
        synchronized (LOCK) {
            seed.add("init_config", JsonParser.parseString(json));
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server on " + base + "/ (Ctrl-C to stop)");
    }

    private static String readSeed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        File f = new File("stubs/server/stubs/server/seed.json");
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            synchronized (LOCK) {
                res = route(r);
            }
            if (res == null) res = text(404, "Not found");
        } catch (Fail f) {
            res = f.res;
        } catch (Exception e) {
            e.printStackTrace();
            res = text(500, String.valueOf(e));
        }
        for (Map.Entry<String, List<String>> h : res.headers.entrySet()) ex.getResponseHeaders().put(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", res.type);
        boolean empty = res.body.length == 0;
        ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) { if (!empty) out.write(res.body); }
    }

    private static Res route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/api/")) return aso.handle(r);
        if (p.startsWith("/pipeline/")) return social.handle(r);
        if (p.startsWith("/passport/") || p.startsWith("/rest/endurance-external-rest-api/")) return passport.handle(r);
        if (p.startsWith("/onetrust/")) return consent.handle(r);
        if (p.startsWith("/trackers/")) return trackers.handle(r);
        String[] a;
        if ((a = r.at("GET", "/pages/{}")) != null && a[0].endsWith(".html")) {
            // Any .html name under /pages gets a page generated from the file name, with
            // underscores shown as spaces, instead of stored page content.
            String name = a[0].substring(0, a[0].length() - 5).replace('_', ' ');
            return page(name, "Page " + name + " of the Riyadh Marathon challenge.");
        }
        if (r.at("GET", "/live/index.html") != null) return page("Live", "Live tracking of the Riyadh Marathon runners.");
        if (r.at("GET", "/init/prod/marathon_prod_init.json") != null) return json(200, seed.get("init_config"));
        if ((a = r.at("GET", "/guides/{}")) != null && seed.getAsJsonObject("guides").has(a[0].replace(".json", "")))
            return json(200, seed.getAsJsonObject("guides").get(a[0].replace(".json", "")));
        if (r.at("GET", "/guides/{}") != null)
            for (Map.Entry<String, JsonElement> lang : seed.getAsJsonObject("guides").entrySet())
                for (JsonObject g : list(lang.getValue()))
                    if ("pdf".equals(s(g, "content_type")) && (base + r.path).equals(s(g, "pdf_url"))) return pdf(s(g, "title"));
        if ((a = r.at("GET", "/trainings/{}")) != null) return json(200, aso.trainings(a[0].replace(".json", "")));
        if ((a = r.at("GET", "/images/{}")) != null && a[0].endsWith(".png")) return png(a[0]);
        if ((a = r.at("GET", "/uploads/{}")) != null) return aso.upload(a[0]);
        return null;
    }

    // ---- request / reply -------------------------------------------------------------------

    static final class Req {
        final String method, path, pathAndQuery;
        final String[] seg;
        final Map<String, String> q, form;
        final Headers h;
        final byte[] body;

        Req(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            String rq = ex.getRequestURI().getRawQuery();
            pathAndQuery = raw + (rq != null ? "?" + rq : "");
            String p = ex.getRequestURI().getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            seg = path.split("/", -1);
            h = ex.getRequestHeaders();
            this.body = body;
            q = parse(rq);
            String ct = h.getFirst("Content-Type");
            form = ct != null && ct.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        }

        /** Captured {} segments when method and path match the pattern, else null. */
        String[] at(String m, String pattern) {
            String[] p = pattern.split("/", -1);
            if (!method.equals(m) || p.length != seg.length) return null;
            List<String> out = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("{}")) out.add(seg[i]);
                else if (!p[i].equals(seg[i])) return null;
            }
            return out.toArray(new String[0]);
        }

        String q(String k) { return q.get(k); }
        String f(String k) { return form.get(k); }

        String header(String k) { return h.getFirst(k); }

        /** Language picked from Accept-Language (en-en, fr-fr, ar-sa). */
        String lang() {
            String l = header("Accept-Language");
            return l == null ? "en" : l.startsWith("ar") ? "ar" : l.startsWith("fr") ? "fr" : "en";
        }
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return m;
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Res header(String k, String v) {
            headers.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            return this;
        }
    }

    /** Thrown to answer at once with an error reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Res res;

        Fail(Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }

    static Res json(int status, Object o) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(o instanceof JsonElement ? o : GSON.toJsonTree(o)).getBytes(StandardCharsets.UTF_8));
    }

    static Res text(int status, String s) { return new Res(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    static Res html(int status, String s) { return new Res(status, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    static Res page(String title, String body) {
        return html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>");
    }

    static Res redirect(String location, String body) { return html(302, body).header("Location", location); }

    /** A small PNG whose colour follows the name. */
    static Res png(String name) throws IOException {
        // Every .png name gets a generated 64 by 64 square, coloured from the name's hash with a
        // white circle on it, instead of a stored image.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Res(200, "image/png", out.toByteArray());
    }

    /** A one-page PDF that shows the title (Latin-1 text). */
    static Res pdf(String title) {
        // The PDF is assembled by hand with only the title as its text. A guide's PDF here holds
        // nothing beyond that title.
        String text = "BT /F1 24 Tf 72 720 Td (" + title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Res(200, "application/pdf", out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- JSON helpers ----------------------------------------------------------------------

    /** JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static List<JsonObject> list(JsonElement a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** Text of a {"en","fr","ar"} map in lang (fallback en), or the plain string. */
    static String loc(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject m = e.getAsJsonObject();
        return s(m, m.has(lang) ? lang : "en");
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(ms);
    }

    static long startOfToday() {
        long now = System.currentTimeMillis();
        return now - now % DAY;
    }

    static boolean eq(String a, String b) { return a != null && a.equals(b); }
}
