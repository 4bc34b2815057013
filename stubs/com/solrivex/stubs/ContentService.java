// Part of the stand-in for the app's remote services (see StandInServer): the public content service
// that ApiClient.public reads, GET /content/<path>?division=..&lang=..&<params>. Paths: overview,
// tournaments, tournament/<id>, players (scope, q, limit, offset -> nextOffset), news (the feed named
// by division), news/<id>, search (q), rankings (type=world|race), pairs, player/<id>, history
// (cursor -> nextCursor), world-cup and team/<pairId> (or team?id=<pairId>, since a raw '|' in a path is
// refused by the HTTP server). Every answer is computed from StandInData.
package com.solrivex.stubs;

import com.solrivex.stubs.StandInServer.Failure;
import com.solrivex.stubs.StandInServer.Request;
import java.text.Normalizer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContentService {
    private static final int HISTORY_PAGE = 8;
    private final StandInData data;

    ContentService(StandInServer server) { this.data = server.data; }

    Object handle(Request r) throws JSONException {
        String division = r.param("division"), lang = r.param("lang");
        if (!StandInData.validDivision(division)) throw new Failure(400, "INVALID_DIVISION");
        if (!List.of("ar", "en", "es", "de", "ru").contains(lang)) throw new Failure(400, "INVALID_LANGUAGE");
        if (!r.method.equals("GET")) throw new Failure(405, "METHOD_NOT_ALLOWED");
        List<String> path = r.path.subList(1, r.path.size());
        String id = path.size() == 2 ? path.get(1) : null;
        switch (path.isEmpty() ? "" : path.get(0) + (id == null ? "" : "/*") + (path.size() > 2 ? "/*" : "")) {
            case "overview": return overview(division, lang);
            case "tournaments": return tournaments(lang);
            case "tournament/*": return tournament(division, lang, id);
            case "players": return players(division, lang, r);
            case "news": return new JSONObject().put("division", division).put("items", StandInServer.array(news(division, lang)));
            case "news/*": return article(lang, id);
            case "search": return search(division, lang, r.param("q"));
            case "rankings": return rankings(division, r.query.getOrDefault("type", "world"));
            case "pairs": return new JSONObject().put("division", division).put("ordering", "combined-world-points")
                .put("updatedAt", Instant.now().toString()).put("pairs", StandInServer.array(data.pairs(division)));
            case "player/*": return player(division, lang, id);
            case "history": return history(division, lang, r.param("cursor"));
            case "world-cup": return worldCup(lang);
            case "team/*": return team(division, lang, id);
            case "team": return team(division, lang, r.param("id"));
            default: throw new Failure(404, "NOT_FOUND");
        }
    }

    private List<JSONObject> matches(String division, String lang, String tournamentId, String status) throws JSONException {
        List<JSONObject> specs = new ArrayList<>();
        for (JSONObject spec : data.matchSpecs(division))
            if ((tournamentId == null || spec.optString("tournamentId").equals(tournamentId)) && (status == null || StandInData.status(spec).equals(status)))
                specs.add(spec);
        // Coming matches soonest first, the others newest first.
        Comparator<JSONObject> byStart = Comparator.comparing(StandInData::startsAt);
        specs.sort("SCHEDULED".equals(status) ? byStart : byStart.reversed());
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject spec : specs) result.add(data.match(spec, lang));
        return result;
    }

    private Object overview(String division, String lang) throws JSONException {
        JSONObject current = data.currentTournament();
        String id = current.optString("id");
        return new JSONObject().put("division", division).put("tournament", data.tournament(current, lang))
            .put("live", StandInServer.array(matches(division, lang, id, "LIVE")))
            .put("upcoming", StandInServer.array(matches(division, lang, id, "SCHEDULED")))
            .put("completed", StandInServer.array(matches(division, lang, id, "COMPLETED")));
    }

    private Object tournaments(String lang) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : data.tournamentRows()) rows.add(data.tournament(row, lang));
        rows.sort(Comparator.comparing(t -> t.optString("startDate")));
        return new JSONObject().put("tournaments", StandInServer.array(rows));
    }

    private Object tournament(String division, String lang, String id) throws JSONException {
        JSONObject row = data.tournamentRow(id);
        if (row == null) throw new Failure(404, "NOT_FOUND");
        JSONObject result = data.tournament(row, lang).put("matches", StandInServer.array(matches(division, lang, id, null)));
        if (id.equals(data.worldCup.optString("id", "CAL-2026-fip-world-cup"))) result.put("divisions", worldCupDivisions(lang));
        return result;
    }

    static String normalized(String value) throws JSONException {
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{Mn}+", "").replace("ـ", "").toLowerCase(Locale.ROOT);
    }

    /** True when every word of the query occurs in one of the texts. */
    static boolean hit(String query, String... texts) throws JSONException {
        String all = normalized(String.join(" ", texts));
        for (String term : normalized(query).trim().split("\\s+")) if (!all.contains(term)) return false;
        return true;
    }

    private static int number(Request r, String key, int fallback, int min, int max) throws JSONException {
        try {
            int value = r.query.containsKey(key) ? Integer.parseInt(r.param(key)) : fallback;
            if (value < min || value > max) throw new NumberFormatException();
            return value;
        } catch (NumberFormatException e) {
            throw new Failure(400, "INVALID_" + key.toUpperCase(Locale.ROOT));
        }
    }

    private Object players(String division, String lang, Request r) throws JSONException {
        int limit = number(r, "limit", 48, 1, 100), offset = number(r, "offset", 0, 0, Integer.MAX_VALUE);
        String q = r.param("q").trim();
        if (!List.of("all", "ranked").contains(r.query.getOrDefault("scope", "all"))) throw new Failure(400, "INVALID_SCOPE");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : data.ranking(division, "world"))
            if (q.isEmpty() || hit(q, p.optString("nameEn"), p.optString("nameAr"), p.optString("country"))) found.add(p);
        List<JSONObject> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
        return new JSONObject().put("division", division).put("players", StandInServer.array(page)).put("total", found.size())
            .put("offset", offset).put("nextOffset", offset + limit < found.size() ? offset + limit : JSONObject.NULL);
    }

    /** A news item in the app's shape; translationPending when it has no text in a non-Arabic language yet. */
    private static JSONObject newsItem(JSONObject row, String feed, String lang) throws JSONException {
        return new JSONObject().put("id", row.optString("id")).put("division", feed).put("category", row.optString("category"))
            .put("publishedAt", row.optString("publishedAt")).put("image", row.optString("image", null))
            .put("headline", StandInData.localized(row, "headline", lang)).put("summary", StandInData.localized(row, "summary", lang))
            .put("article", StandInData.localized(row, "article", lang))
            .put("translationPending", !lang.equals("ar") && !row.has("headlineEn"));
    }

    private List<JSONObject> news(String feed, String lang) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject row : StandInData.rows(data.news.optJSONObject("feeds"), feed)) items.add(newsItem(row, feed, lang));
        items.sort(Comparator.comparing((JSONObject item) -> item.optString("publishedAt")).reversed());
        return items;
    }

    private Object article(String lang, String id) throws JSONException {
        for (String feed : new String[] {"men", "women"})
            for (JSONObject item : news(feed, lang)) if (item.optString("id").equals(id)) return new JSONObject().put("item", item);
        throw new Failure(404, "NOT_FOUND");
    }

    private Object search(String division, String lang, String q) throws JSONException {
        if (q.trim().length() < 2 || q.length() > 160) throw new Failure(400, "INVALID_QUERY");
        JSONArray results = new JSONArray(), players = new JSONArray(), tournaments = new JSONArray();
        for (JSONObject p : data.ranking(division, "world"))
            if (hit(q, p.optString("nameEn"), p.optString("nameAr"), p.optString("country"))) {
                players.put(p);
                results.put(new JSONObject().put("type", "player").put("id", p.optString("id")).put("title", StandInData.localized(p, "name", lang)));
            }
        for (JSONObject row : data.tournamentRows())
            if (hit(q, row.optString("nameEn"), row.optString("nameAr"), row.optString("city"), row.optString("category"))) {
                JSONObject t = data.tournament(row, lang);
                tournaments.put(t);
                // The hit carries the Arabic name only; other languages look the tournament up for its English name.
                results.put(new JSONObject().put("type", "tournament").put("id", t.optString("id")).put("title", row.optString("nameAr")));
            }
        for (JSONObject spec : data.matchSpecs(division)) {
            String t1 = data.pairName(division, StandInData.pairId(spec.optJSONArray("team1")), "en"), t2 = data.pairName(division, StandInData.pairId(spec.optJSONArray("team2")), "en");
            String a1 = data.pairName(division, StandInData.pairId(spec.optJSONArray("team1")), "ar"), a2 = data.pairName(division, StandInData.pairId(spec.optJSONArray("team2")), "ar");
            if (hit(q, t1, t2, a1, a2, spec.optString("court")))
                results.put(new JSONObject().put("type", "match").put("id", spec.optString("matchId")).put("eventId", spec.optString("tournamentId"))
                    .put("title", (lang.equals("ar") ? a1 + " – " + a2 : t1 + " – " + t2)).put("match", data.match(spec, lang)));
        }
        return new JSONObject().put("query", q).put("results", results).put("players", players).put("tournaments", tournaments);
    }

    private Object rankings(String division, String type) throws JSONException {
        if (!type.equals("world") && !type.equals("race")) throw new Failure(400, "INVALID_TYPE");
        return new JSONObject().put("division", division).put("type", type).put("updatedAt", Instant.now().toString())
            .put("players", StandInServer.array(data.ranking(division, type)));
    }

    private Object player(String division, String lang, String id) throws JSONException {
        JSONObject player = data.player(division, id);
        if (player == null) throw new Failure(404, "NOT_FOUND");
        List<JSONObject> recent = new ArrayList<>();
        for (JSONObject match : matches(division, lang, null, null)) {
            String teams = match.optJSONArray("team1Players").toString() + match.optJSONArray("team2Players");
            if (teams.contains("\"id\":\"" + id + "\"")) recent.add(match);
        }
        return new JSONObject().put("player", player).put("matches", StandInServer.array(recent));
    }

    private Object history(String division, String lang, String cursor) throws JSONException {
        int offset;
        try {
            offset = cursor.isEmpty() ? 0 : Integer.parseInt(cursor.substring(1));
            if (!cursor.isEmpty() && (cursor.charAt(0) != 'c' || offset < 0)) throw new NumberFormatException();
        } catch (RuntimeException e) {
            throw new Failure(400, "INVALID_CURSOR");
        }
        List<JSONObject> all = matches(division, lang, null, "COMPLETED");
        List<JSONObject> page = all.subList(Math.min(offset, all.size()), Math.min(offset + HISTORY_PAGE, all.size()));
        return new JSONObject().put("division", division).put("matches", StandInServer.array(page))
            .put("nextCursor", offset + HISTORY_PAGE < all.size() ? "c" + (offset + HISTORY_PAGE) : "");
    }

    private JSONArray worldCupDivisions(String lang) throws JSONException {
        JSONArray divisions = new JSONArray();
        for (String division : new String[] {"men", "women"}) {
            JSONArray ties = new JSONArray();
            for (JSONObject tie : StandInData.rows(data.worldCup, "ties")) if (tie.optString("division").equals(division)) ties.put(tie(tie, lang));
            divisions.put(new JSONObject().put("gender", division).put("ties", ties));
        }
        return divisions;
    }

    private JSONObject tie(JSONObject tie, String lang) throws JSONException {
        String division = tie.optString("division");
        JSONArray rubbers = new JSONArray();
        int[] won = new int[3];
        int done = 0, started = 0;
        for (String matchId : StandInData.strings(tie.optJSONArray("rubbers"))) {
            JSONObject spec = data.matchSpec(division, "CAL-2026-fip-world-cup", matchId);
            String status = StandInData.status(spec);
            if (!status.equals("SCHEDULED")) started++;
            if (status.equals("COMPLETED")) { done++; won[spec.optInt("winner")]++; }
            rubbers.put(new JSONObject().put("match", data.match(spec, lang)));
        }
        String status = done == rubbers.length() ? "COMPLETED" : started > 0 ? "LIVE" : "UPCOMING";
        JSONObject result = new JSONObject().put("id", tie.optString("id")).put("status", status).put("groupId", tie.optString("groupId"))
            .put("court", tie.optString("court")).put("dateTime", tie.optString("startsAt")).put("rubbers", rubbers)
            .put("broadcast", new JSONObject().put("url", tie.optString("broadcast")));
        for (int side = 1; side <= 2; side++)
            result.put("team" + side, data.worldCup.optJSONObject("teams").optJSONObject(tie.optString("team" + side)));
        if (status.equals("UPCOMING")) result.put("scheduledNotBefore", tie.optString("startsAt")).put("scheduleType", "NOT_BEFORE");
        else result.put("summaryScore", new JSONArray().put(String.valueOf(won[1])).put(String.valueOf(won[2])));
        if (won[1] >= 2 || won[2] >= 2) result.put("winner", won[1] >= 2 ? 1 : 2);
        return result;
    }

    private Object worldCup(String lang) throws JSONException {
        JSONObject row = data.tournamentRow("CAL-2026-fip-world-cup");
        return data.tournament(row, lang).put("availability", new JSONObject().put("stale", false).put("updatedAt", Instant.now().toString()))
            .put("divisions", worldCupDivisions(lang));
    }

    /** A pair's numbers and matches together, newest first; "won", "opponents" and "score" per match. */
    private Object team(String division, String lang, String pairId) throws JSONException {
        String[] ids = pairId.split("\\|");
        if (ids.length != 2 || ids[0].equals(ids[1]) || data.player(division, ids[0]) == null || data.player(division, ids[1]) == null)
            throw new Failure(404, "NOT_FOUND");
        String id = ids[0].compareTo(ids[1]) < 0 ? ids[0] + "|" + ids[1] : ids[1] + "|" + ids[0];
        List<JSONObject> specs = new ArrayList<>();
        for (JSONObject spec : data.matchSpecs(division))
            if (StandInData.status(spec).equals("COMPLETED") && (StandInData.pairId(spec.optJSONArray("team1")).equals(id) || StandInData.pairId(spec.optJSONArray("team2")).equals(id)))
                specs.add(spec);
        specs.sort(Comparator.comparing(StandInData::startsAt));
        int wins = 0, streak = 0, longest = 0, titles = 0, finals = 0, setsWon = 0, setsLost = 0, gamesWon = 0, gamesLost = 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject spec : specs) {
            int side = StandInData.pairId(spec.optJSONArray("team1")).equals(id) ? 1 : 2;
            boolean won = spec.optInt("winner") == side;
            JSONArray mine = spec.optJSONArray("team" + side + "Sets"), theirs = spec.optJSONArray("team" + (3 - side) + "Sets");
            List<String> score = new ArrayList<>();
            for (int i = 0; i < mine.length(); i++) {
                gamesWon += mine.optInt(i);
                gamesLost += theirs.optInt(i);
                if (mine.optInt(i) > theirs.optInt(i)) setsWon++; else setsLost++;
                score.add(mine.optInt(i) + "-" + theirs.optInt(i));
            }
            wins += won ? 1 : 0;
            streak = won ? streak + 1 : 0;
            longest = Math.max(longest, streak);
            if (spec.optString("roundKey").equals("final")) { finals++; titles += won ? 1 : 0; }
            JSONArray opponents = new JSONArray();
            for (String opponent : StandInData.strings(spec.optJSONArray("team" + (3 - side)))) opponents.put(data.player(division, opponent));
            rows.add(0, new JSONObject().put("matchId", spec.optString("matchId")).put("won", won).put("opponents", opponents)
                .put("tournament", data.tournament(data.tournamentRow(spec.optString("tournamentId")), lang))
                .put("round", StandInData.round(spec.optString("roundKey"), "", lang)).put("date", spec.optString("startsAt"))
                .put("score", String.join(" ", score)).put("team1Sets", mine).put("team2Sets", theirs));
        }
        JSONObject period = new JSONObject();
        if (!specs.isEmpty()) {
            period.put("firstTournament", data.tournament(data.tournamentRow(specs.get(0).optString("tournamentId")), lang))
                .put("lastTournament", data.tournament(data.tournamentRow(specs.get(specs.size() - 1).optString("tournamentId")), lang));
        }
        JSONObject stats = new JSONObject().put("matches", specs.size()).put("wins", wins).put("losses", specs.size() - wins)
            .put("winRate", specs.isEmpty() ? 0 : Math.round(wins * 100.0 / specs.size())).put("titles", titles).put("finals", finals)
            .put("longestWinStreak", longest).put("sets", setsWon + "-" + setsLost)
            .put("games", gamesWon + "-" + gamesLost);
        return new JSONObject().put("id", id).put("division", division)
            .put("players", new JSONArray().put(data.player(division, ids[0])).put(data.player(division, ids[1])))
            .put("stats", stats).put("period", period).put("matches", StandInServer.array(rows));
    }
}
