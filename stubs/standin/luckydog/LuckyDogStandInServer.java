// Stand-in for the Lucky Dog server (outside, not to be had): a small local HTTP server on
// 127.0.0.1. It keeps credits per user, serves a configured list of custom events, and answers a
// raffle by drawing a reward from each event's configured rewards and adding it to the user's
// credits, at most each event's daily_limit times a user a day. It sells goods from its own
// catalogue for cash and takes points. Paths: POST /v1/credits, /v1/events, /v1/raffle,
// /v1/raffle/single, /v1/currency, /v1/goods, /v1/redeem, /v1/redeem/records, /v1/goods/recovery,
// /v1/consume; answers {"code", "msg", "data"}; an unknown event gives code 10001, a draw past the
// daily limit code 10002.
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
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LuckyDogStandInServer {

    /** Port of the URLs in com.cs.bd.luckydog.core.http.api.ApiRequest. */
    public static final int PORT = 18086;

    /** The goods on sale: [{"id", "style", "name", "price" in cents of cash}]. */
    private static final JsonArray GOODS = JsonParser.parseString("["
            + "{'id':1,'style':1,'name':'Gift card 0.50','price':50},"
            + "{'id':2,'style':1,'name':'Gift card 1.00','price':100},"
            + "{'id':3,'style':2,'name':'Gift card 5.00','price':500}]").getAsJsonArray();

    private final HttpServer mServer;
    /** Events as the server serves them: [{"id", "sequence", "daily_limit", "rewards": [{"type", "amount"}]}]. */
    private final JsonArray mEvents;
    /** user → {cash in cents, points}. */
    private final Map<String, int[]> mCredits = new HashMap<>();
    /** user → redemptions: [{"goods", "account"}]. */
    private final Map<String, JsonArray> mRedeems = new HashMap<>();
    /** "user event day" → draws. */
    private final Map<String, Integer> mDraws = new HashMap<>();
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
        JsonArray redeems = mRedeems.computeIfAbsent(user, u -> new JsonArray());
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
                    JsonObject event = find(mEvents, id.getAsInt());
                    int limit = event != null && event.has("daily_limit") ? event.get("daily_limit").getAsInt() : 0;
                    if (event == null
                            || limit > 0 && mDraws.merge(user + " " + id + " " + LocalDate.now(), 1, Integer::sum) > limit) {
                        answer.addProperty("code", event == null ? 10001 : 10002);
                        answer.addProperty("msg", "Event " + id + (event == null ? " does not exist" : " is used up today"));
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
            case "/v1/currency":
                JsonObject currency = new JsonObject();
                currency.addProperty("code", "USD");
                currency.add("cash", credits(credits).get("cash"));
                answer.add("data", currency);
                break;
            case "/v1/goods":
                JsonArray goods = new JsonArray();
                for (JsonElement item : GOODS) {
                    if (item.getAsJsonObject().get("style").getAsInt() == body.get("style").getAsInt()) {
                        goods.add(item);
                    }
                }
                answer.add("data", goods);
                break;
            case "/v1/redeem":
                JsonObject item = find(GOODS, body.get("goods_id").getAsInt());
                boolean paid = item != null && credits[0] >= item.get("price").getAsInt();
                if (paid) {
                    credits[0] -= item.get("price").getAsInt();
                    JsonObject record = new JsonObject();
                    record.add("goods", item);
                    record.add("account", body.get("account"));
                    redeems.add(record);
                }
                answer.add("data", result(paid, paid ? "Redeemed" : "Not enough credits", credits));
                break;
            case "/v1/redeem/records":
                answer.add("data", redeems);
                break;
            case "/v1/goods/recovery":
                JsonArray again = new JsonArray();
                for (JsonElement record : redeems) {
                    if (!again.contains(record.getAsJsonObject().get("goods"))) {
                        again.add(record.getAsJsonObject().get("goods"));
                    }
                }
                JsonObject recovery = new JsonObject();
                recovery.add("goods", again);
                answer.add("data", recovery);
                break;
            case "/v1/consume":
                boolean consumed = credits[1] >= body.get("point").getAsInt();
                if (consumed) {
                    credits[1] -= body.get("point").getAsInt();
                }
                answer.add("data", result(consumed, null, credits));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, answer);
    }

    private static JsonObject find(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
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

    /** A redeem's or a consumption's answer. */
    private static JsonObject result(boolean success, String msg, int[] credits) {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.addProperty("msg", msg);
        json.add("credits", credits(credits));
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
