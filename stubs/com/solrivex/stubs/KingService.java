// Part of the stand-in for the app's remote services (see StandInServer): the King prediction game
// under /v1/king that AccountRepository calls — profile, username, leaderboard, public-profile,
// match-audience, match-picks, market and pick. Markets come from the tournaments and matches of
// StandInData; picks are stored per account (the seed players of data/king.json included), and
// points, levels, badges, history and standings are computed from them and the results.
package com.solrivex.stubs;

import com.solrivex.stubs.AccountService.Account;
import com.solrivex.stubs.StandInServer.Failure;
import com.solrivex.stubs.StandInServer.Request;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class KingService {
    private static final int[] LEVELS = {0, 100, 300, 600, 1000, 2000, 4000};
    private static final String[] ROUNDS = {"r64", "r32", "r16", "qf", "sf", "final"};
    private static final int PAGE = 10;
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9\\u0621-\\u064A][A-Za-z0-9_\\u0621-\\u064A\\u0660-\\u0669]{2,23}");
    private final StandInData data;
    private final AccountService accounts;
    /** How often each market changed (by a pick); part of its revision. */
    private final Map<String, Integer> changes = new HashMap<>();

    KingService(StandInServer server) throws JSONException {
        data = server.data;
        accounts = server.accounts;
        for (JSONObject seed : StandInData.rows(data.kingSeed, "accounts")) {
            Account account = new Account(seed.optString("id"));
            account.username = seed.optString("username");
            account.password = UUID.randomUUID().toString();
            JSONArray picks = seed.optJSONArray("picks");
            for (int i = 0; i < picks.length(); i++) {
                JSONArray p = picks.optJSONArray(i);
                String division = p.optString(0), tournamentId = p.optString(1), matchId = p.isNull(2) ? null : p.optString(2);
                JSONObject market = market(division, tournamentId, matchId, null);
                account.picks.add(new JSONObject().put("division", division).put("tournamentId", tournamentId).putOpt("matchId", matchId)
                    .put("pairId", p.optString(3)).put("points", points(market, p.optString(3))).put("at", data.started.toString()));
            }
            accounts.accounts.put(account.id, account);
        }
    }

    Object handle(Request r) throws JSONException {
        switch (r.method + " " + String.join("/", r.path)) {
            case "GET v1/king/profile": return profile(signed(r), r.param("division"));
            case "PUT v1/king/username": return username(signed(r), r.body.optString("username").trim());
            case "POST v1/king/leaderboard": return leaderboard(accounts.account(r, false), r.body);
            case "POST v1/king/public-profile": return publicProfile(signed(r), r.body);
            case "POST v1/king/match-audience": return audience(r.body);
            case "POST v1/king/match-picks": return matchPicks(signed(r), r.body);
            case "POST v1/king/market": return new JSONObject().put("market", market(division(r.body), tournamentId(r.body), matchId(r.body), accounts.account(r, false)));
            case "POST v1/king/pick": return pick(signed(r), r.body);
            default: throw new Failure(404, "NOT_FOUND");
        }
    }

    private Account signed(Request r) throws JSONException {
        if (r.bearer() == null) throw new Failure(401, "KING_SIGN_IN_REQUIRED");
        return accounts.account(r, true);
    }

    private static String division(JSONObject body) throws JSONException {
        String division = body.optString("division");
        if (!StandInData.validDivision(division)) throw new Failure(400, "INVALID_DIVISION");
        return division;
    }

    private static String tournamentId(JSONObject body) throws JSONException {
        String id = body.optString("tournamentId");
        if (!AccountService.ID.matcher(id).matches()) throw new Failure(400, "INVALID_TOURNAMENT");
        return id;
    }

    private static String matchId(JSONObject body) throws JSONException {
        if (!body.has("matchId") || body.isNull("matchId")) return null;
        String id = body.optString("matchId");
        if (!AccountService.ID.matcher(id).matches()) throw new Failure(400, "INVALID_MATCH");
        return id;
    }

    private static String key(String division, String tournamentId, String matchId) {
        return division + "|" + tournamentId + "|" + (matchId == null ? "" : matchId);
    }

    private static String key(JSONObject pick) {
        return key(pick.optString("division"), pick.optString("tournamentId"), pick.optString("matchId", null));
    }

    /** The final of a tournament in a division, or null. */
    private JSONObject finalOf(String division, String tournamentId) throws JSONException {
        for (JSONObject spec : data.matchSpecs(division))
            if (spec.optString("tournamentId").equals(tournamentId) && spec.optString("roundKey").equals("final")) return spec;
        return null;
    }

    /** Seeds by pair id: the pairs' order in the division's current pairs ranking. */
    private Map<String, Integer> seeds(String division) throws JSONException {
        Map<String, Integer> result = new HashMap<>();
        List<JSONObject> pairs = data.pairs(division);
        for (int i = 0; i < pairs.size(); i++) result.put(pairs.get(i).optString("id"), i + 1);
        return result;
    }

    private static Object points(JSONObject market, String pairId) throws JSONException {
        for (JSONObject team : StandInData.rows(market, "teams")) if (team.optString("pairId").equals(pairId)) return team.opt("points");
        return JSONObject.NULL;
    }

    private JSONObject team(String division, String pairId, int seed, Object points) throws JSONException {
        JSONArray players = new JSONArray();
        for (String id : pairId.split("\\|")) players.put(data.player(division, id));
        return new JSONObject().put("pairId", pairId).put("seed", seed).put("points", points)
            .put("name", data.pairName(division, pairId, "ar")).put("nameEn", data.pairName(division, pairId, "en")).put("players", players);
    }

    /**
     * A market computed from the data: the champion market of a tournament (its draw's pairs; a pair out
     * of the draw has no points) or the market of one match (open until the match starts). The viewer's
     * own pick is included when a viewer is given.
     */
    JSONObject market(String division, String tournamentId, String matchId, Account viewer) throws JSONException {
        JSONObject result = new JSONObject().put("division", division).put("tournamentId", tournamentId).putOpt("matchId", matchId);
        JSONObject tournament = data.tournamentRow(tournamentId);
        JSONObject spec = matchId == null ? null : data.matchSpec(division, tournamentId, matchId);
        List<JSONObject> teams = new ArrayList<>();
        Map<String, Integer> seeds = seeds(division);
        String status, winner, closesAt;
        if (matchId != null && spec != null) {
            String p1 = StandInData.pairId(spec.optJSONArray("team1")), p2 = StandInData.pairId(spec.optJSONArray("team2"));
            int s1 = seeds.getOrDefault(p1, seeds.size() + 1), s2 = seeds.getOrDefault(p2, seeds.size() + 1);
            teams.add(team(division, p1, s1, 10 + 2 * Math.max(0, s1 - s2)));
            teams.add(team(division, p2, s2, 10 + 2 * Math.max(0, s2 - s1)));
            String matchStatus = StandInData.status(spec);
            status = matchStatus.equals("SCHEDULED") ? "open" : matchStatus.equals("LIVE") ? "closed" : "settled";
            winner = StandInData.winnerPair(spec);
            closesAt = spec.optString("startsAt");
            if (!matchStatus.equals("SCHEDULED")) {
                List<String> sets = new ArrayList<>();
                JSONArray a = spec.optJSONArray("team1Sets"), b = spec.optJSONArray("team2Sets");
                for (int i = 0; a != null && b != null && i < a.length(); i++) sets.add(a.opt(i) + "-" + b.opt(i));
                result.put("liveScore", String.join(" ", sets));
            }
        } else if (matchId == null && tournament != null) {
            Map<String, Boolean> inDraw = new LinkedHashMap<>();
            for (JSONObject s : data.matchSpecs(division)) {
                if (!s.optString("tournamentId").equals(tournamentId)) continue;
                for (int side = 1; side <= 2; side++) {
                    String pair = StandInData.pairId(s.optJSONArray("team" + side));
                    boolean out = s.has("winner") && s.optInt("winner") != side;
                    inDraw.put(pair, !out && inDraw.getOrDefault(pair, true));
                }
            }
            List<String> pairs = new ArrayList<>(inDraw.keySet());
            pairs.sort(Comparator.comparingInt(p -> seeds.getOrDefault(p, seeds.size() + 1)));
            for (String pair : pairs) {
                int seed = seeds.getOrDefault(pair, seeds.size() + 1);
                teams.add(team(division, pair, seed, inDraw.get(pair) ? (Object) (20 + 10 * (seed - 1)) : JSONObject.NULL));
            }
            JSONObject last = finalOf(division, tournamentId);
            winner = last == null ? "" : StandInData.winnerPair(last);
            status = teams.isEmpty() ? "unavailable" : !winner.isEmpty() ? "settled" : tournament.optString("status").equals("COMPLETED") ? "closed" : "open";
            closesAt = LocalDate.parse(tournament.optString("endDate")).atStartOfDay(StandInData.DUBAI).toInstant().toString();
        } else {
            return result.put("status", "unavailable").put("revision", "").put("teams", new JSONArray());
        }
        Map<String, Integer> votes = new HashMap<>();
        String key = key(division, tournamentId, matchId);
        JSONObject own = null;
        for (Account account : accounts.accounts.values())
            for (JSONObject pick : account.picks) if (key(pick).equals(key)) {
                votes.merge(pick.optString("pairId"), 1, Integer::sum);
                if (account == viewer) own = pick;
            }
        for (JSONObject team : teams) team.put("voteCount", votes.getOrDefault(team.optString("pairId"), 0));
        result.put("status", status).put("revision", "r" + changes.getOrDefault(key, 0) + "-" + status).put("closesAt", closesAt)
            .put("teams", StandInServer.array(teams));
        if (tournament != null) result.put("tournamentName", tournament.optString("nameAr")).put("tournamentNameEn", tournament.optString("nameEn"));
        if (own != null) {
            String pickStatus = winner.isEmpty() ? (status.equals("closed") && matchId == null ? "void" : "pending") : winner.equals(own.optString("pairId")) ? "won" : "lost";
            result.put("pick", new JSONObject().put("pairId", own.optString("pairId")).put("points", own.opt("points")).put("status", pickStatus)
                .put("earnedPoints", earned(pickStatus, own)));
        }
        return result;
    }

    private static Object earned(String status, JSONObject pick) throws JSONException {
        return status.equals("won") ? pick.opt("points") : status.equals("pending") ? JSONObject.NULL : (Object) 0;
    }

    private Object pick(Account account, JSONObject body) throws JSONException {
        String division = division(body), tournamentId = tournamentId(body), matchId = matchId(body), pairId = body.optString("pairId");
        JSONObject market = market(division, tournamentId, matchId, account);
        String status = market.optString("status");
        if (status.equals("unavailable")) throw new Failure(404, "KING_NO_MARKET");
        if (!status.equals("open")) throw new Failure(409, "KING_MARKET_CLOSED");
        if (!market.optString("revision").equals(body.optString("revision"))) throw new Failure(409, "KING_MARKET_CHANGED");
        Object points = points(market, pairId);
        if (points == JSONObject.NULL) throw new Failure(400, "KING_INVALID_PICK");
        String key = key(division, tournamentId, matchId);
        account.picks.removeIf(p -> key(p).equals(key));
        account.picks.add(new JSONObject().put("division", division).put("tournamentId", tournamentId).putOpt("matchId", matchId)
            .put("pairId", pairId).put("points", points).put("at", Instant.now().toString()));
        changes.merge(key, 1, Integer::sum);
        return new JSONObject().put("market", market(division, tournamentId, matchId, account));
    }

    /** The account's picks in a division, each with its market's pick status and earned points, newest first. */
    private List<JSONObject> settled(Account account, String division) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject pick : account.picks) {
            if (!pick.optString("division").equals(division)) continue;
            JSONObject own = market(division, pick.optString("tournamentId"), pick.optString("matchId", null), account).optJSONObject("pick");
            result.add(new JSONObject(pick.toString()).put("status", own == null ? "void" : own.optString("status"))
                .put("earnedPoints", own == null ? 0 : own.opt("earnedPoints")));
        }
        result.sort(Comparator.comparing((JSONObject p) -> p.optString("at")).reversed());
        return result;
    }

    private static int earnedSum(List<JSONObject> picks) throws JSONException {
        int sum = 0;
        for (JSONObject pick : picks) sum += pick.optInt("earnedPoints", 0);
        return sum;
    }

    private JSONObject historyEntry(JSONObject pick) throws JSONException {
        String division = pick.optString("division"), matchId = pick.optString("matchId", ""), pairId = pick.optString("pairId");
        JSONObject tournament = data.tournamentRow(pick.optString("tournamentId"));
        JSONArray opponents = new JSONArray(), opponentsEn = new JSONArray();
        String round = "";
        JSONObject spec = matchId.isEmpty() ? null : data.matchSpec(division, pick.optString("tournamentId"), matchId);
        if (spec != null) {
            round = spec.optString("roundKey");
            String other = StandInData.pairId(spec.optJSONArray("team1")).equals(pairId) ? "team2" : "team1";
            for (String id : StandInData.strings(spec.optJSONArray(other))) {
                opponents.put(data.player(division, id).optString("nameAr"));
                opponentsEn.put(data.player(division, id).optString("nameEn"));
            }
        }
        return new JSONObject().put("division", division).put("tournamentId", pick.optString("tournamentId")).put("matchId", matchId)
            .put("teamName", data.pairName(division, pairId, "ar")).put("teamNameEn", data.pairName(division, pairId, "en"))
            .put("tournamentName", tournament == null ? "" : tournament.optString("nameAr")).put("tournamentNameEn", tournament == null ? "" : tournament.optString("nameEn"))
            .put("opponentNames", opponents).put("opponentNamesEn", opponentsEn).put("round", round)
            .put("status", pick.optString("status")).put("points", pick.opt("points")).put("earnedPoints", pick.opt("earnedPoints"));
    }

    private static JSONObject badge(String id, int target, int progress, int count) throws JSONException {
        int value = Math.min(progress, target);
        return new JSONObject().put("id", id).put("target", target).put("progress", value).put("earned", value == target).put("count", count);
    }

    /** All 18 badges of a division (version 2), computed from the picks and their results. */
    private JSONObject achievements(List<JSONObject> picks, String division) throws JSONException {
        int won = 0, champions = 0;
        Map<String, Map<String, int[]>> byTournament = new HashMap<>();
        for (JSONObject pick : picks) {
            boolean correct = pick.optString("status").equals("won");
            won += correct ? 1 : 0;
            String matchId = pick.optString("matchId", "");
            if (matchId.isEmpty()) { champions += correct ? 1 : 0; continue; }
            String round = data.matchSpec(division, pick.optString("tournamentId"), matchId).optString("roundKey");
            int[] counts = byTournament.computeIfAbsent(pick.optString("tournamentId"), k -> new HashMap<>()).computeIfAbsent(round, k -> new int[3]);
            counts[0]++;
            if (!pick.optString("status").equals("pending")) counts[1]++;
            if (correct) counts[2]++;
        }
        int perfectKnockout = 0;
        for (Map<String, int[]> rounds : byTournament.values()) {
            boolean all = true;
            for (String round : new String[] {"qf", "sf", "final"}) all &= rounds.containsKey(round) && rounds.get(round)[2] == rounds.get(round)[0];
            if (all) perfectKnockout++;
        }
        JSONArray badges = new JSONArray()
            .put(badge("first_pick", 1, picks.size(), picks.size())).put(badge("first_correct", 1, won, won)).put(badge("champion", 1, champions, champions))
            .put(badge("correct_ten", 10, won, won / 10)).put(badge("perfect_knockout", 1, perfectKnockout, perfectKnockout))
            .put(badge("champion_double", 1, champions / 2, champions / 2));
        List<JSONObject> season = data.tournamentRows();
        season.sort(Comparator.comparing(t -> t.optString("startDate")));
        for (String round : ROUNDS) {
            int participation = 0, perfect = 0, bestParticipation = 0, bestPerfect = 0;
            for (JSONObject t : season) {
                boolean played = false;
                for (JSONObject spec : data.matchSpecs(division))
                    played |= spec.optString("tournamentId").equals(t.optString("id")) && spec.optString("roundKey").equals(round);
                if (!played) continue;
                int[] counts = byTournament.getOrDefault(t.optString("id"), Map.of()).get(round);
                participation = counts != null ? participation + 1 : 0;
                perfect = counts != null && counts[1] > 0 && counts[2] == counts[1] ? perfect + 1 : 0;
                bestParticipation = Math.max(bestParticipation, participation);
                bestPerfect = Math.max(bestPerfect, perfect);
            }
            badges.put(badge(round + "_participation_streak", 3, bestParticipation, bestParticipation / 3))
                .put(badge(round + "_perfect_streak", 3, bestPerfect, bestPerfect / 3));
        }
        return new JSONObject().put("version", 2).put("division", division).put("badges", badges);
    }

    private Object profile(Account account, String division) throws JSONException {
        if (!StandInData.validDivision(division)) throw new Failure(400, "INVALID_DIVISION");
        List<JSONObject> picks = settled(account, division);
        int points = earnedSum(picks), level = 1;
        while (level < LEVELS.length && points >= LEVELS[level]) level++;
        JSONArray levels = new JSONArray(), history = new JSONArray();
        for (int i = 0; i < LEVELS.length; i++) levels.put(new JSONObject().put("level", i + 1).put("points", LEVELS[i]));
        for (JSONObject pick : picks) history.put(historyEntry(pick));
        return new JSONObject().put("division", division).put("username", account.username).put("level", level).put("points", points)
            .put("nextLevelPoints", level < LEVELS.length ? (Object) LEVELS[level] : JSONObject.NULL).put("levels", levels)
            .put("achievements", achievements(picks, division)).put("history", history);
    }

    private Object username(Account account, String name) throws JSONException {
        if (!USERNAME.matcher(name).matches()) throw new Failure(400, "KING_INVALID_USERNAME");
        for (Account other : accounts.accounts.values())
            if (other != account && other.username.equalsIgnoreCase(name)) throw new Failure(409, "KING_USERNAME_TAKEN");
        account.username = name;
        return new JSONObject().put("username", name);
    }

    private JSONObject standing(Account account, int rank, int points, Integer delta, Account viewer, boolean profiles) throws JSONException {
        JSONObject row = new JSONObject().put("rank", rank).put("name", account.username).put("points", points).put("isMe", account == viewer)
            .put("rankDelta", delta == null ? JSONObject.NULL : delta);
        return profiles ? row.put("profileRef", "profile-" + account.id) : row;
    }

    /** Points per account over the picks of the division whose tournament passes the filter; accounts without such picks are left out. */
    private Map<Account, Integer> totals(String division, java.util.function.Predicate<String> tournaments) throws JSONException {
        Map<Account, Integer> result = new LinkedHashMap<>();
        for (Account account : accounts.accounts.values()) {
            List<JSONObject> picks = settled(account, division);
            picks.removeIf(p -> !tournaments.test(p.optString("tournamentId")));
            if (!picks.isEmpty()) result.put(account, earnedSum(picks));
        }
        return result;
    }

    private static List<Account> ordered(Map<Account, Integer> totals) throws JSONException {
        List<Account> result = new ArrayList<>(totals.keySet());
        result.sort(Comparator.comparingInt((Account a) -> -totals.get(a)).thenComparing(a -> a.username).thenComparing(a -> a.id));
        return result;
    }

    /** Ranks shared by equal points (1, 2, 2, 4). */
    private static Map<Account, Integer> ranks(Map<Account, Integer> totals) throws JSONException {
        Map<Account, Integer> result = new HashMap<>();
        List<Account> order = ordered(totals);
        for (int i = 0; i < order.size(); i++)
            result.put(order.get(i), i > 0 && totals.get(order.get(i)).equals(totals.get(order.get(i - 1))) ? result.get(order.get(i - 1)) : i + 1);
        return result;
    }

    private Object leaderboard(Account viewer, JSONObject body) throws JSONException {
        String division = division(body), scope = body.optString("scope");
        int offset = body.optInt("offset", -1);
        if (offset < 0) throw new Failure(400, "INVALID_OFFSET");
        boolean profiles = viewer != null && body.optBoolean("includePublicProfiles");
        Map<Account, Integer> totals, before = null;
        if (scope.equals("tournament")) {
            String id = tournamentId(body);
            totals = totals(division, id::equals);
        } else if (scope.equals("season")) {
            int season = body.optInt("season");
            if (season < 2020 || season > 2100) throw new Failure(400, "INVALID_SEASON");
            String prefix = "FIP-" + season + "-";
            totals = totals(division, t -> t.startsWith(prefix));
            // Movement: the ranks before the season's latest tournament that has begun.
            String latest = null;
            for (JSONObject t : data.tournamentRows())
                if (t.optString("id").startsWith(prefix) && !t.optString("status").equals("UPCOMING") && (latest == null || t.optString("startDate").compareTo(data.tournamentRow(latest).optString("startDate")) > 0)) latest = t.optString("id");
            String last = latest;
            before = totals(division, t -> t.startsWith(prefix) && !t.equals(last));
        } else {
            throw new Failure(400, "INVALID_SCOPE");
        }
        Map<Account, Integer> ranks = ranks(totals), previous = before == null ? null : ranks(before);
        List<Account> order = ordered(totals);
        JSONArray entries = new JSONArray();
        JSONObject me = null;
        for (int i = 0; i < order.size(); i++) {
            Account account = order.get(i);
            Integer delta = previous == null || !previous.containsKey(account) ? null : previous.get(account) - ranks.get(account);
            JSONObject row = standing(account, ranks.get(account), totals.get(account), delta, viewer, profiles);
            if (i >= offset && i < offset + PAGE) entries.put(row);
            if (account == viewer) me = row;
        }
        return new JSONObject().put("division", division).put("entries", entries).put("viewer", me == null ? JSONObject.NULL : me)
            .put("nextOffset", offset + PAGE < order.size() ? (Object) (offset + PAGE) : JSONObject.NULL);
    }

    private Object publicProfile(Account viewer, JSONObject body) throws JSONException {
        String division = division(body), ref = body.optString("profileRef");
        Account account = ref.startsWith("profile-") ? accounts.accounts.get(ref.substring(8)) : null;
        if (account == null) throw new Failure(404, "KING_PROFILE_NOT_FOUND");
        List<JSONObject> picks = settled(account, division);
        JSONArray history = new JSONArray();
        for (JSONObject pick : picks) if (!pick.optString("status").equals("pending")) history.put(historyEntry(pick));
        return new JSONObject().put("division", division).put("username", account.username).put("points", earnedSum(picks))
            .put("achievements", achievements(picks, division)).put("history", history);
    }

    private Object audience(JSONObject body) throws JSONException {
        String division = division(body), tournamentId = tournamentId(body), matchId = matchId(body);
        List<String> pairIds = StandInData.strings(body.optJSONArray("pairIds"));
        if (matchId == null || pairIds.size() != 2 || pairIds.get(0).equals(pairIds.get(1))) throw new Failure(400, "INVALID_PAIRS");
        String key = key(division, tournamentId, matchId);
        JSONArray pairs = new JSONArray();
        for (String pairId : pairIds) {
            int votes = 0;
            for (Account account : accounts.accounts.values())
                for (JSONObject pick : account.picks) if (key(pick).equals(key) && pick.optString("pairId").equals(pairId)) votes++;
            pairs.put(new JSONObject().put("pairId", pairId).put("votes", votes));
        }
        return new JSONObject().put("division", division).put("tournamentId", tournamentId).put("matchId", matchId).put("pairs", pairs);
    }

    private Object matchPicks(Account account, JSONObject body) throws JSONException {
        JSONArray picks = new JSONArray();
        for (JSONObject subject : StandInData.rows(body, "subjects")) {
            JSONObject own = market(division(subject), tournamentId(subject), matchId(subject), account).optJSONObject("pick");
            if (own != null) picks.put(new JSONObject(own.toString()).put("division", subject.optString("division"))
                .put("tournamentId", subject.optString("tournamentId")).putOpt("matchId", matchId(subject)));
        }
        return new JSONObject().put("picks", picks);
    }
}
