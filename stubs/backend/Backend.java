// Stand-in of the app's backend: an in-process HTTPS (port 443) and HTTP (port 80) server answering the app's API on its own host names.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in of the app's backend. {@link #start()} binds port 443 (HTTPS: www./admin.wellness-portal.example,
 * www./admin.wellness-api.example, images.example) and port 80 (HTTP: versions.example) of the loopback address that
 * the hosts file (stubs/backend/hosts, 127.0.0.1) gives those names, and routes by the Host
 * header; {@link #stop()} closes them. The state ({@link Store}) starts afresh from stubs/backend/seed.json at each
 * start. Paths are relative to the working directory (the project root under Maven).
 * <p>
 * The JVM reaches it through -Djdk.net.hosts.file=stubs/backend/hosts and trusts it through
 * -Djavax.net.ssl.trustStore=stubs/backend/truststore.p12 (password "backend"), as set in pom.xml's surefire argLine.
 * The key stores were made once, in stubs/backend, with:
 * <pre>
 * keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=wellness-portal.example" \
 *  -ext SAN=dns:www.wellness-portal.example,dns:admin.wellness-portal.example,dns:www.wellness-api.example,dns:admin.wellness-api.example,dns:images.example \
 *  -keystore server.p12 -storetype PKCS12 -storepass backend -keypass backend
 * keytool -exportcert -alias backend -keystore server.p12 -storepass backend -file backend.crt
 * keytool -importcert -noprompt -alias backend -file backend.crt -keystore truststore.p12 -storetype PKCS12 -storepass backend
 * </pre>
 */
public final class Backend {

    private static final String DIR = "stubs/backend/";
    private static final char[] PASSWORD = "backend".toCharArray();
    private static final Gson GSON = new Gson();

    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService executor;
    private static Store store;
    private static final Set<String> FAILING = Collections.synchronizedSet(new HashSet<>());

    private Backend() {
    }

    public static synchronized void start() {
        if (runShared("start") != null || https != null) {
            return;
        }
        try {
            store = new Store(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject());
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "server.p12")) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);

            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            });
            // The loopback address that the hosts file gives the app's host names.
            InetAddress address = InetAddress.getByName("www.wellness-portal.example");
            https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", Backend::handle);
                server.setExecutor(executor);
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("The backend stand-in cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (runShared("stop") != null) {
            return;
        }
        for (HttpServer server : new HttpServer[]{https, http}) {
            if (server != null) {
                server.stop(0);
            }
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        https = null;
        http = null;
        executor = null;
        store = null;
    }

    /**
     * Test-only: replaces the version data of the application app with the JSON object version, for the rest
     * of the run (until the next start).
     */
    public static synchronized void putVersion(String app, String version) {
        if (runShared("putVersion", app, version) != null) {
            return;
        }
        store.putVersion(app, JsonParser.parseString(version).getAsJsonObject());
    }

    /** Test-only: the name under which the e-mail address entered the game, or null. */
    public static synchronized String gameEntry(String email) {
        Object[] shared = runShared("gameEntry", email);
        return shared != null ? (String) shared[0] : store.gameEntry(email);
    }

    /** Test-only: the next request to host + path (as "admin.wellness-portal.example/api/clients/me") answers 500. */
    public static synchronized void failNext(String hostAndPath) {
        if (runShared("failNext", hostAndPath) == null) {
            FAILING.add(hostAndPath);
        }
    }

    /**
     * Robolectric loads this class again in each sandbox: the servers and their store live in the copy of the
     * application class loader, one per JVM, whichever sandbox calls. Returns null when this is that copy, else the
     * copy's answer as the one element of an array.
     */
    private static Object[] runShared(String method, String... args) {
        try {
            Class<?> shared = Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (shared == Backend.class) {
                return null;
            }
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            return new Object[]{shared.getMethod(method, types).invoke(null, (Object[]) args)};
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The backend stand-in cannot " + method, e);
        }
    }

    // ---------------------------------------------------------------- one request

    /** What the app sent: method, host, path (without trailing slash), query, form and raw body. */
    private static final class Call {
        String method;
        String host;
        String path;
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        String contentType;
        byte[] body;

        String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        List<String> tokens() {
            return query.getOrDefault("access_token", new ArrayList<>());
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] answer;
        boolean tokenEndpoint = false;
        try {
            call.method = exchange.getRequestMethod();
            String host = exchange.getRequestHeaders().getFirst("Host");
            call.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            call.path = exchange.getRequestURI().getRawPath().replaceFirst("/+$", "");
            // the app encodes some query values and not others: the server reads the request line one char per
            // byte, so UTF-8 is recovered here before the %-decoding
            String query = exchange.getRequestURI().getRawQuery();
            parse(query == null ? null : new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), call.query);
            call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                call.body = in.readAllBytes();
            }
            if (call.contentType != null && call.contentType.startsWith("application/x-www-form-urlencoded")) {
                Map<String, List<String>> form = new HashMap<>();
                parse(new String(call.body, StandardCharsets.UTF_8), form);
                form.forEach((key, values) -> call.form.put(key, values.get(0)));
            }
            tokenEndpoint = call.path.matches("/api/oauth(/v2)?/token/(new|refresh)");
            if (FAILING.remove(call.host + call.path)) {
                throw new Store.Fault(500, "server_error", "Failure asked by a test");
            }
            if (call.host.equals("images.example")) {
                if (!call.path.matches(".*\\.(png|jpe?g)")) {
                    throw new Store.Fault(404, null, "No such image");
                }
                // Any path ending in .png, .jpg or .jpeg gets the same 1x1 PNG with an image/png
                // type, so a JPEG path still receives PNG bytes and the image never depends on
                // which path was asked for.
                contentType = "image/png";
                answer = placeholderPng();
            } else {
                JsonElement json = route(call);
                answer = json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Store.Fault fault) {
            status = fault.status;
            answer = error(fault.code, fault.getMessage(), tokenEndpoint);
        } catch (RuntimeException e) {
            status = 400;
            answer = error("bad_request", String.valueOf(e), tokenEndpoint);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Token endpoints: {"error": code, "error_description": text}; the others: {"error": {"code", "message"}}. */
    private static byte[] error(String code, String message, boolean tokenEndpoint) {
        if (code == null) {
            return new byte[0];
        }
        JsonObject error = new JsonObject();
        if (tokenEndpoint) {
            error.addProperty("error", code);
            error.addProperty("error_description", message);
        } else {
            JsonObject detail = new JsonObject();
            detail.addProperty("code", code);
            detail.addProperty("message", message);
            error.add("error", detail);
        }
        return GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
    }

    /** The endpoints; null = empty body. */
    private static JsonElement route(Call c) {
        List<String> tok = c.tokens();
        String p = c.path;
        switch (c.host) {
            case "admin.wellness-api.example":
                if (c.is("POST", "/api/oauth/token/new")) return store.newToken(Store.OLD, c.form);
                if (c.is("POST", "/api/oauth/token/refresh")) return store.refreshToken(Store.OLD, c.form);
                break;
            case "www.wellness-api.example":
                if (c.is("POST", "/api/oauth/v2/token/new")) return store.newToken(Store.NEW, c.form);
                if (c.is("POST", "/api/oauth/v2/token/refresh")) return store.refreshToken(Store.NEW, c.form);
                if (c.is("POST", "/api/oauth/v2/token/register")) return store.registerNew(c.form);
                break;
            case "admin.wellness-portal.example":
                if (c.is("POST", "/api/oauth/token/register")) return store.registerOld(c.form);
                if (c.is("GET", "/api/clients/me")) return store.oldClientJson(tok);
                if (c.is("PUT", "/api/clients/me")) return store.updateOldClient(tok, c.form);
                if (c.is("GET", "/api/clients/me/banners")) return store.banners(tok);
                if (c.is("GET", "/api/content")) return store.content(tok);
                if (c.method.equals("GET") && p.matches("/api/questionnaires/(active|\\d+)")) {
                    return store.questionnaire(tok, p.substring(p.lastIndexOf('/') + 1));
                }
                if (c.method.equals("GET") && p.matches("/api/clients/me/questionnaires/\\d+")) {
                    return store.clientQuestionnaire(tok, Integer.parseInt(p.substring(p.lastIndexOf('/') + 1)));
                }
                if (c.is("POST", "/api/clients/me/questionnaires")) {
                    return store.answerQuestionnaire(tok, JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
                if (c.is("POST", "/api/clients/me/notification-settings")) return store.notificationSettings(tok, c.form);
                break;
            case "www.wellness-portal.example":
                if (c.is("POST", "/api/oauth/v2/token/register/crm-map")) return store.registerWithCard(c.form);
                if (c.method.equals("GET") && p.startsWith("/api/pharmacies/client/")) {
                    return store.pharmacies(p.substring("/api/pharmacies/client/".length()), !"0".equals(c.query("strict")),
                            c.query("groupFilter"), c.query("countries"));
                }
                if (c.is("GET", "/api/clients/me")) return store.newClientJson(tok);
                if (c.method.equals("PUT") && p.matches("/api/clients/\\d+")) {
                    return store.updateNewClient(tok, p.substring(p.lastIndexOf('/') + 1), c.form);
                }
                if (c.is("GET", "/api/clients/me/mes-avantages-para")) return store.loyaltyCard(tok);
                if (c.is("PUT", "/api/clients/me/mes-avantages-para")) {
                    return store.putLoyaltyCard(tok, c.form.getOrDefault("map_card_code", c.query("map_card_code")));
                }
                if (c.is("GET", "/api/product/categories")) return store.categories(tok);
                if (c.is("GET", "/api/offers/catalog")) return store.catalog(tok, new HashMap<>());
                if (c.is("GET", "/api/offers/catalog/filter")) {
                    Map<String, String> filter = new HashMap<>();
                    c.query.forEach((key, values) -> filter.put(key, values.get(0)));
                    return store.catalog(tok, filter);
                }
                if (c.is("POST", "/api/prescriptions/add")) return addPrescription(c, tok);
                if (c.method.equals("DELETE") && p.startsWith("/api/prescriptions/delete/")) {
                    return store.deletePrescription(tok, p.substring(p.lastIndexOf('/') + 1));
                }
                if (c.is("POST", "/api/clients/me/address")) return store.addAddress(tok, c.form);
                if (c.is("GET", "/api/delivery")) return store.delivery(tok);
                if (c.is("POST", "/api/orders")) {
                    return store.addOrder(tok, JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
                if (c.is("GET", "/api/clients/me/orders")) return store.orders(tok);
                if (c.is("GET", "/api/free-game-participants/active")) {
                    store.gameActive(tok);
                    return null;
                }
                if (c.is("GET", "/api/free-game-participants/validate")) {
                    store.enterGame(tok, c.query("name"), c.query("email"));
                    return null;
                }
                if (c.is("GET", "/api/pharmacist-meetings/events")) return store.appointmentEvents(tok);
                if (c.method.equals("GET") && p.matches("/api/pharmacist-meetings/events/\\d+/slots")) {
                    return store.appointmentSlots(tok, p.split("/")[4]);
                }
                if (c.is("POST", "/api/pharmacist-meetings/add")) return store.addAppointment(tok, c.form);
                if (c.method.equals("GET") && p.matches("/api/scan/products/[^/]+")) {
                    return store.scanProduct(tok, p.substring(p.lastIndexOf('/') + 1));
                }
                break;
            case "versions.example":
                if (c.method.equals("GET") && p.startsWith("/versioning/api/versions/")) {
                    return store.version(p.substring(p.lastIndexOf('/') + 1));
                }
                break;
            default:
                break;
        }
        throw new Store.Fault(404, "not_found", "No endpoint " + c.method + " " + c.host + c.path);
    }

    /** multipart/form-data, text parts plus the file part "prescriptionPhoto". */
    private static JsonElement addPrescription(Call c, List<String> tok) {
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        int fileSize = 0;
        String type = c.contentType == null ? "" : c.contentType;
        int at = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && at >= 0) {
            String boundary = "--" + type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
            // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and their bytes recovered
            String body = new String(c.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String headers = part.substring(0, end);
                String content = part.substring(end + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                String name = attribute(headers, "name");
                String file = attribute(headers, "filename");
                if ("prescriptionPhoto".equals(name)) {
                    fileName = file == null ? "" : file;
                    fileSize = content.length();
                } else if (name != null) {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        return store.addPrescription(tok, fields, fileName, fileSize);
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void parse(String encoded, Map<String, List<String>> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** A 1x1 PNG, made in code, for every image URL of the seed data. */
    private static byte[] placeholderPng() {
        try {
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 0x4CAF50);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
