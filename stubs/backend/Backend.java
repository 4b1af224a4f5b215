// Stand-in for the app's backend, which is not available: it answers the ad type from its setting
// and keeps links per category in memory. Start: java stubs/backend/Backend.java [port] [adType]
// Calls: GET /adtype; GET /links?category=C; POST /links (category, link); POST /delete (id).
package com.norvilia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class Backend {
    /** Links by id, each as {category, link}, in the order they were posted. */
    public final Map<Integer, String[]> links = new LinkedHashMap<>();
    private final HttpServer server;
    private final String adType;
    private int nextId = 1;

    public Backend(int port, String adType) throws IOException {
        this.adType = adType;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "Facebook");
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String add(String category, String link) {
        if (category.isEmpty() || link.isEmpty()) return answer(0, "Give a category and a link");
        links.put(nextId++, new String[]{category, link});
        return answer(1, "Link posted");
    }

    private synchronized String list(String category) {
        StringJoiner items = new StringJoiner(",", "[", "]");
        links.forEach((id, link) -> {
            if (link[0].equals(category)) items.add("{\"id\":" + id + ",\"link\":" + quote(link[1]) + "}");
        });
        return items.length() == 2 ? answer(0, "No links yet. Try again later.")
                : "{\"status\":1,\"message\":\"\",\"linkData\":" + items + "}";
    }

    private synchronized String delete(String id) {
        return id.matches("\\d+") && links.remove(Integer.valueOf(id)) != null
                ? answer(1, "Link deleted") : answer(0, "No such link");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), json;
        switch (route) {
            case "GET /adtype": json = "{\"status\":1,\"type\":" + (adType == null ? "null" : quote(adType)) + "}"; break;
            case "GET /links": json = list(params.getOrDefault("category", "")); break;
            case "POST /links": json = add(params.getOrDefault("category", ""), params.getOrDefault("link", "").trim()); break;
            case "POST /delete": json = delete(params.getOrDefault("id", "")); break;
            default: json = null;
        }
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(int status, String message) {
        return "{\"status\":" + status + ",\"message\":" + quote(message) + "}";
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray())
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return quoted.append('"').toString();
    }
}
