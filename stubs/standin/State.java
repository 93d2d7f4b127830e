/*
 * Stand-in back end (test code only): what the stand-in server knows and remembers. It starts
 * from the data file stubs/standin/data.json (accounts with their profiles and customer state,
 * channels, events, titles, pages) and keeps in memory what the app changes: sessions and
 * tokens of the login service, profiles, analytics events received.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {
    /** The data file, relative to the project root (the working directory of tests). */
    public static final Path DATA_FILE = Path.of("stubs", "standin", "data.json");

    /** The profile fields a client may set (the app's EditProfileRequest / EditMasterProfileRequest). */
    static final List<String> PROFILE_FIELDS = List.of("name", "audioLanguage", "subtitleLanguage", "pictureUri",
            "isKid", "hasEnabledAudioDescription", "isHardOfHearing", "hasEnabledSubtitles",
            "hasEnabledSubtitlesTransparency", "preferredGenres", "pvrStartGuardTime", "pvrEndGuardTime",
            "kidsProfilesPinLocked");
    static final List<String> MASTER_FIELDS = List.of("parentalPIN", "purchasePIN", "parentalRating",
            "personalizationFlag", "pvrStartGuardTime", "pvrEndGuardTime");
    /** The app offers "add profile" below ten profiles; the server refuses more. */
    static final int MAX_PROFILES = 10;

    /** One customer account of the login service, with its profiles. */
    static final class Account {
        final String email;
        final String password;
        final String firstName;
        final String lastName;
        final String publicId;
        final String pinCode;
        final String payCode;
        final String minimumAgeRating;
        final String bitstring;
        String customerState;
        final List<Map<String, Object>> profiles = new ArrayList<>();
        int profileCounter;

        Account(Map<String, Object> m) {
            email = Json.string(m, "email");
            password = Json.string(m, "password");
            firstName = Json.string(m, "firstName");
            lastName = Json.string(m, "lastName");
            publicId = Json.string(m, "publicId");
            pinCode = Json.string(m, "pinCode");
            payCode = Json.string(m, "payCode");
            minimumAgeRating = Json.string(m, "minimumAgeRating") == null ? "18" : Json.string(m, "minimumAgeRating");
            customerState = Json.string(m, "customerState");
            bitstring = Json.string(m, "bitstring") == null ? "11111111" : Json.string(m, "bitstring");
            for (Object p : Json.list(m.get("profiles"))) profiles.add(Json.copy(Json.object(p)));
            profileCounter = profiles.size();
        }

        Map<String, Object> profile(String id) {
            for (Map<String, Object> p : profiles) if (id != null && id.equals(Json.string(p, "id"))) return p;
            return null;
        }

        Map<String, Object> master() {
            for (Map<String, Object> p : profiles) if (Boolean.TRUE.equals(p.get("isMaster"))) return p;
            return profiles.isEmpty() ? null : profiles.get(0);
        }
    }

    /** A session of the login service; its id travels as the JSESSIONID cookie. */
    static final class Session {
        final String id;
        final Account account;
        final String deviceId;

        Session(String id, Account account, String deviceId) {
            this.id = id;
            this.account = account;
            this.deviceId = deviceId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** "http://127.0.0.1:<publisher port>", where pictures and streams are served. */
    private final String mediaBase;
    private Map<String, Object> data;
    private Catalog catalog;
    /** profile id -> what the profile changed in the offer (favourites, reminders, wish list...) */
    private final Map<String, Catalog.ProfileData> profileData = new LinkedHashMap<>();
    /** account e-mail -> its recordings */
    private final Map<String, List<Map<String, Object>>> recordings = new LinkedHashMap<>();
    /** account e-mail -> the account's entry of the data file */
    private final Map<String, Map<String, Object>> accountEntries = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** smart security token -> account e-mail */
    final Map<String, String> tokens = new LinkedHashMap<>();
    final List<Map<String, Object>> events = new ArrayList<>();
    /** Traxis playback session id -> account, channel or content, state, position */
    final Map<String, Map<String, Object>> playbackSessions = new LinkedHashMap<>();
    final List<String> requests = new ArrayList<>();
    final List<String> unserved = new ArrayList<>();
    /** Remote Config values set by a test over the data file's "remoteConfig" part. */
    final Map<String, Object> remoteConfigSet = new LinkedHashMap<>();

    State(String mediaBase) {
        this.mediaBase = mediaBase;
        reset();
    }

    /** Back to what the data file says: no session, no token, no event, profiles as written. */
    synchronized void reset() {
        try {
            data = Json.object(Json.parse(Files.readString(DATA_FILE, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file " + DATA_FILE.toAbsolutePath() + " unreadable", e);
        }
        accounts.clear();
        accountEntries.clear();
        profileData.clear();
        recordings.clear();
        for (Object a : Json.list(data.get("accounts"))) {
            Map<String, Object> entry = Json.object(a);
            Account account = new Account(entry);
            accounts.put(account.email.toLowerCase(), account);
            accountEntries.put(account.email.toLowerCase(), entry);
            // "profileData": {"<profile id>": {"favourites": [channel ids], "blocked": [...],
            // "personalNumbers": {"<channel id>": n}, "reminders": [event ids], "wishlist": [title ids]}}
            Json.object(entry.get("profileData")).forEach((profileId, d) -> {
                Map<String, Object> m = Json.object(d);
                Catalog.ProfileData pd = profileData(profileId);
                for (Object c : Json.list(m.get("favourites"))) pd.favourites.add(String.valueOf(c));
                for (Object c : Json.list(m.get("blocked"))) pd.blocked.add(String.valueOf(c));
                for (Object t : Json.list(m.get("wishlist"))) pd.wishlist.add(String.valueOf(t));
                Json.object(m.get("personalNumbers")).forEach((c, n) -> pd.personalNumbers.put(c, ((Number) n).intValue()));
            });
        }
        catalog = new Catalog(this, mediaBase);
        sessions.clear();
        tokens.clear();
        events.clear();
        playbackSessions.clear();
        requests.clear();
        unserved.clear();
        remoteConfigSet.clear();
    }

    /** The data file's "remoteConfig" part as it is now (a user may edit it while the app runs), then the values a test set. */
    synchronized Map<String, Object> remoteConfig() {
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            values.putAll(Json.object(Json.object(Json.parse(Files.readString(DATA_FILE, StandardCharsets.UTF_8))).get("remoteConfig")));
        } catch (IOException | IllegalArgumentException e) {
            values.putAll(Json.object(data.get("remoteConfig")));
        }
        values.putAll(remoteConfigSet);
        return values;
    }

    /** A part of the data file (channels, events, titles, pages...), as read. */
    synchronized Object data(String key) {
        return data.get(key);
    }

    /** A field of an account's entry in the data file (e.g. its set-top boxes, "cpes"). */
    synchronized Object accountData(Account account, String key) {
        return Json.object(accountEntries.get(account.email.toLowerCase())).get(key);
    }

    synchronized Catalog catalog() {
        return catalog;
    }

    synchronized Catalog.ProfileData profileData(String profileId) {
        return profileData.computeIfAbsent(profileId, id -> new Catalog.ProfileData());
    }

    synchronized List<Map<String, Object>> recordings(Account account) {
        return recordings.computeIfAbsent(account.email.toLowerCase(), e -> new ArrayList<>());
    }

    /** The account that holds the profile, or null. */
    synchronized Account accountOfProfile(String profileId) {
        for (Account a : accounts.values()) if (a.profile(profileId) != null) return a;
        return null;
    }

    /**
     * Whether a live recording of the account of the profile that data belongs to takes in the
     * airing: a recording of that airing (a series records each airing as an episode).
     */
    synchronized boolean recorded(Catalog.ProfileData data, Catalog.Event e) {
        for (Map.Entry<String, Catalog.ProfileData> p : profileData.entrySet()) {
            Account account = p.getValue() == data ? accountOfProfile(p.getKey()) : null;
            if (account == null) continue;
            for (Map<String, Object> r : recordings(account)) {
                if (Boolean.TRUE.equals(r.get("deleted"))) continue;
                if (e.id().equals(r.get("EventId"))) return true;
            }
        }
        return false;
    }

    String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    synchronized Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase());
    }

    synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    synchronized Session openSession(Account account, String deviceId) {
        Session s = new Session(newId(16).toUpperCase(), account, deviceId);
        sessions.put(s.id, s);
        return s;
    }

    synchronized String issueToken(Account account) {
        String token = newId(24);
        tokens.put(token, account.email);
        return token;
    }

    synchronized void record(String line) {
        requests.add(line);
    }

    synchronized void recordUnserved(String line) {
        unserved.add(line);
    }

    synchronized void recordEvent(Map<String, Object> event) {
        events.add(event);
    }
}
