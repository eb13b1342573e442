// Stand-in for a backend the app calls (not reachable here): a small HTTP(S) server on a loopback
// port, started by the examples and tests. Reusable part; each backend's routes and state live in
// their own class (YxtServer for yxt, XizhiServer for xizhi).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Listens on the loopback address, port chosen by the system; routes a request by its path to a
 * handler and sends the handler's answer as JSON. With TLS it serves a self-signed certificate
 * for the loopback address and "localhost", made once per run, and makes that certificate the
 * JVM's trust store (javax.net.ssl.trustStore): HTTPS clients built after start() trust it.
 */
public class LoopbackServer implements AutoCloseable {

    /** Answers one request; the answer is sent as JSON (a String as it is, a byte[] as a file). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Headers headers;
        public final byte[] bytes;
        public final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseQuery(exchange.getRequestURI().getRawQuery());
            headers = exchange.getRequestHeaders();
            bytes = exchange.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The body as a JSON object; empty when the body is no JSON object. */
        public JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The body's form fields (application/x-www-form-urlencoded). */
        public Map<String, String> form() {
            return parseQuery(body);
        }

        /** The body's parts (multipart/form-data), in order. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String type = header("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(bytes, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (headerEnd >= 0 && name.find() && name.start() < headerEnd) {
                    parts.add(new Part(name.group(1), name.group(3), part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
            return parts;
        }
    }

    /** A multipart body's part: its field name, its file name (null for a plain field) and its bytes. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final byte[] value;

        Part(String name, String filename, byte[] value) {
            this.name = name;
            this.filename = filename;
            this.value = value;
        }
    }

    /** Thrown by a handler that refuses the request: answered with the HTTP status and {"msg": message}. */
    public static class Refused extends Exception {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static HandshakeCertificates certificates;

    private final boolean tls;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public LoopbackServer(boolean tls) {
        this.tls = tls;
    }

    /** path is the request path, with or without its leading "/"; "*" takes the paths no other route takes. */
    public LoopbackServer route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : "/" + path, handler);
        return this;
    }

    public LoopbackServer start() throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (tls) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    /** The address and port to reach the server at, e.g. for a host setting. */
    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return (tls ? "https://" : "http://") + host() + "/";
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes = null;
        String answer = null;
        try {
            Handler handler = routes.getOrDefault(exchange.getRequestURI().getPath(), routes.get("/*"));
            if (handler == null) {
                status = 404;
                answer = "{\"msg\":\"no such path\"}";
            } else {
                Object result = handler.handle(new Request(exchange));
                if (result instanceof byte[]) {
                    type = "application/octet-stream";
                    bytes = (byte[]) result;
                } else {
                    answer = result instanceof String ? (String) result : gson.toJson(result);
                }
            }
        } catch (Refused e) {
            status = e.status;
            answer = "{\"msg\":" + gson.toJson(e.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            type = "application/json; charset=utf-8";
            answer = "{\"msg\":" + gson.toJson(String.valueOf(e)) + "}";
        }
        if (answer != null) {
            bytes = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (certificates == null) {
                HeldCertificate certificate = new HeldCertificate.Builder()
                        .addSubjectAlternativeName(InetAddress.getLoopbackAddress().getHostAddress())
                        .addSubjectAlternativeName("localhost")
                        .build();
                certificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
                KeyStore trustStore = KeyStore.getInstance("PKCS12");
                trustStore.load(null, null);
                trustStore.setCertificateEntry("loopback", certificate.certificate());
                File file = File.createTempFile("loopback-trust", ".p12");
                file.deleteOnExit();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    trustStore.store(out, "loopback".toCharArray());
                }
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "loopback");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            // The platform's TLS (Conscrypt under Robolectric), like the clients'.
            return certificates.sslContext();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
