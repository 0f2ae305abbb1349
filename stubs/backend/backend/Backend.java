// Stand-in for the app's backend, which can't be reached from here: a small HTTP server on this
// machine that answers the endpoints the app calls. The DevLess service tables are read from
// stubs/backend/data.json; accounts, verification codes, password resets, profile changes and
// uploaded profile pictures are kept in memory while it runs, and a code that the real server
// would send by SMS is printed. The art that data.json names gets a placeholder picture.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Backend {

    public static final String APP_ROOT = "/hub/projects/care-app/";
    public static final String DEVLESS_ROOT = "/hub/projects/care";
    private static final Path DATA = Paths.get("stubs/backend/data.json");
    private static final Path IMAGE = Paths.get("stubs/backend/placeholder.png");
    private static Backend running;

    private final HttpServer server;
    private final JsonObject tables;
    private final JsonArray users;
    /** The last code sent to each e-mail, for registration and for password resets. */
    public final Map<String, String> codes = new HashMap<>();
    private final Set<String> resetAllowed = new HashSet<>();
    /** The image names that data.json gives (art that can't be had here: served as the placeholder). */
    private final Set<String> art = new HashSet<>();
    /** Uploaded profile pictures, by the name stored in the user's image. */
    private final Map<String, Picture> pictures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Backend(int port) throws IOException {
        tables = JsonParser.parseString(Files.readString(DATA)).getAsJsonObject();
        users = tables.remove("users").getAsJsonArray();
        for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                    if (field.getKey().equals("image") || field.getKey().startsWith("drawable_")) {
                        art.add(field.getValue().getAsString());
                    }
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the backend once in this process and points the app's URL roots at it.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend(0);
            String root = "http://127.0.0.1:" + running.server.getAddress().getPort();
            System.setProperty("lydia.app.root", root + APP_ROOT);
            System.setProperty("lydia.devless.root", root + DEVLESS_ROOT);
            System.out.println("Backend stand-in on " + root);
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = type.startsWith("multipart/") ? new HashMap<>() : form(new String(body, StandardCharsets.UTF_8));
            byte[] image = type.startsWith("multipart/") ? multipart(body, type.substring(type.indexOf("boundary=") + 9), params) : null;
            synchronized (this) {
                if (path.startsWith(DEVLESS_ROOT + "/api/v1/service/")) {
                    service(exchange, path.substring((DEVLESS_ROOT + "/api/v1/service/").length()), query.get("table"), params);
                } else if (path.startsWith(APP_ROOT + "images/")) {
                    image(exchange, path.substring((APP_ROOT + "images/").length()));
                } else if (path.startsWith(APP_ROOT)) {
                    // the raw path keeps an encoded "/" inside its segment
                    account(exchange, exchange.getRequestURI().getRawPath().substring(APP_ROOT.length()), params, image);
                } else {
                    reply(exchange, 404, "Not found");
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "Server error: " + e.getMessage());
        }
    }

    /** images/users/{name} serves an uploaded picture; other images/ paths the placeholder for the art. */
    private void image(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("users/") && pictures.containsKey(name)) {
            send(exchange, 200, pictures.get(name).type(), pictures.get(name).bytes());
        } else if (!path.startsWith("users/") && !name.isEmpty() && art.contains(name)) {
            send(exchange, 200, "image/png", Files.readAllBytes(IMAGE));
        } else {
            reply(exchange, 404, "Not found");
        }
    }

    /** DevLess: GET {service}/db?table=T reads a table, POST adds a row to it. */
    private void service(HttpExchange exchange, String rest, String table, Map<String, String> params) throws IOException {
        if (exchange.getRequestHeaders().getFirst("Devless-token") == null && "GET".equals(exchange.getRequestMethod())) {
            devless(exchange, 401, 631, "Token not provided", new JsonArray());
            return;
        }
        String name = rest.replace("/db", "") + "/" + table;
        JsonArray rows = tables.has(name) ? tables.getAsJsonArray(name) : null;
        if (rows == null) {
            devless(exchange, 404, 604, "Table " + name + " does not exist", new JsonArray());
        } else if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject row = new Gson().toJsonTree(params).getAsJsonObject();
            row.addProperty("id", String.valueOf(rows.size() + 1));
            row.addProperty("updated_at", now());
            rows.add(row);
            JsonArray added = new JsonArray();
            added.add(row);
            devless(exchange, 200, 1000, "Data has been added to table successfully", added);
        } else {
            devless(exchange, 200, 1000, "Got response successfully", rows);
        }
    }

    private void account(HttpExchange exchange, String path, Map<String, String> params, byte[] image) throws IOException {
        String[] part = path.split("/");
        if (path.equals("login/") || path.equals("login")) {
            JsonObject user = user(params.get("email"));
            if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
                reply(exchange, 401, "Invalid e-mail or password");
            } else {
                user.addProperty("session_token", Long.toHexString(random.nextLong()));
                user.addProperty("session_time", now());
                payload(exchange, "Login successful", user);
            }
        } else if (path.equals("api/v1/register")) {
            register(exchange, params, image);
        } else if (path.startsWith("api/v1/auth/register/verify/") && part.length == 7) {
            JsonObject user = user(part[5]);
            if (user == null || !part[6].equals(codes.get(part[5]))) {
                reply(exchange, 400, "Invalid verification code");
            } else {
                user.addProperty("status", "1");
                codes.remove(part[5]);
                reply(exchange, 200, "Your account has been verified");
            }
        } else if (path.startsWith("api/v1/auth/register/re/request/verificationCode/") && part.length == 8) {
            if (user(part[7]) == null) {
                reply(exchange, 404, "No account uses that e-mail");
            } else {
                sendCode(part[7]);
                reply(exchange, 200, "A verification code has been sent to the phone of " + part[7]);
            }
        } else if (path.startsWith("api/v1/password/reset/code/generic/send/") && part.length == 8) {
            if (user(part[7]) == null) {
                reply(exchange, 404, "No account uses that e-mail");
            } else {
                sendCode(part[7]);
                reply(exchange, 200, "A reset code has been sent to the phone of " + part[7]);
            }
        } else if (path.startsWith("api/v1/auth/password/reset/verification/code/check/") && part.length == 10) {
            if (!part[9].equals(codes.get(part[8]))) {
                reply(exchange, 400, "Invalid verification code");
            } else {
                resetAllowed.add(part[8]);
                codes.remove(part[8]);
                reply(exchange, 200, "Code verified, choose a new password");
            }
        } else if (path.startsWith("api/v1/auth/password/reset/") && part.length == 7) {
            JsonObject user = user(part[5]);
            if (user == null || !resetAllowed.remove(part[5])) {
                reply(exchange, 403, "Verify the reset code first");
            } else {
                user.addProperty("password", URLDecoder.decode(part[6], StandardCharsets.UTF_8));
                reply(exchange, 200, "Your password has been reset");
            }
        } else if (path.startsWith("api/v1/update/mobile/user/") && part.length == 6) {
            JsonObject user = null;
            for (JsonElement element : users) {
                if (element.getAsJsonObject().get("id").getAsString().equals(part[5])) {
                    user = element.getAsJsonObject();
                }
            }
            if (user == null) {
                reply(exchange, 404, "No such user");
                return;
            }
            for (String field : new String[]{"first_name", "last_name", "email", "phone_number"}) {
                if (params.containsKey(field) && !params.get(field).trim().isEmpty()) {
                    user.addProperty(field, params.get(field).trim());
                }
            }
            if (image != null) {
                user.addProperty("image", store(part[5], params.get("image"), image));
            }
            user.addProperty("updated_at", now());
            payload(exchange, "Your profile has been updated", user);
        } else {
            reply(exchange, 404, "Not found");
        }
    }

    private void register(HttpExchange exchange, Map<String, String> params, byte[] image) throws IOException {
        String email = params.getOrDefault("email", "").trim();
        if (email.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
            reply(exchange, 422, "E-mail and password are required");
        } else if (!params.get("password").equals(params.get("confirm_password"))) {
            reply(exchange, 422, "The passwords do not match");
        } else if (user(email) != null) {
            reply(exchange, 409, "An account already uses " + email);
        } else {
            JsonObject user = new JsonObject();
            user.addProperty("id", users.size() + 1);
            user.addProperty("referral_code", "LY" + (1000 + users.size()));
            for (String field : new String[]{"first_name", "last_name", "email", "gender", "phone_number", "password", "dob"}) {
                user.addProperty(field, params.getOrDefault(field, "").trim());
            }
            user.addProperty("anonymous", "0");
            user.addProperty("role", 2);
            user.addProperty("status", "0");
            user.addProperty("image", image == null ? "" : store(user.get("id").getAsString(), params.get("image"), image));
            user.addProperty("session_token", "");
            user.addProperty("session_time", "");
            user.addProperty("created_at", now());
            user.addProperty("updated_at", now());
            users.add(user);
            sendCode(email);
            reply(exchange, 200, "Registration successful. A verification code has been sent to " + user.get("phone_number").getAsString());
        }
    }

    /** Keeps an uploaded picture of the user and returns the name it is served under. */
    private String store(String id, String type, byte[] image) {
        String stored = "user-" + id + "-" + System.currentTimeMillis() + ".png";
        pictures.put(stored, new Picture(type, image));
        return stored;
    }

    private void sendCode(String email) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(email, code);
        System.out.println("SMS to the phone of " + email + ": your Lydia code is " + code);
    }

    private JsonObject user(String email) {
        for (JsonElement element : users) {
            if (element.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(email).trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private void payload(HttpExchange exchange, String message, JsonObject user) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", message);
        JsonArray payload = new JsonArray();
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        payload.add(shown);
        answer.add("payload", payload);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        send(exchange, code, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void devless(HttpExchange exchange, int http, int status, String message, JsonArray rows) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", status);
        answer.addProperty("message", message);
        answer.add("payload", rows);
        send(exchange, http, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /**
     * Reads the text fields of a multipart form into params and returns the file's bytes; its
     * content type goes into params under the file field's name.
     */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String section : text.split("--" + boundary)) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = section.substring(0, split);
            String value = section.substring(split + 4, Math.max(split + 4, section.length() - 2));
            int name = head.indexOf("name=\"");
            if (name < 0) {
                continue;
            }
            String key = head.substring(name + 6, head.indexOf('"', name + 6));
            if (head.contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
                int type = head.indexOf("Content-Type: ");
                params.put(key, type < 0 ? "application/octet-stream" : head.substring(type + 14).split("\r\n")[0].trim());
            } else {
                params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private record Picture(String type, byte[] bytes) {
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
