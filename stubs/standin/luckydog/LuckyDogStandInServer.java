// Stand-in for the Lucky Dog server (outside, not to be had): a small local HTTP server on
// 127.0.0.1. It keeps credits per user, serves a configured list of custom events, and answers a
// raffle by drawing a reward from each event's configured rewards and adding it to the user's
// credits. Paths: POST /v1/credits, /v1/events, /v1/raffle, /v1/raffle/single; answers
// {"code", "msg", "data"}; an unknown event gives code 10001.
package standin.luckydog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LuckyDogStandInServer {

    /** Port of the URLs in com.cs.bd.luckydog.core.http.api.ApiRequest. */
    public static final int PORT = 18086;

    private final HttpServer mServer;
    /** Events as the server serves them: [{"id", "sequence", "daily_limit", "rewards": [{"type", "amount"}]}]. */
    private final JsonArray mEvents;
    /** user → {cash in cents, points}. */
    private final Map<String, int[]> mCredits = new HashMap<>();
    private final Random mRandom = new Random();

    public LuckyDogStandInServer(JsonArray events) throws IOException {
        mEvents = events;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        mServer.createContext("/v1/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String user = body.has("user") ? body.get("user").getAsString() : "";
        int[] credits = mCredits.computeIfAbsent(user, u -> new int[2]);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        switch (exchange.getRequestURI().getPath()) {
            case "/v1/credits":
                answer.add("data", credits(credits));
                break;
            case "/v1/events":
                JsonObject config = new JsonObject();
                config.add("events", mEvents);
                answer.add("data", config);
                break;
            case "/v1/raffle":
            case "/v1/raffle/single":
                JsonArray ids = body.has("event_ids") ? body.getAsJsonArray("event_ids") : new JsonArray();
                if (body.has("event_id")) {
                    ids.add(body.get("event_id"));
                }
                JsonArray rewards = new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject event = findEvent(id.getAsInt());
                    if (event == null) {
                        answer.addProperty("code", 10001);
                        answer.addProperty("msg", "Event " + id + " does not exist");
                        send(exchange, answer);
                        return;
                    }
                    JsonArray choices = event.getAsJsonArray("rewards");
                    JsonObject reward = choices.get(mRandom.nextInt(choices.size())).getAsJsonObject();
                    credits["cash".equals(reward.get("type").getAsString()) ? 0 : 1] += reward.get("amount").getAsInt();
                    rewards.add(reward);
                }
                JsonObject data = new JsonObject();
                data.add("rewards", rewards);
                data.add("credits", credits(credits));
                answer.add("data", data);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, answer);
    }

    private JsonObject findEvent(int id) {
        for (JsonElement event : mEvents) {
            if (event.getAsJsonObject().get("id").getAsInt() == id) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject credits(int[] credits) {
        JsonObject json = new JsonObject();
        json.addProperty("cash", String.format("%d.%02d", credits[0] / 100, credits[0] % 100));
        json.addProperty("point", credits[1]);
        return json;
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
