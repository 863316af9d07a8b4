/*
 * Stand-in for the app's own servers and the study module's hosts: one small HTTP server on this machine
 * (127.0.0.1, the port of the app's R.string.port setting), keeping its state in memory and answering by path.
 * Each endpoint does the real work on that state with the reply shapes the app parses.
 * The study module's fixed example hosts reach it through the JVM's http proxy setting, and its https hosts through
 * the JVM's https proxy setting: a second socket takes the proxy's CONNECT, ends TLS with a self-signed certificate
 * for those hosts (made by keytool in the build, target/localserver.p12) and relays the plain requests to the http
 * port. The JVM trusts that certificate through javax.net.ssl.trustStore (the JDK's trust store with it added).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class LocalServer {

    /** One request as the endpoints see it: its form fields, its uploaded files and its session. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public String session;
        public Map<String, String> headers = new HashMap<String, String>();

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    private static LocalServer instance;
    /** the certificate and key of the module's https hosts, and the JVM's trust store holding that certificate (build-made) */
    private static final String KEY_STORE = "target/localserver.p12";
    private static final String TRUST_STORE = "target/localserver.truststore";
    private static final String STORE_PASSWORD = "changeit";

    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    /** the https proxy: takes CONNECT, on an ephemeral port of 127.0.0.1 */
    private final ServerSocket tunnels;
    private final SSLContext tls;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    /** session cookie value -> user key (telephone number) */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** install reports: install_id, download_channel, imei, version */
    public final List<Map<String, String>> installs = new ArrayList<Map<String, String>>();
    /** accounts by telephone number: the user info object the app reads, plus its md5 password under "password" */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
    private int lastUserId = 1000;
    /** files the server keeps (uploaded pictures, downloads), served as they are by GET at their path */
    private final Map<String, byte[]> stored = new ConcurrentHashMap<String, byte[]>();

    /** Starts the server once in this JVM on the port of the app's url setting (e.g. http://127.0.0.1:18765). */
    public static synchronized LocalServer start(String baseUrl) throws IOException, GeneralSecurityException {
        if (instance == null) {
            URI uri = URI.create(baseUrl);
            instance = new LocalServer(uri.getPort());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(uri.getPort()));
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(instance.tunnels.getLocalPort()));
            System.setProperty("javax.net.ssl.trustStore", TRUST_STORE);
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        }
        return instance;
    }

    public static LocalServer get() {
        return instance;
    }

    private LocalServer(int port) throws IOException, GeneralSecurityException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::serve);
        http.setExecutor(threads);
        register();
        http.start();
        log("listening on 127.0.0.1:" + port);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(KEY_STORE), STORE_PASSWORD.toCharArray()), STORE_PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(() -> {
            while (true) {
                try {
                    Socket client = tunnels.accept();
                    threads.execute(() -> tunnel(client));
                } catch (IOException e) {
                    log("https proxy failed: " + e);
                    return;
                }
            }
        });
        log("https proxy on 127.0.0.1:" + tunnels.getLocalPort());
    }

    /** One CONNECT: answers it, ends TLS on the tunnel and relays its plain bytes to and from the http port. */
    private void tunnel(Socket client) {
        try (Socket plain = new Socket("127.0.0.1", http.getAddress().getPort())) {
            // the CONNECT request ends at its empty line: the last four bytes read are \r\n\r\n
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = last << 8 | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            threads.execute(() -> relay(plain, secure));
            relay(secure, plain);
        } catch (IOException e) {
            // the tunnel closed
        }
    }

    /** Copies one direction of a tunnel until it ends, then closes both sockets. */
    private static void relay(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other direction closed the sockets
        }
    }

    /** Keeps a file and gives the path it is served at, e.g. /files/3.jpg (prefix it with the app's url setting). */
    public synchronized String store(byte[] data, String extension) {
        String path = "/files/" + (stored.size() + 1) + "." + extension;
        stored.put(path, data);
        return path;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void register() {
        on("/send_first_install_info/", r -> {
            Map<String, String> install = new HashMap<String, String>(r.params);
            synchronized (installs) {
                installs.add(install);
            }
            return ok(new JSONObject());
        });
        AccountApi.register(this);
        QuestionApi.register(this);
        SquareApi.register(this);
        MessageApi.register(this);
        ProfileApi.register(this);
        RewardApi.register(this);
        StudyApi.register(this);
        StudyNotesApi.register(this);
    }

    /** Makes an account with the fields the app's user info reads; the password is kept as the md5 the app sends. */
    public synchronized JSONObject addUser(String telephone, String md5Password) throws Exception {
        JSONObject user = new JSONObject()
                .put("user_id", ++lastUserId)
                .put("user_name", "用户" + telephone.substring(Math.max(0, telephone.length() - 4)))
                .put("telephone_num", telephone)
                .put("source", "aishangxue")
                .put("account_balance", 20)
                .put("user_photo_url", "")
                .put("password", md5Password);
        users.put(telephone, user);
        return user;
    }

    /** The account of the request's session, or null when it is not logged in. */
    public JSONObject currentUser(Request request) {
        String telephone = user(request);
        return telephone == null ? null : users.get(telephone);
    }

    /** The account with this user_id, or null. */
    public JSONObject userById(int userId) {
        for (JSONObject user : users.values()) {
            if (user.optInt("user_id") == userId) {
                return user;
            }
        }
        return null;
    }

    /** A copy of an account as the app reads it: everything but the password. */
    public static JSONObject publicInfo(JSONObject user) throws Exception {
        JSONObject info = new JSONObject(user.toString());
        info.remove("password");
        return info;
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    // ---- reply shapes: [ {status, msg}, payload... ] ----

    public static String reply(int status, String msg, Object... payload) {
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject().put("status", status).put("msg", msg == null ? "" : msg));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Object item : payload) {
            array.put(item);
        }
        return array.toString();
    }

    public static String ok(Object... payload) {
        return reply(0, "", payload);
    }

    // ---- plumbing ----

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = stored.get(exchange.getRequestURI().getRawPath());
        if (file != null) {
            readAll(exchange.getRequestBody());
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        Request request = new Request();
        String body;
        int code = 200;
        String contentType = "application/json; charset=utf-8";
        try {
            request.method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            request.path = uri.getRawPath();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseQuery(uri.getRawQuery(), request.params);
            byte[] data = readAll(exchange.getRequestBody());
            String type = request.headers.get("content-type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(data, type, request);
            } else if (data.length > 0) {
                parseQuery(new String(data, StandardCharsets.UTF_8), request.params);
            }
            request.session = cookie(request.headers.get("cookie"), "sessionid");
            Endpoint endpoint = find(request.path);
            if (endpoint == null) {
                code = 404;
                body = "not found";
            } else {
                body = endpoint.handle(request);
                if (body != null && body.startsWith("<")) {
                    contentType = "text/html; charset=utf-8";
                }
            }
            log(request.method + " " + request.path + " " + request.params + " -> " + code);
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
            log(request.path + " failed: " + e);
        }
        String newSession = pendingCookie.get();
        if (newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + newSession + "; Path=/");
        }
        pendingCookie.remove();
        byte[] out = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private final ThreadLocal<String> pendingCookie = new ThreadLocal<String>();

    /** Opens a session for the user of this request; the reply sets its cookie. */
    public String openSession(String user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        pendingCookie.set(id);
        return id;
    }

    /** The user key of the request's session, or null when it has none. */
    public String user(Request request) {
        return request.session == null ? null : sessions.get(request.session);
    }

    private Endpoint find(String path) {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint != null) {
            return endpoint;
        }
        // a path with a parameter segment, registered as its prefix ending in "*"
        for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, file parts to files (by field name). */
    private static void parseMultipart(byte[] data, String type, Request request) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(data, sep, start);
            if (next < 0 || start >= data.length) {
                break;
            }
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (headers.contains("filename=")) {
                request.files.put(name, content);
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
