/*
 * Stand-in for the game's web service, which can't be had here. It is not part of the app: tests
 * (and anyone trying the app by hand) start it in-process and point the JVM's proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>) at it, so the app's unchanged
 * http://api.example/webservices_{telugu,english}/index.php requests arrive here in absolute form.
 * It is written from the app's callers (api.RestInterface, the model classes and the fragments)
 * and computes each answer from the request and its in-memory state, which is loaded at start
 * from game-server-data.json: the class-path resource /game-server-data.json when stubs/ is also a
 * resource folder, else the file stubs/game-server-data.json under the working directory.
 */
package com.zalmebex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Serves both base paths with the same logic; status "1" is success and "0" failure, each with a
 * message, as the app's callbacks expect.
 */
public class GameServer implements HttpHandler {

    /** The data file, relative to the working directory. */
    public static final String DATA_FILE = "stubs/game-server-data.json";

    private static final String[] BASES = {"/webservices_telugu/index.php", "/webservices_english/index.php"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] BANK_FIELDS = {"bank_name", "branch", "ifsc", "account_no", "account_name"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    /**
     * The users, bids, redeem requests and bank details live only in memory; the data file is read
     * once at start and never written, so every change is lost when the server stops.
     */
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final Map<String, List<JsonObject>> bidHistory = new HashMap<String, List<JsonObject>>();
    private final Map<String, List<JsonObject>> redeemRequests = new HashMap<String, List<JsonObject>>();
    private final Map<String, String> redeemOwner = new HashMap<String, String>();
    private final Map<String, JsonObject> bankDetails = new HashMap<String, JsonObject>();
    private int nextUserId = 1;
    private int nextPointId = 1;
    private HttpServer server;

    private GameServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.add(user);
            nextUserId = Math.max(nextUserId, Integer.parseInt(str(user, "user_id")) + 1);
        }
    }

    /** Loads the data file and starts serving on the given port (0 = a free port). */
    public static GameServer start(int port) throws IOException {
        JsonObject data;
        InputStream in = GameServer.class.getResourceAsStream("/game-server-data.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get(DATA_FILE));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        GameServer game = new GameServer(data);
        game.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        game.server.createContext("/", game);
        game.server.start();
        return game;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the stand-in on the port in args[0] (0 or none = a free port) and keeps running. */
    public static void main(String[] args) throws IOException {
        GameServer game = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in game server on 127.0.0.1:" + game.port()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + game.port() + ")");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject answer;
        try {
            String route = route(exchange.getRequestURI().getPath());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonObject body = body(exchange.getRequestBody());
            synchronized (this) {
                answer = route == null ? null : answer(route, query, body);
            }
            if (answer == null) {
                code = 404;
                answer = fail("Unknown request");
            }
        } catch (JsonParseException | ClassCastException e) {
            answer = fail("Request body is not a JSON object");
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The part of the path after index.php ("/" for the bare endpoint), or null for other paths. */
    private static String route(String path) {
        if (path == null) {
            return null;
        }
        for (String base : BASES) {
            if (path.startsWith(base)) {
                String rest = path.substring(base.length());
                if (rest.isEmpty()) {
                    return "/";
                }
                return rest.startsWith("/") ? rest : null;
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonObject body = gson.fromJson(text, JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private JsonObject answer(String route, Map<String, String> q, JsonObject b) {
        switch (route) {
            case "/":
                if (q.containsKey("points_by_id")) {
                    return points(q.get("points_by_id"));
                } else if (q.containsKey("redeem_point_limit")) {
                    return redeemLimit();
                } else if (q.containsKey("redeem_point_list")) {
                    return redeemList(q.get("redeem_point_list"));
                }
                return null;
            case "/login":
                return login(b);
            case "/newUserRegister":
                return register(b);
            case "/forgotPassword":
                return forgotPassword(b);
            case "/vendor_time_check":
                return vendorTimeCheck(b);
            case "/get_common_pana_numbers":
                return commonPanna(q.get("cp_no"));
            case "/get_motor_pana_numbers":
                return motorPanna(q.get("mp_no"));
            case "/add_bid":
                return addBids(b, false);
            case "/add_jodi_bid":
                return addBids(b, true);
            case "/user_history":
                return userHistory(q.get("history_by_id"));
            case "/redeem_point_request":
                return redeemRequest(b);
            case "/redeem_request_cancel":
                return redeemCancel(b);
            case "/user_profile_update":
                return profileUpdate(b);
            case "/bank_details_update":
                return bankUpdate(b);
            case "/get_bank_details":
                return bankGet(q.get("user_id"));
            case "/game_switch_status":
                return data.get("game_switch_on").getAsBoolean() ? ok("Game is on") : fail("Game is switched off for now");
            case "/get_vendors":
                return withData(ok("Vendors"), data.get("vendors"));
            case "/get_game_ratio":
                return withData(ok("Game ratio"), data.get("game_ratio"));
            case "/vendor_results_user":
                return results();
            case "/get_tandc":
                JsonObject tnc = new JsonObject();
                tnc.addProperty("html", str(data, "tandc_html"));
                return withData(ok("Terms and conditions"), tnc);
            case "/versioninfo":
                return withData(ok("Version"), data.get("version_name"));
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject b) {
        JsonObject user = userByName(str(b, "user_name"));
        if (user == null || !str(user, "password").equals(str(b, "password"))) {
            return fail("Invalid user name or password");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[]{"user_id", "user_name", "name", "email", "phone", "gender", "total_points"}) {
            d.addProperty(key, str(user, key));
        }
        d.addProperty("website_number", str(data, "website_number"));
        return withData(ok("Login successful"), d);
    }

    private JsonObject register(JsonObject b) {
        String name = str(b, "user_name");
        String pass = str(b, "user_pass");
        String email = str(b, "user_email");
        if (isBlank(name) || isBlank(pass) || isBlank(email)) {
            return fail("User name, password and email are required");
        }
        if (userByName(name) != null) {
            return fail("User name " + name + " is already taken");
        }
        JsonObject user = new JsonObject();
        String id = String.valueOf(nextUserId++);
        user.addProperty("user_id", id);
        user.addProperty("user_name", name);
        user.addProperty("password", pass);
        user.addProperty("name", "");
        user.addProperty("email", email);
        user.addProperty("phone", str(b, "user_phone"));
        user.addProperty("dob", str(b, "dob"));
        user.addProperty("gender", "");
        user.addProperty("total_points", 0);
        users.add(user);
        return withData(ok("Registration successful, please log in"), new JsonPrimitive(id));
    }

    private JsonObject forgotPassword(JsonObject b) {
        String email = str(b, "email");
        for (JsonObject user : users) {
            if (str(user, "email").equalsIgnoreCase(email == null ? "" : email.trim())) {
                // Nothing is sent to the address here, although the answer says so; the stub only
                // checks that some user has this email (ignoring case and surrounding spaces) and
                // answers with the stored spelling.
                return ok("Password reset instructions have been sent to " + str(user, "email"));
            }
        }
        return fail("This email is not registered");
    }

    private JsonObject vendorTimeCheck(JsonObject b) {
        JsonObject vendor = vendor(str(b, "vendor_id"));
        if (vendor == null) {
            return fail("Unknown vendor");
        }
        String playTime = str(b, "play_time");
        String time = "open".equals(playTime) ? str(vendor, "vendor_open_time")
                : "close".equals(playTime) ? str(vendor, "vendor_close_time") : null;
        if (time == null) {
            return fail("Play time must be open or close");
        }
        if (LocalTime.now().isBefore(LocalTime.parse(time))) {
            return ok(str(vendor, "vendor_name") + " takes " + playTime + " bids until " + time);
        }
        return fail(str(vendor, "vendor_name") + " " + playTime + " bids closed at " + time);
    }

    /** The 10 three-digit pannas (digits ascending) that hold both given digits. */
    private JsonObject commonPanna(String number) {
        if (number == null || !number.matches("[0-9]{2}")) {
            return fail("Enter a 2 digit number");
        }
        TreeSet<String> pannas = new TreeSet<String>();
        for (char c = '0'; c <= '9'; c++) {
            char[] digits = {number.charAt(0), number.charAt(1), c};
            Arrays.sort(digits);
            pannas.add(new String(digits));
        }
        return withData(ok("Common panna numbers"), strings(pannas));
    }

    /** The 10 three-digit combinations (digits ascending) of 3 of the 5 given digits. */
    private JsonObject motorPanna(String number) {
        if (number == null || !number.matches("[0-9]{5}") || number.chars().distinct().count() != 5) {
            return fail("Enter 5 different digits");
        }
        char[] d = number.toCharArray();
        Arrays.sort(d);
        List<String> pannas = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            for (int j = i + 1; j < 5; j++) {
                for (int k = j + 1; k < 5; k++) {
                    pannas.add(new String(new char[]{d[i], d[j], d[k]}));
                }
            }
        }
        return withData(ok("Motor panna numbers"), strings(pannas));
    }

    private JsonObject addBids(JsonObject b, boolean jodi) {
        JsonObject user = user(str(b, "user_id"));
        if (user == null) {
            return fail("User not found");
        }
        JsonObject vendor = vendor(str(b, "vendor_id"));
        if (vendor == null) {
            return fail("Unknown vendor");
        }
        String playTime = str(b, "play_time");
        if (!"open".equals(playTime) && !"close".equals(playTime)) {
            return fail("Play time must be open or close");
        }
        JsonArray bids = b.has("bids") && b.get("bids").isJsonArray() ? b.getAsJsonArray("bids") : new JsonArray();
        if (bids.size() == 0) {
            return fail("No bids placed");
        }
        long total = 0;
        for (JsonElement e : bids) {
            String key = e.isJsonObject() ? str(e.getAsJsonObject(), "key") : null;
            int value = e.isJsonObject() ? positive(str(e.getAsJsonObject(), "value")) : -1;
            if (key == null || !key.matches(jodi ? "[0-9]{2}" : "[0-9]|[0-9]{3}")) {
                return fail("Invalid bid number " + key);
            }
            if (value <= 0) {
                return fail("Invalid bid points for " + key);
            }
            total += value;
        }
        int balance = user.get("total_points").getAsInt();
        if (total > balance) {
            return fail("Insufficient points: the bids need " + total + ", your balance is " + balance);
        }
        user.addProperty("total_points", balance - (int) total);
        for (JsonElement e : bids) {
            JsonObject row = new JsonObject();
            row.addProperty("bid_no", str(e.getAsJsonObject(), "key"));
            row.addProperty("bid_points", String.valueOf(positive(str(e.getAsJsonObject(), "value"))));
            row.addProperty("vendor_name", str(vendor, "vendor_name"));
            row.addProperty("vendor_time", playTime);
            row.addProperty("play_date", LocalDate.now().format(DATE));
            // Nothing in this stub ever moves a bid out of Pending or pays winnings against the
            // loaded results, so placed bids only ever lower the balance.
            row.addProperty("biding_status", "Pending");
            list(bidHistory, str(user, "user_id")).add(0, row);
        }
        return ok(bids.size() + " bid(s) placed for " + total + " points");
    }

    private JsonObject userHistory(String userId) {
        if (user(userId) == null) {
            return fail("User not found");
        }
        return withData(ok("Play history"), rows(list(bidHistory, userId)));
    }

    private JsonObject points(String userId) {
        JsonObject user = user(userId);
        if (user == null) {
            return fail("User not found");
        }
        return withData(ok("Points"), new JsonPrimitive(str(user, "total_points")));
    }

    private JsonObject redeemRequest(JsonObject b) {
        JsonObject user = user(str(b, "user_id"));
        if (user == null) {
            return fail("User not found");
        }
        int points = positive(str(b, "points"));
        if (points <= 0) {
            return fail("Enter a whole number of points");
        }
        int min = data.getAsJsonObject("redeem_limit").get("min_limit").getAsInt();
        int max = data.getAsJsonObject("redeem_limit").get("max_limit").getAsInt();
        if (points < min || points > max) {
            return fail("Points must be between " + min + " and " + max);
        }
        int balance = user.get("total_points").getAsInt();
        if (points > balance) {
            return fail("Insufficient points: your balance is " + balance);
        }
        String method = str(b, "payment_method");
        if (isBlank(method)) {
            return fail("Choose a payment method");
        }
        user.addProperty("total_points", balance - points);
        JsonObject row = new JsonObject();
        String id = String.valueOf(nextPointId++);
        row.addProperty("point_id", id);
        row.addProperty("points", String.valueOf(points));
        row.addProperty("point_type", method);
        row.addProperty("point_date", LocalDate.now().format(DATE));
        row.addProperty("status", "Pending");
        list(redeemRequests, str(user, "user_id")).add(0, row);
        redeemOwner.put(id, str(user, "user_id"));
        return ok("Redeem request for " + points + " points has been placed");
    }

    private JsonObject redeemLimit() {
        JsonObject limit = new JsonObject();
        limit.addProperty("min_limit", str(data.getAsJsonObject("redeem_limit"), "min_limit"));
        limit.addProperty("max_limit", str(data.getAsJsonObject("redeem_limit"), "max_limit"));
        return withData(ok("Redeem limits"), limit);
    }

    private JsonObject redeemList(String userId) {
        if (user(userId) == null) {
            return fail("User not found");
        }
        return withData(ok("Redeem requests"), rows(list(redeemRequests, userId)));
    }

    private JsonObject redeemCancel(JsonObject b) {
        String id = str(b, "point_id");
        String owner = id == null ? null : redeemOwner.get(id);
        if (owner == null) {
            return fail("Unknown redeem request");
        }
        for (JsonObject row : list(redeemRequests, owner)) {
            if (str(row, "point_id").equals(id)) {
                if (!"Pending".equals(str(row, "status"))) {
                    return fail("This request is already " + str(row, "status"));
                }
                row.addProperty("status", "Cancelled");
                JsonObject user = user(owner);
                int back = Integer.parseInt(str(row, "points"));
                user.addProperty("total_points", user.get("total_points").getAsInt() + back);
                return ok("Redeem request cancelled, " + back + " points returned");
            }
        }
        return fail("Unknown redeem request");
    }

    private JsonObject profileUpdate(JsonObject b) {
        JsonObject user = user(str(b, "user_id"));
        if (user == null) {
            return fail("User not found");
        }
        String name = str(b, "user_name");
        String gender = str(b, "user_gender");
        if (isBlank(name) || !("male".equals(gender) || "female".equals(gender))) {
            return fail("Enter a name and choose male or female");
        }
        user.addProperty("name", name);
        user.addProperty("gender", gender);
        return ok("Profile updated");
    }

    private JsonObject bankUpdate(JsonObject b) {
        String userId = str(b, "user_id");
        if (user(userId) == null) {
            return fail("User not found");
        }
        JsonObject bank = new JsonObject();
        bank.addProperty("user_id", userId);
        for (String key : BANK_FIELDS) {
            if (isBlank(str(b, key))) {
                return fail("All bank details are required");
            }
            bank.addProperty(key, str(b, key));
        }
        boolean had = bankDetails.containsKey(userId);
        bankDetails.put(userId, bank);
        return ok(had ? "Bank details updated" : "Bank details added");
    }

    private JsonObject bankGet(String userId) {
        if (user(userId) == null) {
            return fail("User not found");
        }
        JsonObject bank = bankDetails.get(userId);
        if (bank == null) {
            return fail("No bank details saved yet");
        }
        return withData(ok("Bank details"), bank);
    }

    /** The loaded results, each with its open and close chutta: the digit sum of the panna mod 10. */
    private JsonObject results() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("results")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String key : new String[]{"vendor_name", "result_date", "open", "close"}) {
                out.addProperty(key, str(row, key));
            }
            out.addProperty("open_chutta", chutta(str(row, "open")));
            out.addProperty("close_chutta", chutta(str(row, "close")));
            list.add(out);
        }
        return withData(ok("Results"), list);
    }

    private static String chutta(String panna) {
        if (isBlank(panna)) {
            return "";
        }
        int sum = 0;
        for (char c : panna.toCharArray()) {
            sum += c - '0';
        }
        return String.valueOf(sum % 10);
    }

    private JsonObject user(String userId) {
        for (JsonObject user : users) {
            if (str(user, "user_id").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userByName(String name) {
        for (JsonObject user : users) {
            if (str(user, "user_name").equals(name)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject vendor(String vendorId) {
        for (JsonElement e : data.getAsJsonArray("vendors")) {
            if (str(e.getAsJsonObject(), "vendor_id").equals(vendorId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String userId) {
        List<JsonObject> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            map.put(userId, list);
        }
        return list;
    }

    private static JsonArray rows(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject row : list) {
            array.add(row);
        }
        return array;
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(new JsonPrimitive(value));
        }
        return array;
    }

    /** A positive int from a string of digits, else -1. */
    private static int positive(String s) {
        if (s == null || !s.trim().matches("[0-9]{1,9}")) {
            return -1;
        }
        int n = Integer.parseInt(s.trim());
        return n > 0 ? n : -1;
    }

    /** A member as a string (numbers as text), or null when missing, null or not a plain value. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject withData(JsonObject answer, JsonElement value) {
        answer.add("data", value);
        return answer;
    }
}
