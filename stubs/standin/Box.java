/*
 * Stand-in set-top box (test code only): the boxes on this machine's network, a device these
 * machines lack, as the app finds and drives them. The boxes (UDN, name, model, serial) come from
 * "boxes" in stubs/standin/data.json. From the base port P of voo.standin:
 *   P+5  UDP: answers the app's SSDP search (M-SEARCH, ssdp:discover, for
 *        urn:schemas-alticast-com:service:mzcastAPI:1), unicast on loopback, where the setting
 *        points 239.255.255.250:1900; one reply per box with the LOCATION of its description.
 *   P+6  HTTP: GET /box/<n>/description.xml, the box's UPnP description (friendlyName, UDN,
 *        model, serial) with the header Application-URL; POST <Application-URL>mzcast starts the
 *        mzcast application and answers the LOCATION of its instance; at that instance
 *        POST /rcu {code}, /player/play {type, id, startTime} and /scene {name, args}, which the
 *        box keeps and prints ("[box Living room] rcu 85").
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Box {
    static final String SERVICE = "urn:schemas-alticast-com:service:mzcastAPI:1";
    private static final List<String> PLAY_TYPES = List.of("vod", "live", "catchup", "restart");
    private static final Pattern PATH = Pattern.compile("/box/(\\d+)/(description\\.xml|apps/mzcast(?:/run(/rcu|/player/play|/scene))?)");

    private final State state;
    /** "http://127.0.0.1:<P+6>" */
    private final String base;
    private DatagramSocket socket;
    /** Boxes whose mzcast application runs. */
    private final Set<Integer> running = new HashSet<>();
    /** What the boxes received, "<box name>: <request>", oldest first. */
    final List<String> received = new ArrayList<>();

    Box(State state, String base) {
        this.state = state;
        this.base = base;
    }

    /** Answers SSDP searches on the UDP port of loopback until stop(). */
    void listen(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::answerSearches, "standin-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        if (socket != null) socket.close();
    }

    synchronized void reset() {
        running.clear();
        received.clear();
    }

    private List<Object> boxes() {
        return Json.list(state.data("boxes"));
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                Map<String, String> headers = new LinkedHashMap<>();
                for (String line : search.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
                String st = headers.get("st");
                if (!search.startsWith("M-SEARCH * HTTP/1.1") || !"ssdp:discover".equals(headers.getOrDefault("man", "").replace("\"", ""))
                        || !(SERVICE.equals(st) || "ssdp:all".equals(st))) {
                    continue;
                }
                // Replies go out at once, one per box and only for the mzcast service. A UPnP
                // device instead waits a random delay of up to the MX header's seconds, and for
                // ssdp:all it also announces its root device, its UDN and its device type.
                List<Object> boxes = boxes();
                for (int n = 0; n < boxes.size(); n++) {
                    String udn = Json.string(Json.object(boxes.get(n)), "udn");
                    byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                            + "LOCATION: " + base + "/box/" + n + "/description.xml\r\n"
                            + "SERVER: Linux/6 UPnP/1.0 stand-in-box/1\r\nST: " + SERVICE + "\r\n"
                            + "USN: " + udn + "::" + SERVICE + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    Http.Reply http(Http.Request request) {
        Matcher m = PATH.matcher(request.path);
        if (!m.matches()) return null;
        int n = Integer.parseInt(m.group(1));
        List<Object> boxes = boxes();
        if (n >= boxes.size()) return null;
        Map<String, Object> box = Json.object(boxes.get(n));
        String name = Json.string(box, "name");
        String apps = base + "/box/" + n + "/apps/";
        if (m.group(2).equals("description.xml")) {
            if (!"GET".equals(request.method)) return new Http.Reply(405, null, (byte[]) null);
            Http.Reply reply = Http.Reply.xml(description(box));
            reply.headers.put("Application-URL", apps);
            return reply;
        }
        // A DIAL server also answers GET on the application URL with the application's state. Here
        // any method but POST, GET included, gets 405.
        if (!"POST".equals(request.method)) return new Http.Reply(405, null, (byte[]) null);
        // As in DIAL, a POST to the application URL launches it and answers 201 with the instance
        // LOCATION. DIAL stops an application with DELETE on that instance URL, but PATH does not
        // match that URL at all, so mzcast keeps running until reset().
        if (m.group(3) == null) {
            synchronized (this) {
                running.add(n);
            }
            Http.Reply reply = new Http.Reply(201, null, (byte[]) null);
            reply.headers.put("LOCATION", apps + "mzcast/run");
            return reply;
        }
        synchronized (this) {
            if (!running.contains(n)) return message(404, "mzcast is not running on " + name);
        }
        Map<String, Object> body;
        try {
            body = Json.object(request.json());
        } catch (IllegalArgumentException e) {
            return message(400, "body is not JSON");
        }
        switch (m.group(3)) {
            case "/rcu": {
                Object code = body.get("code");
                if (!(code instanceof Long)) return message(400, "no key code");
                receive(name, "rcu " + code);
                return Http.Reply.empty();
            }
            case "/player/play": {
                String type = Json.string(body, "type");
                String id = Json.string(body, "id");
                if (!PLAY_TYPES.contains(type)) return message(400, "unknown type " + type);
                if (id == null || id.isEmpty()) return message(400, "no id");
                long startTime = Json.number(body, "startTime", 0);
                receive(name, "play " + type + " " + id + " from " + startTime);
                return message(200, name + " plays " + type + " " + id);
            }
            default: {
                String scene = Json.string(body, "name");
                if (scene == null || scene.isEmpty()) return message(400, "no scene name");
                receive(name, "scene " + scene + " " + Json.list(body.get("args")));
                return Http.Reply.empty();
            }
        }
    }

    private synchronized void receive(String box, String what) {
        received.add(box + ": " + what);
        System.out.println("[box " + box + "] " + what);
    }

    private static Http.Reply message(int status, String message) {
        return Http.Reply.json(status, Json.of("message", message));
    }

    private static String description(Map<String, Object> box) {
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType>"
                + "<friendlyName>" + xml(Json.string(box, "name")) + "</friendlyName>"
                + "<manufacturer>Stand-in</manufacturer>"
                + "<modelName>" + xml(Json.string(box, "model")) + "</modelName>"
                + "<modelNumber>" + xml(Json.string(box, "modelNumber")) + "</modelNumber>"
                + "<serialNumber>" + xml(Json.string(box, "serial")) + "</serialNumber>"
                + "<UDN>" + xml(Json.string(box, "udn")) + "</UDN>"
                + "</device></root>\n";
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
