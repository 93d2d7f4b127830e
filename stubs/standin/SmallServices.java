/*
 * Stand-in back end (test code only): the small services of the app's back ends:
 * - the operator's analytics gateway (https://gateway.example/kafka/prod/systemevent), which
 *   accepts the app's system events (JSON, kind in the x-voo-event-type header), records them
 *   and prints one line each;
 * - Firebase Remote Config's server (POST /v1/projects/{project}/namespaces/firebase:fetch), which
 *   answers the values of the data file's "remoteConfig" part;
 * - ipinfo.io (GET /json), which tells the caller its address and network;
 * - the Widevine licence proxy (lic.drmtoday.com, POST /license-proxy-widevine/cenc/), which
 *   answers a key request that carries the dt-custom-data header with {"license": base64}.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

final class SmallServices {
    private final State state;

    SmallServices(State state) {
        this.state = state;
    }

    Http.Reply kafka(Http.Request request) {
        if (!"/kafka/prod/systemevent".equals(request.path) || !"POST".equals(request.method)) return null;
        String type = request.header("x-voo-event-type");
        if (type == null || !type.trim().matches("\\d+")) {
            return Http.Reply.json(400, Json.of("error", "x-voo-event-type missing or not a number"));
        }
        Object body;
        try {
            body = request.json();
        } catch (IllegalArgumentException e) {
            return Http.Reply.json(400, Json.of("error", "body is not JSON"));
        }
        String sessionId = request.cookie("JSESSIONID");
        State.Session session = state.session(sessionId);
        state.recordEvent(Json.of("type", Long.parseLong(type.trim()), "session", sessionId,
                "account", session == null ? null : session.account.email,
                "time", System.currentTimeMillis(), "body", body));
        System.out.println("[analytics] event " + type.trim() + " " + Json.write(body));
        return Http.Reply.empty();
    }

    Http.Reply remoteConfig(Http.Request request) {
        if (!request.path.matches("/v1/projects/[^/]+/namespaces/firebase:fetch") || !"POST".equals(request.method)) return null;
        Map<String, Object> entries = state.remoteConfig();
        return Http.Reply.json(Json.of("entries", entries, "state", entries.isEmpty() ? "NO_TEMPLATE" : "UPDATE"));
    }

    Http.Reply ipInfo(Http.Request request) {
        if (!"/json".equals(request.path) && !"/".equals(request.path)) return null;
        String ip = request.remoteAddress();
        return Http.Reply.json(Json.of("ip", ip, "hostname", "localhost", "city", "Liège", "region", "Wallonia",
                "country", "BE", "loc", "50.6326,5.5797", "org", "AS0 Stand-in loopback network",
                "timezone", "Europe/Brussels"));
    }

    Http.Reply drm(Http.Request request) {
        if (!request.path.startsWith("/license-proxy-widevine/cenc") || !"POST".equals(request.method)) return null;
        String header = request.header("dt-custom-data");
        Map<String, Object> custom;
        try {
            custom = Json.object(Json.parse(new String(Base64.getDecoder().decode(header == null ? "" : header.trim()),
                    StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException e) {
            return Http.Reply.json(400, Json.of("error", "dt-custom-data is not base64 JSON"));
        }
        String userId = Json.string(custom, "userId");
        if (userId == null || userId.isEmpty() || Json.string(custom, "sessionId") == null) {
            return Http.Reply.json(403, Json.of("error", "no user or session in dt-custom-data"));
        }
        boolean known;
        synchronized (state) {
            known = state.accounts.values().stream().anyMatch(a -> userId.equals(a.publicId));
        }
        if (!known) return Http.Reply.json(403, Json.of("error", "unknown user " + userId));
        if (request.body.isEmpty()) {
            return Http.Reply.json(400, Json.of("error", "empty key request"));
        }
        // Not a real licence: a digest of the key request and the user, so each request gets its own.
        byte[] licence = sha256(userId + "|" + Json.string(custom, "sessionId") + "|" + request.body);
        return Http.Reply.json(Json.of("license", Base64.getEncoder().encodeToString(licence)));
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
