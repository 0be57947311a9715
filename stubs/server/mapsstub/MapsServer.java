// Stand-in for the Google Maps web services (Places autocomplete, Distance Matrix, Geocoding).
// It serves on this machine (127.0.0.1, ports 80 and 443) for the tests and the start,
// answers from a small local gazetteer, and sends nothing outside.
package mapsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MapsServer {

    private record Place(String name, String key, double lat, double lng) {}

    private static List<Place> places = List.of();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    private MapsServer() {}

    public static synchronized void start() {
        if (http != null) {
            return;
        }
        places = loadPlaces(Path.of(System.getProperty("maps.places", "stubs/places.csv")));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "maps-stub");
            t.setDaemon(true);
            return t;
        });
        // The servers' own dispatcher threads inherit the daemon flag of the thread that starts them.
        Throwable[] failure = new Throwable[1];
        Thread starter = new Thread(() -> {
            try {
                InetAddress loopback = InetAddress.getByName("127.0.0.1");
                https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                for (HttpServer server : List.of(https, http)) {
                    server.createContext("/", MapsServer::handle);
                    server.setExecutor(executor);
                    server.start();
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            stop();
            throw new IllegalStateException("Cannot start the Maps stub servers", failure[0]);
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : new HttpServer[] {https, http}) {
            if (server != null) {
                server.stop(0);
            }
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static List<Place> loadPlaces(Path file) {
        List<Place> result = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split(";");
                if (parts.length < 3 || parts[0].startsWith("#")) {
                    continue;
                }
                String name = parts[0].trim();
                result.add(new Place(name, normalise(name.split(",")[0]),
                        Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the gazetteer " + file.toAbsolutePath(), e);
        }
        return result;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            exchange.getRequestBody().readAllBytes();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            // Any API key parameter is ignored here; the public web services reject requests that
            // carry no valid key.
            if (path.equals("/maps/api/place/autocomplete/json")) {
                send(exchange, 200, "application/json", autocomplete(query.getOrDefault("input", "")));
            } else if (path.equals("/maps/api/distancematrix/json")) {
                send(exchange, 200, "application/json", distanceMatrix(query));
            } else if (path.equals("/maps/api/geocode/xml")) {
                send(exchange, 200, "text/xml", geocode(query.getOrDefault("address", "")));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Predictions carry only a description, matched as a prefix of gazetteer names. The public
     * Places service also returns place ids and other fields.
     */
    private static String autocomplete(String input) {
        StringBuilder json = new StringBuilder("{\"predictions\":[");
        String prefix = input.toLowerCase(Locale.ROOT);
        int count = 0;
        for (Place place : places) {
            if (place.name().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                json.append(count++ > 0 ? "," : "").append("{\"description\":").append(quote(place.name())).append('}');
            }
        }
        return json.append("],\"status\":\"").append(count > 0 ? "OK" : "ZERO_RESULTS").append("\"}").toString();
    }

    private static String distanceMatrix(Map<String, String> query) {
        String originText = query.getOrDefault("origins", "");
        String destinationText = query.getOrDefault("destinations", "");
        Place from = find(originText);
        Place to = find(destinationText);
        String element = "{\"status\":\"NOT_FOUND\"}";
        if (from != null && to != null) {
            // Distance is the straight-line haversine distance between gazetteer points, and
            // duration uses a fixed speed per mode (5, 15 or 80 km/h). The public Distance Matrix
            // service uses routes instead, so figures from here differ from real ones.
            double km = haversineKm(from, to);
            double speed = switch (query.getOrDefault("mode", "driving")) {
                case "walking" -> 5;
                case "bicycling" -> 15;
                default -> 80;
            };
            long seconds = Math.round(km / speed * 3600);
            boolean imperial = "imperial".equals(query.get("units"));
            element = "{\"status\":\"OK\",\"distance\":{\"text\":" + quote(distanceText(km, imperial))
                    + ",\"value\":" + Math.round(km * 1000) + "},\"duration\":{\"text\":"
                    + quote(durationText(seconds)) + ",\"value\":" + seconds + "}}";
        }
        return "{\"status\":\"OK\",\"origin_addresses\":[" + quote(from != null ? from.name() : originText)
                + "],\"destination_addresses\":[" + quote(to != null ? to.name() : destinationText)
                + "],\"rows\":[{\"elements\":[" + element + "]}]}";
    }

    /**
     * Returns at most one result, and only the formatted address and location; the public
     * Geocoding service can return several results with more fields.
     */
    private static String geocode(String address) {
        Place place = find(address);
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><GeocodeResponse>";
        if (place == null) {
            return head + "<status>ZERO_RESULTS</status></GeocodeResponse>";
        }
        return head + "<status>OK</status><result><formatted_address>" + xml(place.name())
                + "</formatted_address><geometry><location><lat>" + place.lat() + "</lat><lng>" + place.lng()
                + "</lng></location></geometry></result></GeocodeResponse>";
    }

    /**
     * Each place's key is the part of its name before the first comma, matched as whole words, and
     * the longest matching key wins. For example, "Paris, France" matches the key "paris".
     */
    private static Place find(String text) {
        String haystack = " " + normalise(text) + " ";
        Place best = null;
        for (Place place : places) {
            if (haystack.contains(" " + place.key() + " ")
                    && (best == null || place.key().length() > best.key().length())) {
                best = place;
            }
        }
        return best;
    }

    private static double haversineKm(Place a, Place b) {
        double dLat = Math.toRadians(b.lat() - a.lat());
        double dLng = Math.toRadians(b.lng() - a.lng());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat())) * Math.cos(Math.toRadians(b.lat())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String distanceText(double km, boolean imperial) {
        if (imperial) {
            double miles = km * 0.621371;
            return miles < 1 ? Math.round(km * 3280.84) + " ft" : Math.round(miles) + " mi";
        }
        return km < 1 ? Math.round(km * 1000) + " m" : Math.round(km) + " km";
    }

    private static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long days = minutes / 1440;
        long hours = minutes % 1440 / 60;
        long mins = minutes % 60;
        if (days > 0) {
            return plural(days, "day") + (hours > 0 ? " " + plural(hours, "hour") : "");
        }
        if (hours > 0) {
            return plural(hours, "hour") + (mins > 0 ? " " + plural(mins, "min") : "");
        }
        return plural(mins, "min");
    }

    private static String plural(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            query.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String normalise(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"', '\\' -> out.append('\\').append(c);
                default -> out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
