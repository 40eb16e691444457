// Stand-in for the weekend event server https://server.example (a game server, not to be had): a
// small local HTTPS server on 127.0.0.1:443. Each request must carry the app's api_key and an
// Authorization that is the HmacSHA256 of "METHOD\npath\nquery\nbody" with the shared secret
// (URL-safe Base64, one '=' dropped); bodies both ways are the Base64 of UTF-8 JSON. It keeps
// players (by access token), profiles, joins and best scores in memory, and the activities from a
// JSON data file (activities.json beside this file). A refused request gets 401, 403 or 404.
package standin.weekend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WeekendStandInServer {
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET = "YOUR_SECRET_KEY";

    private final HttpsServer server;
    private final JsonArray activities;
    private final Map<String, JsonObject> players = new HashMap<>(); // access token -> {name, avatar}
    private final Map<String, Map<String, Integer>> scores = new HashMap<>(); // activity -> token -> best

    /** keyStore: PKCS12 file holding the certificate for server.example and its key. */
    public WeekendStandInServer(File keyStore, String password, File activitiesFile) throws Exception {
        activities = JsonParser.parseString(new String(Files.readAllBytes(activitiesFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/v1/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> q = parseQuery(query);
        if (!API_KEY.equals(q.get("api_key"))
                || !sign(method + "\n" + path + "\n" + query + "\n" + body).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            reply(ex, 401, null);
            return;
        }
        if (path.equals("/api/v1/oauth2/authorize") && method.equals("GET") && !isEmpty(q.get("token"))) {
            String token = UUID.randomUUID().toString();
            players.put(token, new JsonObject());
            JsonObject r = new JsonObject();
            r.addProperty("access_token", token);
            reply(ex, 200, r);
            return;
        }
        String me = q.get("access_token");
        JsonObject player = players.get(me);
        if (player == null) {
            reply(ex, 401, null);
            return;
        }
        String[] parts = path.split("/"); // "", api, v1, activities, {id}, action
        if (path.equals("/api/v1/oauth2/profile") && method.equals("POST")) {
            JsonObject p = decode(body);
            player.add("name", p.get("name"));
            player.add("avatar", p.get("avatar"));
            reply(ex, 200, player);
        } else if (path.equals("/api/v1/activities") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonElement a : activities) {
                if (a.getAsJsonObject().get("type").getAsString().equals(q.get("type"))) {
                    list.add(a);
                }
            }
            reply(ex, 200, list);
        } else if (parts.length == 6 && parts[3].equals("activities") && findActivity(parts[4])) {
            Map<String, Integer> board = scores.get(parts[4]);
            if (parts[5].equals("join") && method.equals("POST")) {
                scores.computeIfAbsent(parts[4], k -> new HashMap<>()).putIfAbsent(me, 0);
                reply(ex, 200, null);
            } else if (board == null || !board.containsKey(me)) {
                reply(ex, 403, null); // not joined
            } else if (parts[5].equals("score") && method.equals("POST")) {
                board.put(me, Math.max(board.get(me), decode(body).get("score").getAsInt()));
                JsonObject r = new JsonObject();
                r.addProperty("score", board.get(me));
                r.addProperty("rank", ranking(board).indexOf(me) + 1);
                reply(ex, 200, r);
            } else if (parts[5].equals("rank") && method.equals("GET")) {
                List<String> order = ranking(board);
                int page = Integer.parseInt(q.get("page")), size = Integer.parseInt(q.get("page_size"));
                int from = (page - 1) * size, to = from + size;
                if (q.containsKey("range")) { // the places around the player
                    int range = Integer.parseInt(q.get("range"));
                    from = Math.max(0, order.indexOf(me) - range);
                    to = order.indexOf(me) + range + 1;
                }
                JsonArray list = new JsonArray();
                for (int i = from; i < Math.min(to, order.size()); i++) {
                    JsonObject e = new JsonObject();
                    e.addProperty("rank", i + 1);
                    e.add("name", players.get(order.get(i)).get("name"));
                    e.add("avatar", players.get(order.get(i)).get("avatar"));
                    e.addProperty("score", board.get(order.get(i)));
                    list.add(e);
                }
                JsonObject r = new JsonObject();
                r.addProperty("type", Integer.parseInt(q.get("type")));
                r.addProperty("my_rank", order.indexOf(me) + 1);
                r.add("list", list);
                reply(ex, 200, r);
            } else {
                reply(ex, 404, null);
            }
        } else {
            reply(ex, 404, null);
        }
    }

    private boolean findActivity(String id) {
        for (JsonElement a : activities) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> ranking(Map<String, Integer> board) {
        List<String> order = new ArrayList<>(board.keySet());
        order.sort((a, b) -> board.get(b) - board.get(a));
        return order;
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String s = Base64.getUrlEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return s.endsWith("=") ? s.substring(0, s.length() - 1) : s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject decode(String body) {
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> q = new HashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void reply(HttpExchange ex, int code, JsonElement json) throws IOException {
        byte[] out = json == null ? new byte[0] : Base64.getEncoder()
                .encode(new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
