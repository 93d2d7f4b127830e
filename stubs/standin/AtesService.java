/*
 * Stand-in back end (test code only): stands in for the login service "ATES" of the app's login
 * SDK (com.example.atessdk, host login.example): POST /mobicents?op=AuthenticateUserDeviceRequest,
 * op=LoginPersistUserDeviceRequest and op=StartStreamRequest, XML in and out. Status "0000" is
 * success; the other codes are those of the SDK's ErrorCode ("0027" wrong credentials, "0040"
 * invalid persistent cookie, "0016" session expired...), always with HTTP 200 as the SDK reads
 * the status from the body.
 */
package standin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AtesService {
    private final State state;

    AtesService(State state) {
        this.state = state;
    }

    Http.Reply handle(Http.Request request) {
        if (!"/mobicents".equals(request.path) || !"POST".equals(request.method)) return null;
        String op = request.query.get("op");
        if (op == null) return null;
        return switch (op) {
            case "AuthenticateUserDeviceRequest" -> authenticate(request);
            case "LoginPersistUserDeviceRequest" -> persist(request);
            case "StartStreamRequest" -> startStream(request);
            default -> Http.Reply.xml(response("Response", "0012", "Invalid operation", null));
        };
    }

    private Http.Reply authenticate(Http.Request request) {
        String root = "AuthenticateUserDeviceResponse";
        String user = element(request.body, "u");
        String password = element(request.body, "p");
        if (user == null || password == null || user.isEmpty()) {
            return Http.Reply.xml(response(root, "0020", "Invalid parameters values", null));
        }
        State.Account account = state.account(user);
        if (account == null || !account.password.equals(password)) {
            return Http.Reply.xml(response(root, "0027", "Wrong credentials", null));
        }
        State.Session session = state.openSession(account, deviceId(request.body));
        String token = state.issueToken(account);
        return Http.Reply.xml(response(root, "0000", "OK", result(session, token)));
    }

    private Http.Reply persist(Http.Request request) {
        // The SDK parses this answer with the same model as the authentication's.
        String root = "AuthenticateUserDeviceResponse";
        String token = element(request.body, "smart_security_token");
        if (token == null || token.isEmpty()) {
            return Http.Reply.xml(response(root, "0040", "Invalid persistent cookie", null));
        }
        String email;
        synchronized (state) {
            email = state.tokens.get(token);
        }
        State.Account account = state.account(email);
        if (account == null) {
            return Http.Reply.xml(response(root, "0040", "Invalid persistent cookie", null));
        }
        State.Session session = state.openSession(account, deviceId(request.body));
        return Http.Reply.xml(response(root, "0000", "OK", result(session, token)));
    }

    private Http.Reply startStream(Http.Request request) {
        String root = "StartStreamResponse";
        State.Session session = state.session(request.cookie("JSESSIONID"));
        if (session == null) {
            return Http.Reply.xml(response(root, "0016", "Session expired, please restart", null));
        }
        String contentId = element(request.body, "id");
        if (contentId == null || contentId.isEmpty()) {
            return Http.Reply.xml(response(root, "0021", "Cannot determine content ID", null));
        }
        String result = "<result><content_id>" + escape(contentId) + "</content_id><stream_id>"
                + state.newId(8) + "</stream_id></result>";
        return Http.Reply.xml(response(root, "0000", "OK", result));
    }

    private String result(State.Session session, String token) {
        State.Account a = session.account;
        String fullName = ((a.firstName == null ? "" : a.firstName) + " " + (a.lastName == null ? "" : a.lastName)).trim();
        return "<result>"
                + "<session_id>" + session.id + "</session_id>"
                + "<account><public_id>" + escape(a.publicId) + "</public_id><dev_cnt>" + deviceCount(a)
                + "</dev_cnt><bitstring>" + escape(a.bitstring) + "</bitstring></account>"
                + "<user><usr_fname>" + escape(fullName) + "</usr_fname><usr_name>" + escape(a.email)
                + "</usr_name><minimum_age_rating>" + escape(a.minimumAgeRating) + "</minimum_age_rating>"
                + (a.pinCode == null ? "" : "<pin_code>" + escape(a.pinCode) + "</pin_code>")
                + (a.payCode == null ? "" : "<pay_code>" + escape(a.payCode) + "</pay_code>")
                + "</user>"
                + "<device><acc_public_id>" + escape(a.publicId) + "</acc_public_id><public_id>"
                + escape(session.deviceId) + "</public_id></device>"
                + "<smart_security_token>" + token + "</smart_security_token>"
                + "</result>";
    }

    private int deviceCount(State.Account account) {
        synchronized (state) {
            return (int) state.sessions.values().stream().filter(s -> s.account == account)
                    .map(s -> s.deviceId).distinct().count();
        }
    }

    private static String response(String root, String code, String message, String result) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + " version=\"5.1.0\">"
                + "<status><error_code>" + code + "</error_code><error_message>" + escape(message)
                + "</error_message></status>" + (result == null ? "" : result) + "</" + root + ">";
    }

    /** The device's public id: the same device (host name and info) keeps the same id. */
    private static String deviceId(String body) {
        String key = element(body, "hostname") + "|" + element(body, "info");
        return "DEV-" + String.format("%08X", key.hashCode());
    }

    /** The text of the first element of that name, unescaped; null when there is none. */
    static String element(String xml, String name) {
        if (xml == null) return null;
        Matcher m = Pattern.compile("<" + name + "(\\s[^>]*)?>(.*?)</" + name + "\\s*>", Pattern.DOTALL).matcher(xml);
        if (!m.find()) return null;
        String text = m.group(2).trim();
        if (text.startsWith("<![CDATA[") && text.endsWith("]]>")) return text.substring(9, text.length() - 3);
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
