/*
 * Stand-in for the app's API server, which cannot be had. It is not the real server: a small
 * in-memory replacement on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers the endpoints
 * the app calls with the params it sends, from its own state and the seed data in stubs/server/data.
 * Replies use the app's envelope {"code","msg","data"}: "200" on success, "5000" for a token it does
 * not know. Tests and the start command run it in the same JVM; get() points the app's URLs at it
 * through the system properties that http/UrlBuilder.resolve reads.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One endpoint: returns the reply's data (any JSON value) or throws ApiError. */
    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    /** A reply with a code other than "200". */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(String msg) {
            this("500", msg);
        }
    }

    /** One request: its params (query, form or multipart) and uploaded files. */
    public class Call {
        public final String path;
        public final String method;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, File> files = new HashMap<>();
        String message = "";

        Call(String path, String method) {
            this.path = path;
            this.method = method;
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        /** The param's first value, or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String param(String name, String fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Every value of a repeated param. */
        public List<String> params(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }

        /** A non-empty param, else an error reply with the given message. */
        public String require(String name, String msg) throws ApiError {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(msg);
            }
            return value;
        }

        /** Sets the msg of a successful reply (some screens show it). */
        public void message(String msg) {
            message = msg;
        }

        public File file(String name) {
            return files.get(name);
        }

        /** The user that the common param uToken names; code 5000 when the token is unknown. */
        public Accounts.User user() throws ApiError {
            Accounts.User user = accounts.byToken(param("uToken"));
            if (user == null) {
                throw new ApiError("5000", "token失效");
            }
            return user;
        }

        /** The user that uToken names, or null when there is none. */
        public Accounts.User userOrNull() {
            return accounts.byToken(param("uToken"));
        }

        /** The page of a list that the params pageNo (from 1) and pageSize ask for. */
        public <T> List<T> page(List<T> all) {
            int size = Math.max(1, intParam("pageSize", 20));
            int from = (Math.max(1, intParam("pageNo", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private static ApiServer instance;

    public final Accounts accounts = new Accounts();
    public Catalog catalog;
    private final Map<Class<?>, Object> stores = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private HttpServer http;
    private String address;

    /** The one server of this JVM, started on first use. */
    public static synchronized ApiServer get() {
        if (instance == null) {
            instance = new ApiServer();
            instance.start();
        }
        // Each Robolectric sandbox has its own server; the app's URLs point at the one asked last.
        for (String authority : new String[]{"api.example:8080", "api.example:8081", "files.example",
                "d2c.shop.example:8080", "cms.example:8080"}) {
            System.setProperty("jiae.server." + authority, instance.address);
        }
        return instance;
    }

    private void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "standin-api");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        http.start();
        address = "http://127.0.0.1:" + http.getAddress().getPort();
        catalog = new Catalog(address);
        accounts.register(this);
        CatalogApi.register(this);
        ShopApi.register(this);
        DesignApi.register(this);
        MessageApi.register(this);
        AccountApi.register(this);
        UserApi.register(this);
        WishApi.register(this);
    }

    /** The server's base address, e.g. http://127.0.0.1:40123. */
    public String address() {
        return address;
    }

    /** The server's one store of the given type (a class with a constructor taking the server). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T store(Class<T> type) {
        return (T) stores.computeIfAbsent(type, k -> {
            try {
                return type.getDeclaredConstructor(ApiServer.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** How many requests the path (e.g. "/CMS/test/getHomeInfo") has had. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** Serves the path with the endpoint; answers the endpoint it served before, or null. */
    public Endpoint on(String path, Endpoint endpoint) {
        return endpoints.put(path, endpoint);
    }

    /** Keeps an uploaded file and answers the URL it is served under. */
    public String keepUpload(File file) throws ApiError {
        if (file == null) {
            throw new ApiError("文件不存在");
        }
        try {
            String name = "u" + uploads.size() + "_" + file.getName();
            uploads.put(name, Files.readAllBytes(file.toPath()));
            return address + "/files/" + name;
        } catch (IOException e) {
            throw new ApiError(e.getMessage());
        }
    }

    /** Reads a seed data file of stubs/server/data. */
    public static String data(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        byte[] body;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        if (path.startsWith("/CMS/test/")) {
            body = answer(exchange, path.substring("/CMS/test/".length())).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/app/code/district.json")) {
            body = data("district.json").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && uploads.containsKey(path.substring(7))) {
            body = uploads.get(path.substring(7));
            type = "image/jpeg";
        } else if (path.startsWith("/img/")) {
            body = picture(path);
            type = "image/png";
        } else if (path.startsWith("/CMS/static/")) {
            body = ("<html><body>" + path.substring(path.lastIndexOf('/') + 1) + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain one-colour picture for the catalogue's image URLs, its colour taken from the name. */
    private static byte[] picture(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String answer(HttpExchange exchange, String name) throws IOException {
        Call call = new Call(name, exchange.getRequestMethod());
        readParams(call, exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readMultipart(call, contentType, body);
        } else if (body.length > 0) {
            readParams(call, new String(body, StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(true);
        Endpoint endpoint = endpoints.get(name);
        try {
            if (endpoint == null) {
                throw new ApiError("404", "no such endpoint: " + name);
            }
            Object data = endpoint.handle(call);
            reply.put("code", "200");
            reply.put("msg", call.message);
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("msg", e.getMessage());
            reply.put("data", null);
        }
        return JSON.toJSONString(reply);
    }

    private static void readParams(Call call, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            call.add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into params and files (kept in temporary files). */
    private static void readMultipart(Call call, String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName.find()) {
                File file = File.createTempFile("upload", "_" + fileName.group(1).replaceAll("[^A-Za-z0-9._]", ""));
                file.deleteOnExit();
                Files.write(file.toPath(), bytes);
                call.files.put(name.group(1), file);
            } else {
                call.add(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
