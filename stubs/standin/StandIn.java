/*
 * Stand-in back end (test code only): one small HTTP server on loopback that stands in for the
 * app's back ends, one port per original host, from the base port P given in the system
 * property voo.standin = "127.0.0.1:P":
 *   P    login.example      the login service ATES (AtesService)
 *   P+1  gateway.example    the mediation layer /fml/prod/... (FmlService, ContentService)
 *                           and the analytics gateway /kafka/prod/systemevent (SmallServices)
 *   P+2  publisher.example  Traxis /traxis/web/... (ContentService)
 *   P+3  ipinfo.io          /json (SmallServices)
 *   P+4  lic.drmtoday.com   the Widevine licence proxy (SmallServices)
 *   P+5  239.255.255.250:1900  SSDP search, answered by the set-top box stand-in (Box, UDP)
 *   P+6  the set-top boxes' HTTP (Box)
 *   P+7  firebaseremoteconfig.googleapis.com  Firebase Remote Config's fetch (SmallServices)
 * Paths are those the app sends. Answers
 * are computed from the request and the state (State), which starts from stubs/standin/data.json.
 *
 * Use: StandIn server = StandIn.start(0); System.setProperty(StandIn.PROPERTY, server.address());
 * ... server.stop(). Or run it alone: java -cp <test class path> standin.StandIn [P].
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

public final class StandIn {
    /** The system property that points the app's hosts here: "127.0.0.1:<base port>". */
    public static final String PROPERTY = "voo.standin";
    /** Offsets of the hosts from the base port. */
    public static final int LOGIN = 0, GATEWAY = 1, PUBLISHER = 2, IPINFO = 3, DRM = 4;
    /** Offsets of the set-top box stand-in: its SSDP answers (UDP) and its HTTP. */
    public static final int SSDP = 5, BOX = 6;
    /** Firebase Remote Config's server, after the set-top box's ports. */
    public static final int REMOTE_CONFIG = 7;
    private static final String REMOTE_CONFIG_HOST = "firebaseremoteconfig.googleapis.com";
    /** Ports taken from the base port on (P+5, P+6 are the set-top box's). */
    public static final int PORTS = 8;
    private static final String[] HOST_NAMES = {"login.example", "gateway.example", "publisher.example", "ipinfo.io", "lic.drmtoday.com", "239.255.255.250:1900", "set-top box"};

    private final int basePort;
    private final State state;
    private final Box box;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });

    private StandIn(int basePort) {
        this.basePort = basePort;
        this.state = new State("http://127.0.0.1:" + (basePort + PUBLISHER));
        this.box = new Box(state, "http://127.0.0.1:" + (basePort + BOX));
    }

    /**
     * Starts the server on 127.0.0.1, ports basePort .. basePort+6. With 0, a free block of
     * ports is chosen (see basePort()).
     */
    public static StandIn start(int basePort) {
        if (basePort != 0) return startAt(basePort);
        IOException last = null;
        for (int attempt = 0; attempt < 50; attempt++) {
            int candidate = ThreadLocalRandom.current().nextInt(20000, 60000 - PORTS);
            if (!free(candidate)) continue;
            try {
                return startAt(candidate);
            } catch (IllegalStateException e) {
                if (e.getCause() instanceof IOException) last = (IOException) e.getCause(); else throw e;
            }
        }
        throw new IllegalStateException("no free block of " + PORTS + " ports on loopback", last);
    }

    private static StandIn startAt(int basePort) {
        StandIn standIn = new StandIn(basePort);
        ContentService content = new ContentService(standIn.state);
        AtesService ates = new AtesService(standIn.state);
        FmlService fml = new FmlService(standIn.state, content);
        SmallServices small = new SmallServices(standIn.state);
        try {
            standIn.serve(LOGIN, ates::handle);
            standIn.serve(GATEWAY, r -> r.path.startsWith("/kafka/") ? small.kafka(r) : fml.handle(r));
            standIn.serve(PUBLISHER, content::traxis);
            standIn.serve(IPINFO, small::ipInfo);
            standIn.serve(DRM, small::drm);
            standIn.serve(REMOTE_CONFIG, small::remoteConfig);
            standIn.serve(BOX, standIn.box::http);
            standIn.box.listen(basePort + SSDP);
        } catch (IOException e) {
            standIn.stop();
            throw new IllegalStateException("stand-in server could not bind port " + basePort + "..", e);
        }
        return standIn;
    }

    private static boolean free(int basePort) {
        for (int i = 0; i < PORTS; i++) {
            try (ServerSocket s = new ServerSocket(basePort + i, 1, InetAddress.getLoopbackAddress())) {
                s.setReuseAddress(true);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    private void serve(int offset, Function<Http.Request, Http.Reply> handler) throws IOException {
        String host = offset == REMOTE_CONFIG ? REMOTE_CONFIG_HOST : HOST_NAMES[offset];
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), basePort + offset), 50);
        } catch (BindException e) {
            throw new IOException("port " + (basePort + offset) + " (" + host + ") is taken", e);
        }
        server.setExecutor(executor);
        server.createContext("/", exchange -> answer(host, exchange, handler));
        server.start();
        servers.add(server);
    }

    private void answer(String host, HttpExchange exchange, Function<Http.Request, Http.Reply> handler) throws IOException {
        Http.Request request = null;
        Http.Reply reply;
        try {
            request = new Http.Request(host, exchange);
            reply = handler.apply(request);
            if (reply == null) {
                state.recordUnserved(host + " " + request.line());
                reply = Http.traxisError(404, "ERestServiceResourceNotFound",
                        "The stand-in does not serve " + request.line(), request);
            }
        } catch (RuntimeException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            state.recordUnserved(host + " " + (request == null ? "?" : request.line()) + " failed: " + e);
            reply = new Http.Reply(500, "text/plain; charset=utf-8", trace.toString());
        }
        state.record(host + " " + (request == null ? "?" : request.line()) + " -> " + reply.status);
        reply.send(exchange);
    }

    /** Stops every port. */
    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
        box.stop();
        executor.shutdownNow();
    }

    public int basePort() {
        return basePort;
    }

    /** The value for the system property voo.standin. */
    public String address() {
        return "127.0.0.1:" + basePort;
    }

    /** "http://127.0.0.1:<port>" of one host (LOGIN, GATEWAY, PUBLISHER, IPINFO, DRM). */
    public String url(int host) {
        return "http://127.0.0.1:" + (basePort + host);
    }

    // ---- for tests: inspect and reset the state ----

    /** Back to the data file: profiles as written, no session, token, event or logged request. */
    public void reset() {
        state.reset();
        box.reset();
    }

    /** Every request received, "host METHOD path?query -> status", oldest first. */
    public List<String> requests() {
        synchronized (state) {
            return new ArrayList<>(state.requests);
        }
    }

    /** Requests the stand-in has no answer for (they got a 404) or that failed in it (500). */
    public List<String> unserved() {
        synchronized (state) {
            return new ArrayList<>(state.unserved);
        }
    }

    /** What the set-top boxes received, "<box name>: rcu 85", oldest first. */
    public List<String> boxReceived() {
        synchronized (box) {
            return new ArrayList<>(box.received);
        }
    }

    /** Analytics events received: type (x-voo-event-type), session, account (e-mail or null), time, body. */
    public List<Map<String, Object>> events() {
        synchronized (state) {
            return Json.copy(state.events);
        }
    }

    /** A copy of the profiles of an account as the server holds them now (Profile JSON fields). */
    public List<Map<String, Object>> profiles(String email) {
        synchronized (state) {
            State.Account account = state.account(email);
            if (account == null) throw new IllegalArgumentException("no account " + email);
            return Json.copy(account.profiles);
        }
    }

    public String customerState(String email) {
        synchronized (state) {
            return state.account(email).customerState;
        }
    }

    public void setCustomerState(String email, String customerState) {
        synchronized (state) {
            state.account(email).customerState = customerState;
        }
    }

    /** Session ids open for an account. */
    public List<String> sessions(String email) {
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            for (State.Session s : state.sessions.values()) if (s.account.email.equalsIgnoreCase(email)) ids.add(s.id);
            return ids;
        }
    }

    /** Sets a Remote Config value that the next fetch answers, over the data file's (until reset()). */
    public void setRemoteConfig(String key, String value) {
        synchronized (state) {
            state.remoteConfigSet.put(key, value);
        }
    }

    /** Ends every session (as when they expire); smart security tokens stay valid. */
    public void expireSessions() {
        synchronized (state) {
            state.sessions.clear();
        }
    }

    /** Revokes every smart security token (a persisted login then fails). */
    public void revokeTokens() {
        synchronized (state) {
            state.tokens.clear();
        }
    }

    /** Runs the stand-in alone until killed: java standin.StandIn [basePort]. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandIn standIn = start(port);
        System.out.println(PROPERTY + "=" + standIn.address());
        for (int i = 0; i < HOST_NAMES.length; i++) System.out.println("  " + HOST_NAMES[i] + " -> " + (i == SSDP ? "udp://127.0.0.1:" + (standIn.basePort() + SSDP) : standIn.url(i)));
        System.out.println("  " + REMOTE_CONFIG_HOST + " -> " + standIn.url(REMOTE_CONFIG));
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        Thread.currentThread().join();
    }
}
