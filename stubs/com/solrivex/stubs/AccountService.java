// Part of the stand-in for the app's remote services (see StandInServer): the account service under
// /v1 that AccountRepository calls through ApiClient.account — e-mail accounts with a verification
// code, sessions with access and refresh tokens, password reset, cloud preferences with a revision
// (If-Match precondition, 412 when stale), push tokens, contact messages, popup campaigns and the
// inbox. The codes a person would get by mail are printed to the server's log.
package com.solrivex.stubs;

import com.solrivex.stubs.StandInServer.Failure;
import com.solrivex.stubs.StandInServer.Request;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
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

final class AccountService {
    static final Pattern ID = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]{0,119}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern FCM_TOKEN = Pattern.compile("[A-Za-z0-9_.:-]{32,4096}");
    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, JSONObject> registrations = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Instant> accessExpiry = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    final List<JSONObject> contactMessages = new ArrayList<>();

    static final class Account {
        final String id;
        final Instant created = Instant.now();
        String email = "", password = "", displayName = "", language = "en", username = "";
        JSONObject preferences = new JSONObject();
        int revision = 1;
        final List<String> pushTokens = new ArrayList<>();
        /** King picks: division, tournamentId, matchId (absent for a champion pick), pairId, at. */
        final List<JSONObject> picks = new ArrayList<>();

        Account(String id) { this.id = id; }
    }

    AccountService(StandInServer server) { this.server = server; }

    Object handle(Request r) throws JSONException {
        switch (r.method + " " + String.join("/", r.path)) {
            case "POST v1/auth/email/register": return register(r.body);
            case "POST v1/auth/email/verify": return verify(r.body);
            case "POST v1/auth/email/login": return login(r.body);
            case "POST v1/auth/refresh": return refresh(r.body);
            case "POST v1/auth/logout": return logout(r);
            case "DELETE v1/account": return delete(r);
            case "POST v1/auth/password/reset/request": return resetRequest(r.body);
            case "POST v1/auth/password/reset/confirm": return resetConfirm(r.body);
            case "GET v1/preferences": return preferences(account(r, true));
            case "PUT v1/preferences": return savePreferences(r);
            case "PUT v1/device/fcm": return registerPushToken(r);
            case "POST v1/app/contact": return contact(r);
            case "GET v1/app/popups": return popups(r);
            case "GET v1/notifications": return notifications(account(r, true));
            default: throw new Failure(404, "NOT_FOUND");
        }
    }

    /** The account of the request's bearer token; null without one when not required. */
    Account account(Request r, boolean required) throws JSONException {
        String token = r.bearer();
        if (token == null && !required) return null;
        Account account = token == null ? null : accessTokens.get(token);
        if (account == null || accessExpiry.get(token).isBefore(Instant.now())) throw new Failure(401, "INVALID_SESSION");
        return account;
    }

    private String code() { return String.format("%08d", random.nextInt(100_000_000)); }

    private static String email(JSONObject body) { return body.optString("email").trim().toLowerCase(java.util.Locale.ROOT); }

    private Account byEmail(String email) throws JSONException {
        for (Account account : accounts.values()) if (account.email.equals(email)) return account;
        return null;
    }

    private static void checkPassword(String password) throws JSONException {
        int length = password.codePointCount(0, password.length());
        if (length < 6 || length > 128) throw new Failure(400, "WEAK_PASSWORD");
    }

    private Object register(JSONObject body) throws JSONException {
        String email = email(body), password = body.optString("password");
        if (!EMAIL.matcher(email).matches() || email.length() > 254) throw new Failure(400, "INVALID_EMAIL");
        checkPassword(password);
        if (byEmail(email) != null) throw new Failure(409, "EMAIL_TAKEN");
        String id = UUID.randomUUID().toString(), code = code();
        registrations.put(id, new JSONObject(body.toString()).put("email", email).put("code", code));
        server.print("mail to " + email + ": your verification code is " + code);
        return new JSONObject().put("verificationId", id);
    }

    private Object verify(JSONObject body) throws JSONException {
        JSONObject pending = registrations.get(body.optString("verificationId"));
        if (pending == null || !pending.optString("installationId").equals(body.optString("installationId"))) throw new Failure(400, "INVALID_VERIFICATION");
        if (!pending.optString("code").equals(body.optString("code"))) throw new Failure(400, "INVALID_CODE");
        registrations.remove(body.optString("verificationId"));
        if (byEmail(pending.optString("email")) != null) throw new Failure(409, "EMAIL_TAKEN");
        Account account = new Account(UUID.randomUUID().toString());
        account.email = pending.optString("email");
        account.password = pending.optString("password");
        account.displayName = pending.optString("displayName").trim();
        account.language = pending.optString("language", "en");
        accounts.put(account.id, account);
        return session(account);
    }

    private Object login(JSONObject body) throws JSONException {
        Account account = byEmail(email(body));
        if (account == null || !account.password.equals(body.optString("password"))) throw new Failure(401, "INVALID_CREDENTIALS");
        return session(account);
    }

    private Object refresh(JSONObject body) throws JSONException {
        Account account = refreshTokens.remove(body.optString("refreshToken"));
        if (account == null) throw new Failure(401, "INVALID_REFRESH_TOKEN");
        return session(account);
    }

    private JSONObject session(Account account) throws JSONException {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        Instant expires = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
        accessTokens.put(access, account);
        accessExpiry.put(access, expires);
        refreshTokens.put(refresh, account);
        return new JSONObject().put("accessToken", access).put("refreshToken", refresh).put("expiresAt", expires.toString())
            .put("profile", profile(account)).put("preferences", normalized(account.preferences)).put("revision", account.revision);
    }

    static JSONObject profile(Account account) throws JSONException {
        return new JSONObject().put("id", account.id).put("email", account.email).put("displayName", account.displayName)
            .put("username", account.username).put("needsUsername", account.username.isEmpty());
    }

    private void endSessions(Account account) throws JSONException {
        accessTokens.values().removeIf(a -> a == account);
        accessExpiry.keySet().retainAll(accessTokens.keySet());
        refreshTokens.values().removeIf(a -> a == account);
    }

    private Object logout(Request r) throws JSONException {
        account(r, true);
        accessTokens.remove(r.bearer());
        accessExpiry.remove(r.bearer());
        return null;
    }

    private Object delete(Request r) throws JSONException {
        Account account = account(r, true);
        endSessions(account);
        accounts.remove(account.id);
        server.print("account " + account.email + " deleted");
        return null;
    }

    private Object resetRequest(JSONObject body) throws JSONException {
        Account account = byEmail(email(body));
        // The answer is the same for unknown addresses, so it does not tell which addresses have accounts.
        if (account != null) {
            String code = code();
            resetCodes.put(account.email, code);
            server.print("mail to " + account.email + ": your password reset code is " + code);
        }
        return null;
    }

    private Object resetConfirm(JSONObject body) throws JSONException {
        String email = email(body), code = resetCodes.get(email);
        if (code == null || !code.equals(body.optString("code"))) throw new Failure(400, "INVALID_CODE");
        checkPassword(body.optString("newPassword"));
        resetCodes.remove(email);
        Account account = byEmail(email);
        account.password = body.optString("newPassword");
        endSessions(account);
        return null;
    }

    /** The preferences with both divisions present, each with a favoritePlayers array. */
    private static JSONObject normalized(JSONObject preferences) throws JSONException {
        JSONObject result = new JSONObject(preferences.toString());
        JSONObject divisions = result.optJSONObject("divisions");
        if (divisions == null) result.put("divisions", divisions = new JSONObject());
        for (String division : new String[] {"men", "women"}) {
            JSONObject value = divisions.optJSONObject(division);
            if (value == null) divisions.put(division, value = new JSONObject());
            if (value.optJSONArray("favoritePlayers") == null) value.put("favoritePlayers", new JSONArray());
        }
        return result;
    }

    private static JSONObject preferences(Account account) throws JSONException {
        return new JSONObject().put("preferences", normalized(account.preferences)).put("revision", account.revision);
    }

    private Object savePreferences(Request r) throws JSONException {
        Account account = account(r, true);
        if (r.ifMatch == null) throw new Failure(428, "REVISION_REQUIRED");
        if (!r.ifMatch.replace("\"", "").trim().equals(String.valueOf(account.revision))) throw new Failure(412, "REVISION_MISMATCH");
        JSONObject next = normalized(r.body);
        for (String division : new String[] {"men", "women"}) {
            JSONArray ids = next.optJSONObject("divisions").optJSONObject(division).optJSONArray("favoritePlayers");
            if (ids.length() > 200) throw new Failure(400, "TOO_MANY_FAVORITES");
            for (String id : StandInData.strings(ids)) if (!ID.matcher(id).matches()) throw new Failure(400, "INVALID_PLAYER_ID");
        }
        account.preferences = next;
        account.revision++;
        return preferences(account);
    }

    private Object registerPushToken(Request r) throws JSONException {
        Account account = account(r, true);
        String token = r.body.optString("token"), environment = r.body.optString("environment");
        if (!FCM_TOKEN.matcher(token).matches() || !(environment.equals("production") || environment.equals("development")))
            throw new Failure(400, "INVALID_TOKEN");
        if (!account.pushTokens.contains(token)) account.pushTokens.add(token);
        return null;
    }

    private Object contact(Request r) throws JSONException {
        Account account = account(r, false);
        JSONObject body = r.body;
        String message = body.optString("message").trim();
        if (message.length() < 2 || message.length() > 2000) throw new Failure(400, "INVALID_MESSAGE");
        if (body.optString("name").length() > 80 || body.optString("email").length() > 254) throw new Failure(400, "INVALID_CONTACT");
        if (!StandInData.validDivision(body.optString("division")) || !List.of("ar", "en", "es", "de").contains(body.optString("language")))
            throw new Failure(400, "INVALID_CONTACT");
        contactMessages.add(new JSONObject(body.toString()).put("accountId", account == null ? JSONObject.NULL : account.id)
            .put("receivedAt", Instant.now().toString()));
        server.print("contact message from " + (account != null ? account.email : body.optString("email", "a guest")) + ": " + message);
        return null;
    }

    private static int[] version(String value) {
        String[] parts = value.split("\\.");
        int[] result = new int[4];
        for (int i = 0; i < parts.length && i < 4; i++) result[i] = Integer.parseInt(parts[i]);
        return result;
    }

    private static int compareVersions(String a, String b) { return java.util.Arrays.compare(version(a), version(b)); }

    private Object popups(Request r) throws JSONException {
        account(r, false);
        String division = r.param("division"), language = r.param("lang"), appVersion = r.param("appVersion");
        int build;
        try {
            build = Integer.parseInt(r.param("build"));
            compareVersions(appVersion, "0");
        } catch (NumberFormatException e) {
            throw new Failure(400, "INVALID_VERSION");
        }
        if (!StandInData.validDivision(division) || !(language.equals("ar") || language.equals("en"))) throw new Failure(400, "INVALID_TARGET");
        Instant now = Instant.now();
        JSONArray campaigns = new JSONArray();
        for (JSONObject row : StandInData.rows(server.data.popups, "campaigns")) {
            JSONObject t = row.optJSONObject("targeting");
            boolean fits = StandInData.strings(t.optJSONArray("divisions")).contains(division)
                && StandInData.strings(t.optJSONArray("languages")).contains(language)
                && !now.isBefore(Instant.parse(row.optString("startsAt"))) && now.isBefore(Instant.parse(row.optString("endsAt")))
                && (!t.has("minVersion") || compareVersions(appVersion, t.optString("minVersion")) >= 0)
                && (!t.has("maxVersion") || compareVersions(appVersion, t.optString("maxVersion")) <= 0)
                && build >= t.optInt("minBuild", 0) && build <= t.optInt("maxBuild", Integer.MAX_VALUE);
            if (!fits || campaigns.length() == 10) continue;
            JSONObject campaign = new JSONObject(row.toString());
            for (String key : new String[] {"titleEn", "titleAr", "bodyEn", "bodyAr"}) campaign.remove(key);
            campaigns.put(campaign.put("title", StandInData.localized(row, "title", language)).put("body", StandInData.localized(row, "body", language)));
        }
        return new JSONObject().put("division", division).put("language", language).put("appVersion", appVersion).put("build", build)
            .put("serverTime", now.toString()).put("campaigns", campaigns);
    }

    /**
     * The account's inbox: a "matchScheduled" item for each coming or live match of a followed player,
     * and the latest news of the divisions it follows players in (men when none), newest first.
     */
    private Object notifications(Account account) throws JSONException {
        Instant now = Instant.now();
        String lang = account.language.equals("ar") ? "ar" : "en";
        List<JSONObject> items = new ArrayList<>();
        JSONObject divisions = normalized(account.preferences).optJSONObject("divisions");
        List<String> newsFeeds = new ArrayList<>();
        for (String division : new String[] {"men", "women"}) {
            List<String> followed = StandInData.strings(divisions.optJSONObject(division).optJSONArray("favoritePlayers"));
            if (!followed.isEmpty()) newsFeeds.add(division);
            for (JSONObject spec : server.data.matchSpecs(division)) {
                if (StandInData.status(spec).equals("COMPLETED")) continue;
                List<String> playing = StandInData.strings(spec.optJSONArray("team1"));
                playing.addAll(StandInData.strings(spec.optJSONArray("team2")));
                playing.retainAll(followed);
                if (playing.isEmpty()) continue;
                Instant start = StandInData.startsAt(spec);
                Instant at = start.minus(1, ChronoUnit.DAYS).isAfter(account.created) ? start.minus(1, ChronoUnit.DAYS) : account.created;
                String teams = server.data.pairName(division, StandInData.pairId(spec.optJSONArray("team1")), lang) + " – "
                    + server.data.pairName(division, StandInData.pairId(spec.optJSONArray("team2")), lang);
                items.add(new JSONObject().put("id", "match:" + division + ":" + spec.optString("matchId")).put("type", "matchScheduled")
                    .put("title", teams).put("body", StandInData.localized(server.data.tournamentRow(spec.optString("tournamentId")), "name", lang) + " · " + spec.optString("court"))
                    .put("at", (at.isAfter(now) ? now : at).toString())
                    .put("deepLink", "solrivex://match/" + spec.optString("matchId") + "?division=" + division + "&lang=" + lang + "&event=" + spec.optString("tournamentId")));
            }
        }
        if (newsFeeds.isEmpty()) newsFeeds.add("men");
        for (String feed : newsFeeds) for (JSONObject row : StandInData.rows(server.data.news.optJSONObject("feeds"), feed)) {
            if (Instant.parse(row.optString("publishedAt")).isBefore(now.minus(30, ChronoUnit.DAYS))) continue;
            items.add(new JSONObject().put("id", "news:" + row.optString("id")).put("type", "newsPublished")
                .put("title", StandInData.localized(row, "headline", lang)).put("body", StandInData.localized(row, "summary", lang))
                .put("at", row.optString("publishedAt")).put("deepLink", "solrivex://news/" + row.optString("id") + "?division=" + feed + "&lang=" + lang));
        }
        items.sort(Comparator.comparing((JSONObject item) -> item.optString("at")).reversed());
        return new JSONObject().put("items", StandInServer.array(items));
    }
}
