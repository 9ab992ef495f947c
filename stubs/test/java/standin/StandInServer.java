// Stand-in for the SDK's own server (TUrl's addresses, ports 8082 and 8083) and for the channel's
// role-data server, on this machine. Sign-in: a platform user id and token for each channel user.
// Billing: unpaid orders, priced from its own product list. Reports: recorded. It prints and keeps
// each request it gets.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Integer> PRICE_IN_FEN = Map.of("gems_60", 600, "gems_300", 3000, "month_card", 2500, "starter_pack", 699);
    private static final Map<String, String> platformUsers = new HashMap<>();
    private static int orderCount;
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        for (int port : new int[]{8082, 8083}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        System.out.println("server got " + path + " " + body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        byte[] answer;
        try {
            answer = answer(path, form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/api/sdk/check_login": {
                String channelUserId = form.getOrDefault("channel_userid", "");
                String channelToken = form.getOrDefault("channel_token", "");
                if (channelUserId.isEmpty() || channelToken.isEmpty()) {
                    return reply(1, "channel_userid and channel_token are required", null);
                }
                String userId;
                synchronized (platformUsers) {
                    userId = platformUsers.computeIfAbsent(form.get("channel_id") + ":" + channelUserId,
                            key -> String.valueOf(800001 + platformUsers.size()));
                }
                data.put("user_id", userId).put("token", UUID.randomUUID().toString())
                        .put("channel_userid", channelUserId).put("channel_token", channelToken).put("free_token", 0);
                return reply(0, "signed in", data);
            }
            case "/api/sdk/create_new_order": {
                String productId = form.getOrDefault("product_id", "");
                Integer price = PRICE_IN_FEN.get(productId);
                if (price == null) {
                    return reply(1, "unknown product " + productId, null);
                }
                int count = Integer.parseInt(form.getOrDefault("product_num", "1"));
                long now = System.currentTimeMillis() / 1000;
                synchronized (StandInServer.class) {
                    orderCount++;
                    data.put("order", String.format("T%d%04d", now, orderCount));
                }
                data.put("money", price * count).put("notify", "http://127.0.0.1:8082/api/sdk/pay_notify")
                        .put("timestamp", String.valueOf(now));
                return reply(0, "order created, unpaid", data);
            }
            case "/channel/role_info":
                data.put("appid", form.get("appid")).put("sign", form.get("sign"));
                return reply(0, "role data received", data);
            default:
                return reply(0, "recorded", null);
        }
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }
}
