package engine.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.app.ecrypt.MCrypt;
import engine.app.rest.request.DataRequest;
import engine.app.rest.response.DataResponse;

/**
 * Stand-in for the engine's own server (EngineApiController.BASE_URL): not served here. A small
 * local replacement on 127.0.0.1 (a free port) that tests and the launcher start, then point the
 * setting EngineApiController.BASE_URL_PROPERTY at {@link #url()}; the app never starts it.
 * Every request is a POST of {"data": hex(MCrypt(JSON))}; every reply has the same form. It keeps
 * each decrypted request ({@link #requests(String)}) and answers from the data it was given:
 * <ul>
 * <li>config: the config JSON given by {@link #putConfig(String)}; 404 while none is given;</li>
 * <li>notifications: {"status":"success","data":[the notifications given by putNotifications]};</li>
 * <li>credit/user: moves the coins of "old_user" to "user" when "user" has no account yet,
 * answers {"status","message","userid","total_coin"};</li>
 * <li>credit/history: {"status","message","credit_history":[entries of "user"],"total_coin"};</li>
 * <li>credit/add: records the entry ("credit_status","credit_type","coin","claim_date") for "user";
 * "claim" and "add" add the coins, "expire" adds none, any other status takes them off; answers
 * {"status","message","data":{the credit/history reply}};</li>
 * <li>email: keeps the mail (e.g. "email","code","type") and answers {"status":"success"}.</li>
 * </ul>
 */
public class LocalEngineServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, List<String>> requests = new HashMap<>();
    private final Map<String, Integer> coins = new HashMap<>();
    private final Map<String, JsonArray> history = new HashMap<>();
    private String config;
    private JsonArray notifications = new JsonArray();

    private LocalEngineServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LocalEngineServer start() throws IOException {
        return new LocalEngineServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void putConfig(String json) {
        config = json;
    }

    public synchronized void putNotifications(String jsonArray) {
        notifications = JsonParser.parseString(jsonArray).getAsJsonArray();
    }

    public synchronized void putCoins(String user, int total) {
        coins.put(user, total);
    }

    /** The decrypted requests received on a path (e.g. "email"), oldest first. */
    public synchronized List<String> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String reply;
        try {
            DataRequest body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), DataRequest.class);
            String json = new String(new MCrypt().decrypt(body.data), StandardCharsets.UTF_8);
            reply = answer(path, json);
            if (reply == null) status = 404;
            else {
                DataResponse response = new DataResponse();
                response.data = MCrypt.bytesToHex(new MCrypt().encrypt(reply));
                reply = gson.toJson(response);
            }
        } catch (Exception e) {
            status = 400;
            reply = null;
        }
        byte[] out = (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String answer(String path, String json) {
        requests.computeIfAbsent(path, p -> new ArrayList<>()).add(json);
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", "");
        switch (path) {
            case "config":
                return config;
            case "notifications":
                reply.add("data", notifications);
                return reply.toString();
            case "email":
                return reply.toString();
            case "credit/user": {
                String user = text(request, "user"), old = text(request, "old_user");
                if (!coins.containsKey(user) && coins.containsKey(old)) {
                    coins.put(user, coins.remove(old));
                    JsonArray moved = history.remove(old);
                    if (moved != null) history.put(user, moved);
                }
                reply.addProperty("userid", user);
                reply.addProperty("total_coin", String.valueOf(coins.getOrDefault(user, 0)));
                return reply.toString();
            }
            case "credit/history":
                return account(reply, text(request, "user")).toString();
            case "credit/add": {
                String user = text(request, "user"), creditStatus = text(request, "credit_status");
                int coin = Integer.parseInt(text(request, "coin").trim());
                int sign = creditStatus.equals("claim") || creditStatus.equals("add") ? 1 : creditStatus.equals("expire") ? 0 : -1;
                coins.put(user, coins.getOrDefault(user, 0) + sign * coin);
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"credit_status", "credit_type", "coin", "claim_date"}) entry.addProperty(key, text(request, key));
                history.computeIfAbsent(user, u -> new JsonArray()).add(entry);
                reply.add("data", account(new JsonObject(), user));
                return reply.toString();
            }
            default:
                return null;
        }
    }

    private JsonObject account(JsonObject reply, String user) {
        if (!reply.has("status")) reply.addProperty("status", "success");
        if (!reply.has("message")) reply.addProperty("message", "");
        reply.add("credit_history", history.getOrDefault(user, new JsonArray()));
        reply.addProperty("total_coin", String.valueOf(coins.getOrDefault(user, 0)));
        return reply;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }
}
