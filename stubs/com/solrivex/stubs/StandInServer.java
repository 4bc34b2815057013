// Stand-in for the app's two remote services, which this machine cannot reach: the account service
// (ApiClient.account, paths /v1/...) and the content service (ApiClient.public, paths /content/...).
// It serves both from one local HTTP server on 127.0.0.1, computing every answer from the data set in
// data/*.json and from what the app sent before. Started by StandInServerRule in the tests, or by hand
// through main (see README).
package com.solrivex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    private final HttpServer http;
    private final List<String> log = new ArrayList<>();
    final StandInData data = new StandInData();
    final AccountService accounts = new AccountService(this);
    final ContentService content = new ContentService(this);
    final KingService king = new KingService(this);

    private StandInServer(int port) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static StandInServer start() { return start(0); }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public synchronized List<String> log() { return new ArrayList<>(log); }

    synchronized void print(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server running at " + server.baseUrl() + " (account: /v1/..., content: /content/...)");
        Thread.currentThread().join();
    }

    /** A failed request: answered with the status and a JSON body {"code": code}. */
    static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code) {
            super(status + " " + code);
            this.status = status;
            this.code = code;
        }
    }

    /** One request, with the path split into decoded segments. */
    static final class Request {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final String authorization;
        final String ifMatch;
        final JSONObject body;

        Request(HttpExchange exchange) throws IOException, JSONException {
            method = exchange.getRequestMethod();
            for (String part : exchange.getRequestURI().getRawPath().split("/")) if (!part.isEmpty()) path.add(decode(part));
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            ifMatch = exchange.getRequestHeaders().getFirst("If-Match");
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            try {
                body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                throw new Failure(400, "INVALID_JSON");
            }
        }

        String param(String key) { return query.getOrDefault(key, ""); }

        /** The bearer token, or null when the request carries none. */
        String bearer() {
            return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        }

        private static String decode(String value) { return URLDecoder.decode(value, StandardCharsets.UTF_8); }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        Object answer;
        String target = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            synchronized (this) {
                Request request = new Request(exchange);
                String root = request.path.isEmpty() ? "" : request.path.get(0);
                if (root.equals("v1") && request.path.size() > 1 && request.path.get(1).equals("king")) answer = king.handle(request);
                else if (root.equals("v1")) answer = accounts.handle(request);
                else if (root.equals("content")) answer = content.handle(request);
                else throw new Failure(404, "NOT_FOUND");
            }
            status = answer == null ? 204 : 200;
        } catch (Failure failure) {
            status = failure.status;
            answer = "{\"code\":" + JSONObject.quote(failure.code) + "}";
        } catch (RuntimeException | JSONException e) {
            status = 500;
            answer = "{\"code\":\"INTERNAL\"}";
            print("error in " + target + ": " + e);
        }
        print(target + " -> " + status);
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONArray array(Iterable<?> values) {
        JSONArray result = new JSONArray();
        for (Object value : values) result.put(value);
        return result;
    }
}
