// Stand-in for the FCM send endpoint and the Google Maps web services (place autocomplete and
// directions), which can't be had here: a small HTTP server on 127.0.0.1 that computes its answers
// from the request, with the places of stubs/places.json, and keeps the FCM messages that it gets.
// start() points the app's clients at it through the settings fcm.url and maps.url.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.DoubleFunction;

public class StubServers {
    /** One steady city speed, in metres a second (30 km/h). */
    static final double SPEED = 30 / 3.6;
    static final int STEPS = 4;
    private static final Gson gson = new Gson();
    private static String url;
    /** The data of each FCM message kept, under the token that it was sent to. */
    public static final Map<String, List<JsonObject>> mensajes = new ConcurrentHashMap<>();

    /** Starts the server once and points the clients at it. */
    public static synchronized void start() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Needs no key parameter and reads only input, origin and destination, whereas the
            // Maps web services refuse a request without a key.
            server.createContext("/maps/api/", exchange -> {
                Map<String, String> query = query(exchange);
                reply(exchange, exchange.getRequestURI().getPath().contains("autocomplete")
                        ? autocomplete(query.getOrDefault("input", ""))
                        : directions(query.get("origin"), query.get("destination")));
            });
            // Takes any request without checking an Authorization key, unlike the FCM legacy
            // endpoint, and answers only success and failure counts, without multicast_id or
            // results.
            server.createContext("/fcm/send", exchange -> {
                JsonObject message = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                String to = message.has("to") ? message.get("to").getAsString() : "";
                if (!to.isEmpty()) {
                    mensajes.computeIfAbsent(to, token -> new CopyOnWriteArrayList<>()).add(message.getAsJsonObject("data"));
                }
                reply(exchange, gson.toJson(Map.of("success", to.isEmpty() ? 0 : 1, "failure", to.isEmpty() ? 1 : 0)));
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("maps.url", url);
        System.setProperty("fcm.url", url);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return query;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject[] places() throws IOException {
        try (FileReader in = new FileReader("stubs/places.json")) {
            return gson.fromJson(in, JsonObject[].class);
        }
    }

    /** The places whose description holds the input, whatever its case. */
    static String autocomplete(String input) throws IOException {
        List<Object> predictions = new ArrayList<>();
        for (JsonObject place : places()) {
            String description = place.get("description").getAsString();
            if (description.toLowerCase().contains(input.toLowerCase())) {
                predictions.add(Map.of("description", description, "place_id", place.get("place_id").getAsString()));
            }
        }
        return gson.toJson(Map.of("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    /** A straight line between two places given as place_id:ID, with its great-circle length. */
    static String directions(String origin, String destination) throws IOException {
        JsonObject from = null, to = null;
        for (JsonObject place : places()) {
            String id = "place_id:" + place.get("place_id").getAsString();
            from = id.equals(origin) ? place : from;
            to = id.equals(destination) ? place : to;
        }
        if (from == null || to == null) {
            return gson.toJson(Map.of("routes", List.of(), "status", "NOT_FOUND"));
        }
        double lat1 = from.get("lat").getAsDouble(), lng1 = from.get("lng").getAsDouble();
        double lat2 = to.get("lat").getAsDouble(), lng2 = to.get("lng").getAsDouble();
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        long metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
        // The point at that share of the way along the line.
        DoubleFunction<Map<String, Double>> point = f -> Map.of("lat", lat1 + (lat2 - lat1) * f, "lng", lng1 + (lng2 - lng1) * f);
        List<Object> steps = new ArrayList<>();
        for (int i = 1; i <= STEPS; i++) {
            // Each step carries only end_location, whereas a Directions step also has
            // start_location, distance, duration and instructions.
            steps.add(Map.of("end_location", point.apply((double) i / STEPS)));
        }
        Map<String, Object> leg = Map.of("start_location", point.apply(0),
                "end_location", point.apply(1), "distance", Map.of("value", metres),
                "duration", Map.of("value", Math.round(metres / SPEED)), "steps", steps);
        return gson.toJson(Map.of("routes", List.of(Map.of("legs", List.of(leg))), "status", "OK"));
    }
}
