// Part of the stand-in for the app's remote services (see StandInServer): the data set both services
// answer from, loaded from data/*.json. In those files "{Y}" is the current season (the year in
// Asia/Dubai), "@day:N" a date N days from today and "@min:N" an instant N minutes from the start, so
// the data stays current. Players, matches and rankings are shaped here the way the app reads them.
package com.solrivex.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StandInData {
    static final ZoneId DUBAI = ZoneId.of("Asia/Dubai");
    final Instant started = Instant.now().truncatedTo(ChronoUnit.MINUTES);
    final int year = LocalDate.now(DUBAI).getYear();
    final JSONObject players = load("players.json");
    final JSONObject events = load("events.json");
    final JSONObject worldCup = load("worldcup.json");
    final JSONObject news = load("news.json");
    final JSONObject popups = load("popups.json");
    final JSONObject kingSeed = load("king.json");
    private final Map<String, JSONObject> tieOfRubber = new HashMap<>();
    private final Map<String, List<JSONObject>> rankings = new HashMap<>();
    private Instant rankingsAt;

    StandInData() throws JSONException {
        for (JSONObject tie : rows(worldCup, "ties"))
            for (String rubber : strings(tie.optJSONArray("rubbers"))) tieOfRubber.put(rubber, tie);
    }

    private JSONObject load(String name) throws JSONException {
        String text;
        try (InputStream in = StandInData.class.getResourceAsStream("data/" + name)) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                : Files.readString(Path.of("stubs/com/solrivex/stubs/data", name));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
        text = text.replace("{Y}", String.valueOf(year));
        Matcher m = Pattern.compile("\"@(day|min):(-?\\d+)\"").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            long n = Long.parseLong(m.group(2));
            String value = m.group(1).equals("day") ? LocalDate.now(DUBAI).plusDays(n).toString() : started.plus(n, ChronoUnit.MINUTES).toString();
            m.appendReplacement(out, "\"" + value + "\"");
        }
        return new JSONObject(m.appendTail(out).toString());
    }

    static List<JSONObject> rows(JSONObject parent, String key) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = parent.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) result.add(array.optJSONObject(i));
        return result;
    }

    static List<String> strings(JSONArray array) {
        List<String> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) result.add(array.optString(i));
        return result;
    }

    static boolean validDivision(String division) { return division.equals("men") || division.equals("women"); }

    static String localized(JSONObject row, String key, String language) {
        String ar = row.optString(key + "Ar"), en = row.optString(key + "En");
        return language.equals("ar") && !ar.isEmpty() ? ar : en.isEmpty() ? ar : en;
    }

    // --- Tournaments ---

    List<JSONObject> tournamentRows() { return rows(events, "tournaments"); }

    JSONObject tournamentRow(String id) throws JSONException {
        for (JSONObject row : tournamentRows()) if (row.optString("id").equals(id)) return row;
        return null;
    }

    JSONObject currentTournament() throws JSONException {
        for (JSONObject row : tournamentRows()) if (row.optBoolean("current")) return row;
        throw new IllegalStateException("no current tournament");
    }

    JSONObject tournament(JSONObject row, String language) throws JSONException {
        JSONObject result = new JSONObject();
        for (String key : new String[] {"id", "nameEn", "nameAr", "category", "countryCode", "city", "startDate", "endDate", "status"})
            result.put(key, row.opt(key));
        return result.put("name", localized(row, "name", language));
    }

    // --- Matches ---

    List<JSONObject> matchSpecs(String division) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject spec : rows(events, "matches")) if (spec.optString("division").equals(division)) result.add(spec);
        return result;
    }

    JSONObject matchSpec(String division, String tournamentId, String matchId) throws JSONException {
        for (JSONObject spec : matchSpecs(division))
            if (spec.optString("tournamentId").equals(tournamentId) && spec.optString("matchId").equals(matchId)) return spec;
        return null;
    }

    static Instant startsAt(JSONObject spec) { return Instant.parse(spec.optString("startsAt")); }

    /** COMPLETED once the data holds a winner, LIVE from the start time on, SCHEDULED before it. */
    static String status(JSONObject spec) {
        return spec.has("winner") ? "COMPLETED" : startsAt(spec).isAfter(Instant.now()) ? "SCHEDULED" : "LIVE";
    }

    static String pairId(JSONArray team) {
        List<String> ids = strings(team);
        ids.sort(null);
        return String.join("|", ids);
    }

    /** The pair id of the winning team, or "" while the match is not decided. */
    static String winnerPair(JSONObject spec) {
        int winner = spec.optInt("winner");
        return winner == 0 ? "" : pairId(spec.optJSONArray("team" + winner));
    }

    static String round(String key, String group, String language) {
        boolean ar = language.equals("ar");
        switch (key) {
            case "r16": return ar ? "دور الـ16" : "Round of 16";
            case "qf": return ar ? "ربع النهائي" : "Quarter-Finals";
            case "sf": return ar ? "نصف النهائي" : "Semi-Finals";
            case "final": return ar ? "النهائي" : "Final";
            default: return ar ? "المجموعة " + group : "Group " + group;
        }
    }

    JSONObject match(JSONObject spec, String language) throws JSONException {
        String division = spec.optString("division"), status = status(spec), key = spec.optString("roundKey");
        JSONObject tie = tieOfRubber.get(spec.optString("matchId"));
        String group = tie == null ? "" : tie.optString("groupId");
        JSONObject result = new JSONObject()
            .put("eventId", spec.optString("tournamentId")).put("matchId", spec.optString("matchId"))
            .put("status", status).put("court", spec.optString("court")).put("roundKey", key)
            .put("round", round(key, group, "en")).put("roundLabel", round(key, group, "ar"))
            .put("officialAt", spec.optString("startsAt")).put("sourceFresh", true)
            .put("tournament", tournament(tournamentRow(spec.optString("tournamentId")), language));
        for (int side = 1; side <= 2; side++) {
            JSONArray team = new JSONArray();
            for (String id : strings(spec.optJSONArray("team" + side))) team.put(player(division, id));
            result.put("team" + side + "Players", team);
            if (!status.equals("SCHEDULED")) result.put("team" + side + "Sets", spec.optJSONArray("team" + side + "Sets") == null ? new JSONArray() : spec.optJSONArray("team" + side + "Sets"));
        }
        if (status.equals("SCHEDULED")) {
            Instant start = startsAt(spec);
            result.put("scheduleType", start.isAfter(Instant.now().plus(2, ChronoUnit.HOURS)) ? "NOT_BEFORE" : "")
                .put("timing", new JSONObject().put("state", "ESTIMATED")
                    .put("estimatedStartAt", start.plus(10, ChronoUnit.MINUTES).toString())
                    .put("expiresAt", start.plus(2, ChronoUnit.HOURS).toString()));
        }
        if (status.equals("LIVE")) result.put("pointScore", spec.optJSONArray("pointScore")).put("servingTeam", spec.opt("servingTeam"));
        for (String copy : new String[] {"winner", "durationSeconds", "resultType"}) result.putOpt(copy, spec.opt(copy));
        return result;
    }

    // --- Players and rankings ---

    List<JSONObject> playerRows(String division) { return rows(players.optJSONObject("players"), division); }

    private static int roundPoints(String key) throws JSONException {
        switch (key) {
            case "r16": return 180;
            case "qf": return 360;
            case "sf": return 600;
            default: return 1000;
        }
    }

    /**
     * The ranking of a division, best first. "world" is the official ranking plus the points won so far
     * in the current tournament (movement = official position - live position); "race" is the season's
     * race, with movement from the previous race position.
     */
    List<JSONObject> ranking(String division, String type) throws JSONException {
        // Kept for a second: one answer asks for it many times, and it changes only when a match starts.
        Instant now = Instant.now();
        if (rankingsAt == null || now.isAfter(rankingsAt.plusSeconds(1))) {
            rankings.clear();
            rankingsAt = now;
        }
        List<JSONObject> cached = rankings.get(division + type);
        if (cached == null) rankings.put(division + type, cached = computeRanking(division, type));
        return cached;
    }

    private List<JSONObject> computeRanking(String division, String type) throws JSONException {
        String current = currentTournament().optString("id");
        Map<String, Integer> added = new HashMap<>();
        Map<String, Boolean> pending = new HashMap<>();
        for (JSONObject spec : matchSpecs(division)) {
            if (!spec.optString("tournamentId").equals(current)) continue;
            String status = status(spec);
            for (int side = 1; side <= 2; side++) for (String id : strings(spec.optJSONArray("team" + side))) {
                if (status.equals("LIVE")) pending.put(id, true);
                if (spec.optInt("winner") == side) added.merge(id, roundPoints(spec.optString("roundKey")), Integer::sum);
            }
        }
        boolean race = type.equals("race");
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject row : playerRows(division)) {
            String id = row.optString("id");
            int pointsAdded = added.getOrDefault(id, 0);
            String en = row.optString("nameEn"), ar = row.optString("nameAr");
            result.add(new JSONObject().put("id", id).put("nameEn", en).put("nameAr", ar)
                .put("shortNameEn", en.charAt(0) + ". " + en.substring(en.indexOf(' ') + 1)).put("shortNameAr", ar.substring(ar.indexOf(' ') + 1))
                .put("country", row.optString("country"))
                .put("points", (race ? row.optInt("racePoints") : row.optInt("officialPoints")) + pointsAdded)
                .put("pointsAdded", pointsAdded).put("livePending", pending.getOrDefault(id, false))
                .put("officialPoints", row.optInt(race ? "racePoints" : "officialPoints"))
                .put("officialPosition", row.optInt(race ? "previousRacePosition" : "officialPosition")));
        }
        result.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("points")).thenComparing(p -> p.optString("id")));
        for (int i = 0; i < result.size(); i++)
            result.get(i).put("position", i + 1).put("movement", result.get(i).optInt("officialPosition") - (i + 1));
        return result;
    }

    /** A player in the world ranking's shape, or null for an unknown id. */
    JSONObject player(String division, String id) throws JSONException {
        for (JSONObject row : ranking(division, "world")) if (row.optString("id").equals(id)) return row;
        return null;
    }

    /** The division's current pairs, ordered by combined world points (the shape verifiedCurrentPairs accepts). */
    List<JSONObject> pairs(String division) throws JSONException {
        Map<String, JSONObject> world = new HashMap<>();
        for (JSONObject row : ranking(division, "world")) world.put(row.optString("id"), row);
        List<JSONObject> result = new ArrayList<>();
        JSONArray all = players.optJSONObject("pairs").optJSONArray(division);
        for (int i = 0; i < all.length(); i++) {
            JSONArray members = new JSONArray();
            int points = 0;
            for (String id : strings(all.optJSONArray(i))) {
                members.put(world.get(id));
                points += world.get(id).optInt("points");
            }
            result.add(new JSONObject().put("id", pairId(all.optJSONArray(i))).put("points", points).put("players", members));
        }
        result.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("points")).thenComparing(p -> p.optString("id")));
        for (int i = 0; i < result.size(); i++) result.get(i).put("position", i + 1);
        return result;
    }

    /** "A / B" for a pair id, in the language's names. */
    String pairName(String division, String pairId, String language) throws JSONException {
        List<String> names = new ArrayList<>();
        for (String id : pairId.split("\\|")) {
            JSONObject p = player(division, id);
            names.add(p == null ? id : localized(p, "name", language));
        }
        return String.join(" / ", names);
    }
}
