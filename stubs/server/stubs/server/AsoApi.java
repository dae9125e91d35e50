// Stands in for the challenge platform API (the app's AsoService): runners and tokens, profile,
// challenges of the year with participation, completion and unavailability reasons, activities,
// stats, comparisons, trophies, friends and invitations, search, trainings, group rankings,
// connected trackers and avatar uploads. Every reply is computed from the state seeded from seed.json.
package stubs.server;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.*;

final class AsoApi {

    private final String yearId, sku, eventId;
    private final JsonObject trainings;
    private final List<JsonObject> runners, challenges, activities, devices, invitations, companies;
    /** Badges earned from a runner's own totals (rule: runs, distance or elevation over all activities). */
    private final List<JsonObject> autoBadges;
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> friends = new HashSet<>();
    /** challenge id -> runner id -> joined at. */
    private final Map<Long, Map<String, Long>> participations = new HashMap<>();
    private final Map<String, Res> uploads = new HashMap<>();
    private long nextId = 10_000;

    AsoApi(JsonObject seed) {
        JsonObject a = seed.getAsJsonObject("aso");
        yearId = s(a, "year_id");
        sku = s(a, "sku_trial");
        eventId = s(a, "event_id");
        trainings = a.getAsJsonObject("trainings");
        runners = list(a.get("runners"));
        companies = list(a.get("companies"));
        devices = list(a.get("devices"));
        invitations = list(a.get("invitations"));
        challenges = list(a.get("challenges"));
        activities = list(a.get("activities"));
        autoBadges = list(a.get("badges"));
        // "repeat": n stands for n such activities, one a day going back from days_ago.
        for (JsonObject ac : new ArrayList<>(activities))
            for (int i = 1; i < d(ac, "repeat"); i++) {
                JsonObject c = ac.deepCopy();
                c.addProperty("days_ago", d(ac, "days_ago") + i);
                activities.add(c);
            }
        long today = startOfToday();
        for (JsonObject r : runners) if (r.has("token")) tokens.put(s(r, "token"), s(r, "id"));
        for (JsonElement f : a.getAsJsonArray("friends")) friends.add(pair(f.getAsJsonArray().get(0).getAsString(), f.getAsJsonArray().get(1).getAsString()));
        for (JsonObject i : invitations) i.addProperty("created", today - (long) d(i, "days_ago") * DAY);
        for (JsonObject dv : devices) dv.addProperty("refresh", today - DAY);
        for (JsonObject c : challenges) {
            c.addProperty("start", today + (long) d(c, "start_days") * DAY);
            c.addProperty("end", today + (long) d(c, "end_days") * DAY);
        }
        int n = 0;
        for (JsonObject ac : activities) {
            long start = today - (long) d(ac, "days_ago") * DAY + (long) (d(ac, "hour") * 3_600_000);
            ac.addProperty("id", "r" + ++n);
            ac.addProperty("start", start);
            ac.addProperty("end", start + (long) (d(ac, "duration") * 3_600_000));
        }
        for (JsonElement p : a.getAsJsonArray("participations")) {
            JsonArray t = p.getAsJsonArray();
            participations.computeIfAbsent(t.get(0).getAsLong(), k -> new LinkedHashMap<>()).put(t.get(1).getAsString(), today - t.get(2).getAsLong() * DAY);
        }
    }

    Res handle(Req r) throws Exception {
        String[] a;
        if (r.at("POST", "/api/runners/login") != null) return login(r);
        JsonObject me = runner(tokens.get(bearer(r)));
        if (me == null) throw err(401, "E01");
        String myId = s(me, "id"), lang = r.lang(), date = r.q("date"), sport = r.q("sport");
        if (r.at("POST", "/api/runners/me/force_refresh_devices") != null) {
            for (JsonObject dv : devices) if (eq(s(dv, "runner_id"), myId)) dv.addProperty("refresh", System.currentTimeMillis());
            return ok();
        }
        if (r.at("GET", "/api/runners/me") != null) return json(200, user(me, null));
        if (r.at("PATCH", "/api/runners/me") != null) {
            if (r.f("avatar_url") == null || r.f("avatar_url").isEmpty()) throw err(400, "E00");
            me.addProperty("avatar_url", r.f("avatar_url"));
            return ok();
        }
        if (r.at("POST", "/api/runners/upload") != null) return store(r, myId);
        if ((a = r.at("POST", "/api/runners/{}/profile/{}")) != null) {
            own(a[0], myId);
            if (!a[1].equals("public") && !a[1].equals("private")) throw err(400, "E00");
            me.addProperty("profile_type", a[1]);
            return ok();
        }
        if (r.at("GET", "/api/runners/me/stats") != null) return json(200, o("comparison", stats(me, date, sport)));
        if ((a = r.at("GET", "/api/runners/stats/{}")) != null) return json(200, o("comparison", stats(visible(me, a[0]), date, sport)));
        if (r.at("GET", "/api/runners/me/friends") != null)
            return json(200, arr(runners.stream().filter(x -> isFriend(myId, s(x, "id"))).map(x -> user(x, null)).collect(Collectors.toList())));
        if (r.at("GET", "/api/runners/me/friend_requests") != null) return json(200, pending(myId, "target_id"));
        if (r.at("GET", "/api/runners/me/invitations") != null) return json(200, pending(myId, "sender_id"));
        if ((a = r.at("DELETE", "/api/runners/me/friends/rel/{}")) != null) {
            if (!friends.remove(pair(myId, a[0]))) throw err(404, "E04");
            return ok();
        }
        if ((a = r.at("POST", "/api/runners/me/friend_requests/{}/invite")) != null) return invite(myId, a[0]);
        if ((a = r.at("POST", "/api/invitations/{}/{}")) != null && (a[1].equals("accept") || a[1].equals("refuse"))) {
            String invId = a[0];
            JsonObject inv = invitations.stream().filter(i -> s(i, "id").equals(invId)).findFirst().orElseThrow(() -> err(404, "E04"));
            if (!eq(s(inv, "target_id"), myId)) throw err(403, "E02");
            if (!"pending".equals(s(inv, "status"))) throw err(409, "E09");
            inv.addProperty("status", a[1].equals("accept") ? "accepted" : "refused");
            if (a[1].equals("accept")) friends.add(pair(myId, s(inv, "sender_id")));
            return ok();
        }
        if ((a = r.at("GET", "/api/years/{}/runners/search")) != null) return search(me, a[0], r);
        if (r.at("GET", "/api/subgroupcompanies/generalranks") != null)
            return json(200, o("runners", ranking(runners)));
        if (r.at("GET", "/api/subgroupcompanies/rankings") != null) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : companies) {
                JsonObject t = totals(members(s(c, "id")));
                t.addProperty("company_id", s(c, "id"));
                t.addProperty("company_name", s(c, "name"));
                t.addProperty("is_member", eq(s(c, "id"), s(me, "company_id")));
                out.add(t);
            }
            out.sort(Comparator.comparingDouble(t -> -d(t, "total_distance")));
            return json(200, o("rankings", arr(out)));
        }
        if ((a = r.at("GET", "/api/subgroupcompanies/{}/rankings")) != null) {
            JsonObject c = company(a[0]);
            JsonObject t = totals(members(a[0]));
            return json(200, o("group", o("company_name", s(c, "name"), "is_member", eq(a[0], s(me, "company_id")),
                    "total_badges", t.get("total_badges"), "total_challenges", t.get("total_challenges"), "ranking", ranking(members(a[0])))));
        }
        if ((a = r.at("GET", "/api/years/{}/home")) != null) {
            year(a[0]);
            long now = System.currentTimeMillis();
            JsonArray on = new JsonArray(), fut = new JsonArray(), past = new JsonArray();
            for (JsonObject c : challenges)
                (d(c, "start") > now ? fut : d(c, "end") <= now ? past : on).add(challenge(c, me, lang));
            return json(200, o("ongoing", on, "futur", fut, "past", past));
        }
        if ((a = r.at("GET", "/api/challenges/{}")) != null) return json(200, challenge(challengeById(a[0]), me, lang));
        if ((a = r.at("PUT", "/api/runners/{}/challenges/rel/{}")) != null) {
            own(a[0], myId);
            JsonObject c = challengeById(a[1]);
            if (d(c, "end") <= System.currentTimeMillis()) throw err(403, "E11");
            if (!reasons(c, me).isEmpty()) throw err(403, "E10");
            participations.computeIfAbsent(id(c), k -> new LinkedHashMap<>()).putIfAbsent(myId, System.currentTimeMillis());
            return ok();
        }
        if ((a = r.at("GET", "/api/challenges/{}/compare/friends")) != null) {
            JsonObject c = challengeById(a[0]);
            List<JsonObject> out = new ArrayList<>();
            for (String rid : participants(c)) if (isFriend(myId, rid)) out.add(holder(runner(rid), "completion", completion(c, rid)));
            return json(200, arr(out));
        }
        if (r.at("GET", "/api/runners/me/runs/page") != null) {
            int page = Math.max(1, Integer.parseInt(r.q.getOrDefault("page", "1")));
            List<JsonObject> runs = acts(myId, date, sport);
            List<JsonObject> slice = runs.subList(Math.min(runs.size(), (page - 1) * 20), Math.min(runs.size(), page * 20));
            return json(200, o("runs", arr(slice.stream().map(this::activity).collect(Collectors.toList()))));
        }
        if ((a = r.at("GET", "/api/runners/{}/trophies")) != null) return json(200, o("trophies", trophies(visible(me, a[0]), lang)));
        if ((a = r.at("GET", "/api/runners/me/friends/{}/badges")) != null) {
            if (!a[0].equals("me") && !a[0].equals(myId) && !isFriend(myId, a[0])) throw err(403, "E02");
            return json(200, o("badges", trophies(runner(a[0].equals("me") ? myId : a[0]), lang)));
        }
        if ((a = r.at("GET", "/api/years/{}/trainings/{}")) != null) {
            year(a[0]);
            return json(200, trainings(a[1]));
        }
        if ((a = r.at("GET", "/api/runners/me/compare/runner/{}")) != null)
            return json(200, o("me", holder(me, "stats", stats(me, date, sport)), "other", holder(visible(me, a[0]), "stats", stats(visible(me, a[0]), date, sport))));
        if ((a = r.at("GET", "/api/runners/me/compare/GroupAndEnterpriseGroup/{}")) != null) {
            JsonObject other = company(a[0]), mine = companies.stream().filter(c -> eq(s(c, "id"), s(me, "company_id"))).findFirst().orElse(null);
            return json(200, o("compare_group", o(
                    "group", averageHolder(s(mine, "name"), average(members(s(me, "company_id")), date, sport)),
                    "other_group", averageHolder(s(other, "name"), average(members(a[0]), date, sport)))));
        }
        if ((a = r.at("GET", "/api/runners/me/compare/{}")) != null) {
            String f = a[0];
            List<JsonObject> peers = new ArrayList<>();
            for (JsonObject x : runners) {
                if (eq(s(x, "id"), myId)) continue;
                boolean same;
                switch (f) {
                    case "sas": same = eq(s(x, "sas"), s(me, "sas")); break;
                    case "gender": same = eq(s(x, "gender"), s(me, "gender")); break;
                    case "age": same = age(me) != null && age(x) != null && age(me) / 10 == age(x) / 10; break;
                    case "group": case "subgroup": case "EnterpriseGroup": same = eq(s(x, "company_id"), s(me, "company_id")); break;
                    default: throw err(400, "E00");
                }
                if (same) peers.add(x);
            }
            return json(200, o("me", holder(me, "stats", stats(me, date, sport)), "other", averageHolder(null, average(peers, date, sport))));
        }
        if ((a = r.at("GET", "/api/runners/{}/devices")) != null) {
            own(a[0], myId);
            return json(200, arr(devices.stream().filter(x -> eq(s(x, "runner_id"), myId))
                    .map(x -> o("id", x.get("id"), "type", s(x, "type"), "synchronized", !x.has("synchronized"))).collect(Collectors.toList())));
        }
        if ((a = r.at("DELETE", "/api/runners/{}/devices/{}")) != null) {
            own(a[0], myId);
            String devId = a[1];
            if (!devices.removeIf(x -> eq(s(x, "runner_id"), myId) && s(x, "id").equals(devId))) throw err(404, "E04");
            return ok();
        }
        return null;
    }

    // ---- login / register (one route, told apart by the form fields) ------------------------

    private Res login(Req r) {
        if (!eq(r.f("sku_trial"), sku)) throw err(403, "E05");
        String email = r.f("email") == null ? "" : r.f("email").trim().toLowerCase();
        String profile = "public".equals(r.f("profile_type")) ? "public" : "private";
        String companyId = null;
        if (r.f("company_code") != null) {
            companyId = companies.stream().filter(c -> eq(s(c, "code"), r.f("company_code"))).map(c -> s(c, "id")).findFirst().orElse(null);
            if (companyId == null) throw err(401, "E03");
        }
        JsonObject u = runners.stream().filter(x -> email.equalsIgnoreCase(s(x, "email"))).findFirst().orElse(null);
        if (r.f("password_confirmation") != null) {
            if (email.isEmpty() || blank(r.f("firstname")) || blank(r.f("lastname")) || blank(r.f("password"))
                    || !r.f("password").equals(r.f("password_confirmation"))) throw err(400, "E07");
            if (u != null) throw err(401, "E08");
            u = o("id", String.valueOf(++nextId), "email", email, "firstname", r.f("firstname"), "lastname", r.f("lastname"),
                    "password", r.f("password"), "sas", "other", "is_captain", false);
            runners.add(u);
        } else if (r.f("password") != null) {
            if (u == null || !eq(s(u, "password"), r.f("password"))) throw err(403, "E06");
        } else if (r.f("timeto_id") != null && !email.isEmpty()) {
            if (u == null) runners.add(u = o("id", String.valueOf(++nextId), "email", email, "is_captain", false));
            for (String k : new String[]{"firstname", "lastname", "gender", "birthdate", "sas", "bib", "timeto_id"})
                if (!blank(r.f(k))) u.addProperty(k, r.f(k));
            if (!u.has("sas")) u.addProperty("sas", "other");
        } else throw err(400, "E00");
        u.addProperty("profile_type", profile);
        if (companyId != null) u.addProperty("company_id", companyId);
        String token = UUID.randomUUID().toString();
        tokens.put(token, s(u, "id"));
        return json(200, user(u, token));
    }

    // ---- runners / friends -----------------------------------------------------------------

    private JsonObject user(JsonObject u, String token) {
        return o("id", s(u, "id"), "email", s(u, "email"), "firstname", s(u, "firstname"), "lastname", s(u, "lastname"),
                "birthdate", s(u, "birthdate"), "gender", s(u, "gender"), "profile_type", s(u, "profile_type"),
                "country", s(u, "country"), "bib", s(u, "bib"), "sas", s(u, "sas"), "total_badge", badges(s(u, "id")),
                "avatar_url", s(u, "avatar_url"), "is_captain", b(u, "is_captain"), "access_token", token);
    }

    private JsonObject holder(JsonObject u, String key, JsonObject stats) {
        JsonObject h = user(u, null);
        h.add(key, stats);
        return h;
    }

    private JsonObject runner(String id) {
        return id == null ? null : runners.stream().filter(x -> id.equals(s(x, "id"))).findFirst().orElse(null);
    }

    /** The runner behind a path id ("me", own id, a friend or a public profile), else 403/404. */
    private JsonObject visible(JsonObject me, String id) {
        if (id.equals("me") || id.equals(s(me, "id"))) return me;
        JsonObject u = runner(id);
        if (u == null) throw err(404, "E04");
        if (!"public".equals(s(u, "profile_type")) && !isFriend(s(me, "id"), id)) throw err(403, "E02");
        return u;
    }

    private void own(String uid, String myId) { if (!uid.equals("me") && !uid.equals(myId)) throw err(403, "E02"); }
    private static String pair(String a, String b) { return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a; }

    private boolean isFriend(String a, String b) { return !a.equals(b) && friends.contains(pair(a, b)); }

    /** Pending invitations where me is the target (received) or the sender (sent). */
    private JsonArray pending(String myId, String side) {
        JsonArray out = new JsonArray();
        for (JsonObject i : invitations)
            if ("pending".equals(s(i, "status")) && eq(s(i, side), myId))
                out.add(o("id", i.get("id").getAsLong(), "status", "pending", "create_at", iso((long) d(i, "created")),
                        "sender_id", i.get("sender_id").getAsLong(), "target_id", i.get("target_id").getAsLong(),
                        "sender", user(runner(s(i, "sender_id")), null), "target", user(runner(s(i, "target_id")), null)));
        return out;
    }

    private Res invite(String myId, String target) {
        if (target.equals(myId)) throw err(400, "E00");
        if (runner(target) == null) throw err(404, "E04");
        if (isFriend(myId, target)) throw err(409, "E09");
        boolean sent = invitations.stream().anyMatch(i -> "pending".equals(s(i, "status")) && eq(s(i, "sender_id"), myId) && eq(s(i, "target_id"), target));
        if (!sent) invitations.add(o("id", ++nextId, "sender_id", Long.parseLong(myId), "target_id", Long.parseLong(target),
                "status", "pending", "created", System.currentTimeMillis()));
        return ok();
    }

    private Res search(JsonObject me, String year, Req r) {
        year(year);
        String myId = s(me, "id");
        String[] words = r.q.getOrDefault("text", "").trim().toLowerCase().split("\\s+");
        int page = Integer.parseInt(r.q.getOrDefault("page", "0")), limit = Integer.parseInt(r.q.getOrDefault("limit", "20"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject u : runners) {
            String id = s(u, "id");
            if (id.equals(myId) || !("public".equals(s(u, "profile_type")) || isFriend(myId, id))) continue;
            String hay = (s(u, "firstname") + " " + s(u, "lastname") + " " + s(u, "email")).toLowerCase();
            boolean all = true;
            for (String w : words) all &= hay.contains(w);
            if (all) hits.add(u);
        }
        hits.sort(Comparator.comparing((JsonObject u) -> String.valueOf(s(u, "lastname"))).thenComparing(u -> String.valueOf(s(u, "firstname"))));
        List<JsonObject> slice = hits.subList(Math.min(hits.size(), page * limit), Math.min(hits.size(), (page + 1) * limit));
        return json(200, o("runners", arr(slice.stream().map(u -> user(u, null)).collect(Collectors.toList())),
                "total", hits.size(), "page", page, "limit", limit));
    }

    // ---- challenges ------------------------------------------------------------------------

    private JsonObject challengeById(String id) {
        return challenges.stream().filter(c -> s(c, "id").equals(id)).findFirst().orElseThrow(() -> err(404, "E04"));
    }

    private static long id(JsonObject c) { return c.get("id").getAsLong(); }
    private Set<String> participants(JsonObject c) { return participations.getOrDefault(id(c), new HashMap<>()).keySet(); }

    /** Why the runner cannot take part: age, sex, sas, trial_registered (the challenge's requirements). */
    private List<String> reasons(JsonObject c, JsonObject u) {
        List<String> out = new ArrayList<>();
        JsonObject rq = c.getAsJsonObject("requires");
        if (rq == null) return out;
        Integer age = age(u);
        if ((rq.has("min_age") || rq.has("max_age")) && (age == null
                || rq.has("min_age") && age < d(rq, "min_age") || rq.has("max_age") && age > d(rq, "max_age"))) out.add("age");
        if (rq.has("gender") && !eq(s(u, "gender"), s(rq, "gender"))) out.add("sex");
        if (rq.has("sas") && !rq.getAsJsonArray("sas").toString().contains("\"" + s(u, "sas") + "\"")) out.add("sas");
        if (b(rq, "trial_registered") && !passport.registeredOnEvent(s(u, "email"), s(u, "timeto_id"), eventId)) out.add("trial_registered");
        return out;
    }

    /**
     * Progress of a runner in a challenge from the activities of the challenge's sport inside its
     * window: {distance, duration, elevation, runs, percent, reached-at ms (0 = not reached)}.
     */
    private double[] progress(JsonObject c, String rid) {
        JsonObject rule = c.getAsJsonObject("rule");
        String key = rule.has("distance") ? "distance" : rule.has("time") ? "duration" : "elevation";
        double goal = d(rule, rule.has("distance") ? "distance" : rule.has("time") ? "time" : "elevation");
        boolean cumulated = b(rule, "cumulated");
        double[] p = new double[6];
        List<JsonObject> list = acts(rid, null, s(c, "sport"));
        list.sort(Comparator.comparingDouble(x -> d(x, "start")));
        double best = 0;
        for (JsonObject x : list) {
            if (d(x, "start") < d(c, "start") || d(x, "start") >= d(c, "end")) continue;
            p[0] += d(x, "distance");
            p[1] += d(x, "duration");
            p[2] += d(x, "elevation");
            p[3]++;
            best = Math.max(best, d(x, key));
            double value = cumulated ? (key.equals("distance") ? p[0] : key.equals("duration") ? p[1] : p[2]) : best;
            if (p[5] == 0 && goal > 0 && value >= goal) p[5] = d(x, "end");
            p[4] = goal > 0 ? Math.min(100, Math.round(value / goal * 1000) / 10.0) : 0;
        }
        return p;
    }

    private JsonObject completion(JsonObject c, String rid) {
        double[] p = progress(c, rid);
        return o("completion", p[4], "total_distance", p[0], "total_duration", p[1], "total_elevation", p[2],
                "total_run", (int) p[3], "avg_speed", speed(p));
    }

    private boolean finished(JsonObject c, String rid) { return participants(c).contains(rid) && progress(c, rid)[5] > 0; }

    private JsonObject challenge(JsonObject c, JsonObject me, String lang) {
        String myId = s(me, "id");
        boolean in = participants(c).contains(myId);
        JsonObject rule = c.getAsJsonObject("rule");
        JsonObject gw = c.getAsJsonObject("winners_gift"), gf = c.getAsJsonObject("finishers_gift");
        return o("id", id(c), "name", loc(c.get("name"), lang), "short_description", loc(c.get("short_description"), lang),
                "description", loc(c.get("description"), lang), "start_date", iso((long) d(c, "start")), "end_date", iso((long) d(c, "end")),
                "media_type", s(c, "media_type"), "media_url", s(c, "media_url"), "badge_url", s(c, "badge_url"),
                "partner_url", s(c, "partner_url"), "partner_logo", s(c, "partner_logo"), "winners_gift", gw, "finishers_gift", gf,
                "is_participating", in, "completion", completion(c, myId), "unavailability_reasons", reasons(c, me),
                "has_badge", in && finished(c, myId),
                "rule", arr(Collections.singletonList(o("id", id(c), "challenge_id", id(c), "distance", s(rule, "distance"),
                        "time", s(rule, "time"), "elevation", rule.get("elevation"), "cumulated", b(rule, "cumulated"),
                        "start_time", iso((long) d(c, "start")), "end_time", iso((long) d(c, "end"))))),
                "hashtag", s(c, "hashtag"), "finishers", (int) participants(c).stream().filter(x -> finished(c, x)).count(),
                "participants", participants(c).size(), "sport", s(c, "sport"));
    }

    private JsonArray trophies(JsonObject u, String lang) {
        JsonArray out = new JsonArray();
        for (JsonObject c : challenges) {
            boolean got = finished(c, s(u, "id"));
            out.add(o("challenge_id", id(c), "name", loc(c.get("name"), lang), "description", loc(c.get("short_description"), lang),
                    "badge_url", s(c, "badge_url"), "obtained", got, "obtention_date", got ? iso((long) progress(c, s(u, "id"))[5]) : null,
                    "type", "challenge"));
        }
        for (JsonObject b : autoBadges) {
            long at = earned(b, s(u, "id"));
            out.add(o("challenge_id", id(b), "name", loc(b.get("name"), lang), "description", loc(b.get("description"), lang),
                    "badge_url", s(b, "badge_url"), "obtained", at > 0, "obtention_date", at > 0 ? iso(at) : null, "type", "badge"));
        }
        return out;
    }

    /** When the runner earned an auto badge: end of the activity (oldest first) whose running total reaches the rule, else 0. */
    private long earned(JsonObject badge, String rid) {
        JsonObject rule = badge.getAsJsonObject("rule");
        String key = rule.has("distance") ? "distance" : rule.has("elevation") ? "elevation" : null;
        double goal = d(rule, key == null ? "runs" : key), total = 0;
        List<JsonObject> list = acts(rid, null, null);
        Collections.reverse(list);
        for (JsonObject x : list) if ((total += key == null ? 1 : d(x, key)) >= goal) return (long) d(x, "end");
        return 0;
    }

    private int badges(String rid) {
        return (int) (challenges.stream().filter(c -> finished(c, rid)).count() + autoBadges.stream().filter(b -> earned(b, rid) > 0).count());
    }

    // ---- activities / stats ----------------------------------------------------------------

    /** Activities of a runner, newest first, filtered by date (week, month) and sport. */
    private List<JsonObject> acts(String rid, String date, String sport) {
        long now = System.currentTimeMillis();
        long from = "week".equals(date) ? now - 7 * DAY : "month".equals(date) ? now - 30 * DAY : Long.MIN_VALUE;
        return activities.stream().filter(x -> eq(s(x, "runner_id"), rid) && d(x, "start") >= from && (sport == null || sport.equals(s(x, "sport"))))
                .sorted(Comparator.comparingDouble(x -> -d(x, "start"))).collect(Collectors.toList());
    }

    private JsonObject activity(JsonObject x) {
        String dev = devices.stream().filter(v -> eq(s(v, "runner_id"), s(x, "runner_id")) && eq(s(v, "type"), s(x, "device")))
                .map(v -> s(v, "id")).findFirst().orElse(null);
        return o("id", s(x, "id"), "start_date", iso((long) d(x, "start")), "end_date", iso((long) d(x, "end")),
                "duration", d(x, "duration"), "distance", d(x, "distance"), "elevation", d(x, "elevation"),
                "speed", round(d(x, "distance") / d(x, "duration")), "sport", s(x, "sport"), "heartrate", s(x, "heartrate"),
                "calories", s(x, "calories"), "device_id", dev, "runner_id", Integer.parseInt(s(x, "runner_id")), "device", o("type", s(x, "device")));
    }

    /** {distance, duration, elevation, count} of the activities. */
    private static double[] sum(List<JsonObject> list) {
        double[] t = new double[4];
        for (JsonObject x : list) {
            t[0] += d(x, "distance");
            t[1] += d(x, "duration");
            t[2] += d(x, "elevation");
            t[3]++;
        }
        return t;
    }

    private static double speed(double[] t) { return t[1] > 0 ? round(t[0] / t[1]) : 0.0; }

    private JsonObject stats(JsonObject u, String date, String sport) {
        String rid = s(u, "id");
        List<JsonObject> list = acts(rid, date, sport);
        double[] t = sum(list);
        return o("completion", 0.0, "total_distance", round(t[0]), "total_duration", round(t[1]), "avg_speed", speed(t),
                "total_elevation", round(t[2]), "badges_count", badges(rid), "total_run", list.size(),
                "runs_detail", arr(list.stream().limit(5).map(this::activity).collect(Collectors.toList())),
                "added_devices", arr(devices.stream().filter(v -> eq(s(v, "runner_id"), rid))
                        .map(v -> o("type", s(v, "type"), "refresh_date", iso((long) d(v, "refresh")))).collect(Collectors.toList())));
    }

    /** Mean of the runners' stats (no runs or devices). */
    private JsonObject average(List<JsonObject> group, String date, String sport) {
        double[] t = new double[5];
        for (JsonObject u : group) {
            double[] one = sum(acts(s(u, "id"), date, sport));
            for (int i = 0; i < 4; i++) t[i] += one[i];
            t[4] += badges(s(u, "id"));
        }
        int n = Math.max(1, group.size());
        return o("completion", 0.0, "total_distance", round(t[0] / n), "total_duration", round(t[1] / n), "avg_speed", speed(t),
                "total_elevation", round(t[2] / n), "badges_count", (int) Math.round(t[4] / n), "total_run", (int) Math.round(t[3] / n));
    }

    /** The holder of averaged stats, named after the group (if any), with its mean badge count. */
    private static JsonObject averageHolder(String name, JsonObject stats) {
        return o("firstname", name, "total_badge", stats.get("badges_count"), "stats", stats);
    }

    // ---- groups ----------------------------------------------------------------------------

    private JsonObject company(String id) {
        return companies.stream().filter(c -> eq(s(c, "id"), id)).findFirst().orElseThrow(() -> err(404, "E04"));
    }

    private List<JsonObject> members(String companyId) {
        return runners.stream().filter(u -> companyId != null && companyId.equals(s(u, "company_id"))).collect(Collectors.toList());
    }

    private JsonObject totals(List<JsonObject> group) {
        double[] t = new double[4];
        int badges = 0, chall = 0;
        for (JsonObject u : group) {
            String rid = s(u, "id");
            double[] one = sum(acts(rid, null, null));
            for (int i = 0; i < 4; i++) t[i] += one[i];
            badges += badges(rid);
            chall += (int) challenges.stream().filter(c -> participants(c).contains(rid)).count();
        }
        return o("total_challenges", chall, "total_badges", badges, "total_activities", (int) t[3], "total_distance", round(t[0]),
                "total_elevation", round(t[2]), "avg_speed", speed(t));
    }

    private JsonArray ranking(List<JsonObject> group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : group)
            out.add(o("id", s(u, "id"), "email", s(u, "email"), "avatar_url", s(u, "avatar_url"), "firstname", s(u, "firstname"),
                    "is_captain", b(u, "is_captain"), "subgroupcompany_id", s(u, "company_id"), "stats", totals(Collections.singletonList(u))));
        out.sort(Comparator.comparingDouble(x -> -d(x.getAsJsonObject("stats"), "total_distance")));
        return arr(out);
    }

    // ---- trainings / uploads / misc --------------------------------------------------------

    JsonElement trainings(String lang) { return trainings.has(lang) ? trainings.get(lang) : trainings.get("en"); }

    private Res store(Req r, String myId) {
        String ct = String.valueOf(r.header("Content-Type"));
        int bi = ct.indexOf("boundary=");
        if (bi < 0) throw err(400, "E00");
        String body = new String(r.body, StandardCharsets.ISO_8859_1), sep = "--" + ct.substring(bi + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(sep))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0 || !part.substring(0, he).contains("name=\"upload\"")) continue;
            String head = part.substring(0, he), type = "application/octet-stream";
            for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            String data = part.substring(he + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = "runner" + myId + "_" + (++nextId) + (type.contains("png") ? ".png" : ".jpeg");
            uploads.put(name, new Res(200, type, data.getBytes(StandardCharsets.ISO_8859_1)));
            return json(200, o("upload", o("file_path", base + "/uploads/" + name, "content_type", type)));
        }
        throw err(400, "E00");
    }

    /**
     * Connects a tracker (sign-up pages): the new device id (or the id of a desynchronised device,
     * synchronised again), 0 for an unknown runner, -1 if already connected.
     */
    long connect(String rid, String type) {
        if (runner(rid) == null) return 0;
        JsonObject had = device(rid, type);
        if (had != null && !had.has("synchronized")) return -1;
        if (had != null) {
            had.remove("synchronized");
            return had.get("id").getAsLong();
        }
        devices.add(o("id", ++nextId, "runner_id", rid, "type", type, "refresh", System.currentTimeMillis()));
        return nextId;
    }

    /** The tracker revoked the runner's access: the device stays, marked "synchronized": false. */
    boolean desync(String rid, String type) {
        JsonObject had = device(rid, type);
        if (had != null) had.addProperty("synchronized", false);
        return had != null;
    }

    private JsonObject device(String rid, String type) {
        return devices.stream().filter(v -> eq(s(v, "runner_id"), rid) && eq(s(v, "type"), type)).findFirst().orElse(null);
    }

    Res upload(String name) { return uploads.get(name); }
    private void year(String y) { if (!y.equals(yearId)) throw err(404, "E04"); }

    private static Integer age(JsonObject u) {
        try {
            return Period.between(LocalDate.parse(s(u, "birthdate")), LocalDate.now()).getYears();
        } catch (Exception e) {
            return null;
        }
    }

    private static String bearer(Req r) {
        String a = r.header("Authorization");
        return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
    }

    private static boolean blank(String v) { return v == null || v.trim().isEmpty(); }
    private static double round(double v) { return Double.isFinite(v) ? Math.round(v * 100) / 100.0 : 0; }

    private static Res ok() { return text(200, "OK"); }

    /** ASO error body {"error":{"code","statusCode"}} with the same HTTP status. */
    static Fail err(int status, String code) { return new Fail(json(status, o("error", o("code", code, "statusCode", status)))); }
}
