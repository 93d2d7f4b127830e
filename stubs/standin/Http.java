/*
 * Stand-in back end (test code only): one HTTP request as the stand-in server's handlers see it,
 * and the reply they compute.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Http {
    private Http() {}

    /** What a handler reads of a request. */
    static final class Request {
        final String host;
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, String> query;
        final String body;
        private final HttpExchange exchange;

        Request(String host, HttpExchange exchange) throws IOException {
            this.host = host;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            this.path = uri.getRawPath();
            this.rawQuery = uri.getRawQuery();
            this.query = parseQuery(rawQuery);
            try (InputStream in = exchange.getRequestBody()) {
                this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The value of one cookie of the Cookie header, or null. */
        String cookie(String name) {
            String header = header("Cookie");
            if (header == null) return null;
            for (String part : header.split(";")) {
                String p = part.trim();
                int eq = p.indexOf('=');
                if (eq > 0 && p.substring(0, eq).trim().equals(name)) return p.substring(eq + 1).trim();
            }
            return null;
        }

        String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        /** "GET /fml/prod/profileManager?method=GET" */
        String line() {
            return method + " " + path + (rawQuery == null ? "" : "?" + rawQuery);
        }

        Object json() {
            return Json.parse(body);
        }
    }

    /**
     * Query parameters, decoded. The app sends a few with "&amp;" written into the path
     * ("?output=json&amp;Method=PUT"): those are read as if the ampersand were plain.
     */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.replace("&amp;", "&").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(key, value);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** What a handler answers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** Further headers of the reply (the set-top box's Application-URL, LOCATION). */
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, String body) {
            this(status, contentType, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value));
        }

        static Reply json(Object value) {
            return json(200, value);
        }

        static Reply xml(String xml) {
            return new Reply(200, "text/xml; charset=utf-8", xml);
        }

        /** A success with no body (the app reads nothing: Call<Void>). */
        static Reply empty() {
            return new Reply(200, null, (byte[]) null);
        }

        void send(HttpExchange exchange) throws IOException {
            if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
            headers.forEach(exchange.getResponseHeaders()::set);
            byte[] bytes = body == null ? new byte[0] : body;
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        }
    }

    /**
     * An error in the form the app's ErrorResponse reads. The mediation layer (FML) names itself
     * as Source at the top level (the app shows "FML_<InternalError>"); Traxis nests an "Error"
     * object (the app maps HTTP status + InternalError to its SC_ codes).
     */
    static Reply fmlError(int status, String internalError, String message, Request request) {
        return Reply.json(status, Json.of("Source", "FML", "InternalError", internalError,
                "Message", message, "OriginalUri", request.line()));
    }

    static Reply traxisError(int status, String internalError, String message, Request request) {
        return Reply.json(status, Json.of("Error", Json.of("Source", "Traxis", "InternalError", internalError,
                "Message", message, "OriginalUri", request.line())));
    }

    static Reply traxisError(Traxis.Refusal refusal, Request request) {
        return Reply.json(refusal.status, Json.of("Error", Json.of("Source", "Traxis", "InternalError", refusal.internalError,
                "Message", refusal.getMessage(), "AdditionalInfo", refusal.additionalInfo, "OriginalUri", request.line())));
    }
}
