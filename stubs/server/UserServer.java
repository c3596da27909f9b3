/*
 * Stand-in for the app's own account server (register, login, SMS code, push token), which can't be
 * had here. It serves the four POST calls of api/apiService/UserService on this machine with the JSON
 * of the app's api models, and prints each SMS code as a gateway would send it.
 * Run: mvn -B -q compile exec:java -Dexec.mainClass=server.UserServer (port 3500)
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserServer implements HttpHandler {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new HashMap<>();      // by mobile
    private final Map<String, String[]> lastCode = new HashMap<>();     // mobile -> {uuid, code}
    private final Map<String, String> tokens = new HashMap<>();         // access token -> mobile
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 3500).getPort();
        System.out.println("Serving http://127.0.0.1:" + port + "/api/v1/");
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static UserServer start(int port) throws IOException {
        UserServer server = new UserServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/api/v1/", server);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        JsonObject body = null;
        try {
            body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            // not a JSON object: answered below as a bad request
        }
        JsonObject answer;
        synchronized (this) {
            if (body == null) answer = error(400, "bad request");
            else if (path.equals("AppUsers/registerUser")) answer = register(body);
            else if (path.equals("AppUsers/loginUser")) answer = login(body);
            else if (path.equals("AppUsers/verifySmsCode")) answer = verify(body);
            else if (path.equals("Devices/updatePushToken"))
                answer = updatePushToken(exchange.getRequestHeaders().getFirst("Authorization"), body);
            else answer = error(404, "not found");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject register(JsonObject body) {
        String mobile = mobile(body);
        JsonObject user = users.get(mobile);
        // A verified mobile can't register again; an unverified one may (the app's resend repeats the call).
        if (user != null && user.get("isActive").getAsBoolean())
            return error(409, "این شماره موبایل قبلا ثبت شده است.");
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", UUID.randomUUID().toString());
            user.addProperty("mobile", mobile);
            user.addProperty("isActive", false);
            users.put(mobile, user);
        }
        user.addProperty("firstName", text(body, "firstName"));
        user.addProperty("lastName", text(body, "lastName"));
        user.addProperty("email", text(body, "email"));
        return sendCode(mobile);
    }

    private JsonObject login(JsonObject body) {
        String mobile = mobile(body);
        if (!users.containsKey(mobile)) return error(404, "کاربری با این شماره موبایل ثبت نشده است.");
        return sendCode(mobile);
    }

    private JsonObject sendCode(String mobile) {
        String uuid = UUID.randomUUID().toString();
        String code = String.format("%04d", random.nextInt(10000));
        lastCode.put(mobile, new String[]{uuid, code});
        System.out.println("SMS to " + mobile + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        data.addProperty("mobile", mobile);
        return ok(data);
    }

    private JsonObject verify(JsonObject body) {
        String mobile = mobile(body);
        String[] sent = lastCode.get(mobile);
        if (sent == null || !sent[0].equals(text(body, "uuid")) || !sent[1].equals(text(body, "code")))
            return error(400, "کد وارد شده صحیح نیست.");
        lastCode.remove(mobile);
        JsonObject user = users.get(mobile);
        user.addProperty("isActive", true);
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("id", token);
        data.addProperty("userId", user.get("id").getAsString());
        data.addProperty("uuid", sent[0]);
        data.addProperty("created", new java.util.Date().toString());
        data.addProperty("ttl", "1209600");
        data.add("user", user);
        return ok(data);
    }

    private JsonObject updatePushToken(String token, JsonObject body) {
        if (token == null || !tokens.containsKey(token)) return error(401, "Authorization Required");
        users.get(tokens.get(token)).addProperty("pushToken", text(body, "pushToken"));
        JsonObject data = new JsonObject();
        data.addProperty("count", 1);
        return ok(data);
    }

    /** The app sends the mobile as typed (0912..., 912..., +98912..., 0098912...): kept as 0912.... */
    private static String mobile(JsonObject body) {
        String digits = text(body, "mobile").trim().replaceFirst("^(\\+98|0098|0)", "");
        return digits.isEmpty() ? "" : "0" + digits;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("msg", "ok");
        response.add("data", data);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasError", false);
        answer.add("response", response);
        return answer;
    }

    private static JsonObject error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("statusCode", status);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasError", true);
        answer.add("error", error);
        return answer;
    }
}
