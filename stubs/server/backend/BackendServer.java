// Stand-in for the app's back end (the hosts backend.example, api.example, healthcare.example,
// payments.example), which can't be had here. It keeps everything in memory, seeded from
// stubs/seed.json, and answers the /app_webservices/<name>.php calls the app makes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static final String PREFIX = "/app_webservices/";
    private static final String SALT = "stub-salt";
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static boolean started;
    private static int lastUserId;
    private static List<Map<String, String>> users = new ArrayList<>();
    private static List<Map<String, String>> cities = new ArrayList<>();
    private static List<Map<String, String>> packages = new ArrayList<>();
    private static List<Map<String, String>> categories = new ArrayList<>();
    private static List<Map<String, String>> entries = new ArrayList<>();
    private static final Map<String, Boolean> cashCodes = new HashMap<>();  // code -> used
    private static final List<Map<String, String>> complaints = new ArrayList<>();
    private static final Map<String, String> forms = new HashMap<>();       // user id -> formdata
    private static final Set<String> plainCalls = ConcurrentHashMap.newKeySet(); // names sent over http

    private BackendServer() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            loadSeed(Path.of("stubs", "seed.json"));
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of("target", "backend.p12"))) {
                store.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            ExecutorService executor = Executors.newCachedThreadPool(BackendServer::daemon);
            HttpHandler handler = BackendServer::handle;
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (IOException e) {
                http.stop(0);
                throw e;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : List.of(http, https)) {
                server.createContext("/", handler);
                server.setExecutor(executor);
            }
            // The servers' dispatcher threads inherit daemon status from the thread starting them.
            Thread starter = daemon(() -> {
                http.start();
                https.start();
            });
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("back-end stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void issueCashCode(String code) {
        cashCodes.put(code, false);
    }

    public static synchronized List<Map<String, String>> complaints() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> c : complaints) {
            copy.add(new LinkedHashMap<>(c));
        }
        return copy;
    }

    public static synchronized String form(String userId) {
        return forms.get(userId);
    }

    /** Whether the app ever sent this call over plain http rather than https. */
    public static boolean sentInPlain(String name) {
        return plainCalls.contains(name);
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    }

    private static void loadSeed(Path path) throws IOException {
        Map<String, List<Map<String, String>>> seed = GSON.fromJson(Files.readString(path),
                new TypeToken<Map<String, List<LinkedHashMap<String, String>>>>() { }.getType());
        users = seed.getOrDefault("users", new ArrayList<>());
        cities = seed.getOrDefault("cities", new ArrayList<>());
        packages = seed.getOrDefault("packages", new ArrayList<>());
        categories = seed.getOrDefault("categories", new ArrayList<>());
        entries = seed.getOrDefault("entries", new ArrayList<>());
        for (Map<String, String> u : users) {
            lastUserId = Math.max(lastUserId, Integer.parseInt(u.get("id")));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!(exchange instanceof HttpsExchange)) {
                plainCalls.add(name);
            }
            Map<String, Object> answer = answer(name, parseForm(body));
            byte[] out = GSON.toJson(answer == null ? Map.of() : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String piece : body.split("&")) {
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            String key = eq < 0 ? piece : piece.substring(0, eq);
            String value = eq < 0 ? "" : piece.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The JSON answer for one call, or null for an unknown one. */
    private static synchronized Map<String, Object> answer(String name, Map<String, String> p) {
        switch (name) {
            case "login.php": {
                Map<String, String> u = find(users, "email", p(p, "email"));
                if (u == null || !u.get("password").equals(p(p, "password"))) {
                    return Map.of();
                }
                Map<String, Object> r = obj("isLogin", "1");
                for (String k : List.of("id", "name", "email", "phone", "package_selected", "unique_id", "address", "city")) {
                    r.put(k, u.getOrDefault(k, ""));
                }
                return r;
            }
            case "forgot_password.php":
                return obj("isLogin", find(users, "email", p(p, "email")) != null ? "1" : "0");
            case "signup.php":
                return addUser(p(p, "userdata"), "0") == null ? Map.of() : obj("isLogin", "1");
            case "user_signup_by_admin.php": {
                String id = addUser(p(p, "userdata"), p(p, "agent_id"));
                return id == null ? Map.of() : obj("isLogin", id);
            }
            case "get_cities.php":
                return obj("cities", cities);
            case "save_city.php":
            case "save_city1.php": {
                Map<String, String> u = find(users, "id", p(p, "id"));
                if (u == null) {
                    return obj("isLogin", "0");
                }
                u.put("city", p(p, "city"));
                return obj("isLogin", "1");
            }
            case "get_agent_users.php": {
                // Agent id "0" is a user acting for self: nobody registered under it.
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> u : users) {
                    if (!u.get("agent_id").equals("0") && u.get("agent_id").equals(p(p, "agent_id"))) {
                        Map<String, String> pkg = find(packages, "id", u.getOrDefault("package_id", ""));
                        Map<String, String> a = new LinkedHashMap<>();
                        a.put("id", u.get("id"));
                        a.put("name", u.get("name"));
                        a.put("contactno", u.get("phone"));
                        a.put("pname", pkg == null ? "No package" : pkg.get("name"));
                        a.put("persons", pkg == null ? "0" : pkg.get("persons"));
                        list.add(a);
                    }
                }
                return list.isEmpty() ? Map.of() : obj("agentUsers", list);
            }
            case "add_app_form_info.php":
                if (find(users, "id", p(p, "user_id")) == null) {
                    return obj("isLogin", "0");
                }
                forms.put(p(p, "user_id"), p(p, "formdata"));
                return obj("isLogin", "1");
            case "add_complain.php": {
                if (p(p, "title").isEmpty() || p(p, "msg").isEmpty()) {
                    return obj("isLogin", "0");
                }
                Map<String, String> c = new LinkedHashMap<>();
                for (String k : List.of("title", "msg", "id", "agent_id")) {
                    c.put(k, p(p, k));
                }
                complaints.add(c);
                return obj("isLogin", "1");
            }
            case "check_cash_code.php": {
                Boolean used = cashCodes.get(p(p, "cash_code"));
                Map<String, String> pkg = find(packages, "id", p(p, "package_id"));
                Map<String, String> u = find(users, "id", p(p, "user_id"));
                if (used == null) {
                    return obj("isLogin", "3");
                } else if (used) {
                    return obj("isLogin", "2");
                } else if (pkg == null || u == null) {
                    return obj("isLogin", "4");
                }
                cashCodes.put(p(p, "cash_code"), true);
                u.put("package_id", pkg.get("id"));
                u.put("package_selected", pkg.get("id"));
                u.put("purchase_date", LocalDate.now().toString());
                return obj("isLogin", "1");
            }
            case "get_packages.php":
                return packages.isEmpty() ? Map.of() : obj("packages", packages);
            case "get_user_packages.php": {
                Map<String, String> u = find(users, "id", p(p, "user_id"));
                Map<String, String> pkg = u == null ? null : find(packages, "id", u.getOrDefault("package_id", ""));
                if (pkg == null) {
                    return Map.of();
                }
                Map<String, String> r = new LinkedHashMap<>(pkg);
                r.put("date", u.get("purchase_date"));
                return obj("packages", List.of(r));
            }
            case "get_categories.php":
                return obj("categories", categories);
            case "get_category_data.php": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> e : entries) {
                    if (e.get("cat_id").equals(p(p, "cat_id")) && e.get("city").equals(p(p, "city"))) {
                        Map<String, String> d = new LinkedHashMap<>(e);
                        d.remove("cat_id");
                        d.remove("city");
                        list.add(d);
                    }
                }
                return obj("dataResults", list);
            }
            case "PayuHashFinal.php": {
                for (String k : List.of("key", "txnid", "amount", "productinfo", "firstname", "email")) {
                    if (p(p, k).isEmpty()) {
                        return obj("status", "0", "result", "Missing " + k);
                    }
                }
                StringBuilder s = new StringBuilder();
                for (String k : List.of("key", "txnid", "amount", "productinfo", "firstname", "email",
                        "udf1", "udf2", "udf3", "udf4", "udf5")) {
                    s.append(p(p, k)).append('|');
                }
                s.append("|||||").append(SALT);
                return obj("status", "1", "result", sha512(s.toString()));
            }
            default:
                return null;
        }
    }

    /** Stores a user from the signup JSON; returns the new id, or null if the email or phone is taken. */
    private static String addUser(String userdata, String agentId) {
        JsonObject data;
        try {
            JsonElement parsed = JsonParser.parseString(userdata);
            data = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            data = new JsonObject();
        }
        Map<String, String> u = new LinkedHashMap<>();
        for (String k : List.of("name", "email", "password", "phone", "address")) {
            JsonElement v = data.get(k);
            u.put(k, v == null || v.isJsonNull() ? "" : v.getAsString());
        }
        if (find(users, "email", u.get("email")) != null || find(users, "phone", u.get("phone")) != null) {
            return null;
        }
        String id = String.valueOf(++lastUserId);
        u.put("id", id);
        u.put("city", "");
        u.put("package_selected", "0");
        u.put("unique_id", String.format("SB%05d", lastUserId));
        u.put("agent_id", agentId);
        users.add(u);
        return id;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static String p(Map<String, String> params, String key) {
        return params.getOrDefault(key, "");
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
