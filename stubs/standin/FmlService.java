/*
 * Stand-in back end (test code only): stands in for the operator's mediation layer "FML"
 * (https://gateway.example/fml/prod/): profileManager (method=GET|POST|PUT|DELETE, JSON as the
 * app's Profile, EditProfileRequest and EditMasterProfileRequest carry it) and
 * customerStateCheck, for the account of the session named by the JSESSIONID cookie (the
 * login service's session id). An account's first profile request gets its master profile (no
 * codes yet); the parental code saved on the master of a customer "to migrate" ends the first-time
 * set-up (the customer is then "kowalskifull"). An unknown session is refused with HTTP 401 and the FML error
 * body the app's ErrorResponse reads. The content calls (pages, lists, traxis/web) are answered
 * by ContentService.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FmlService {
    static final String PREFIX = "/fml/prod/";

    private final State state;
    private final ContentService content;

    FmlService(State state, ContentService content) {
        this.state = state;
        this.content = content;
    }

    Http.Reply handle(Http.Request request) {
        if (!request.path.startsWith(PREFIX)) return null;
        String endpoint = request.path.substring(PREFIX.length());
        State.Session session = state.session(request.cookie("JSESSIONID"));
        if (session == null) {
            return Http.fmlError(401, "EAuthenticationFailed", "Session unknown or expired", request);
        }
        return switch (endpoint) {
            case "profileManager" -> profileManager(request, session.account);
            case "customerStateCheck" -> customerState(request, session.account);
            default -> content.fml(endpoint, request, session);
        };
    }

    private Http.Reply customerState(Http.Request request, State.Account account) {
        synchronized (state) {
            return Http.Reply.json(Json.of("state", account.customerState));
        }
    }

    private Http.Reply profileManager(Http.Request request, State.Account account) {
        String method = request.query.getOrDefault("method", request.method).toUpperCase();
        Map<String, Object> body;
        try {
            body = Json.object(request.json());
        } catch (IllegalArgumentException e) {
            return Http.fmlError(400, "EInvalidRequest", "The request body is not JSON", request);
        }
        synchronized (state) {
            switch (method) {
                case "GET":
                    if (account.profiles.isEmpty()) account.profiles.add(firstMaster(account));
                    return Http.Reply.json(household(account));
                case "POST":
                    return create(request, account, body);
                case "PUT":
                    return update(request, account, body);
                case "DELETE":
                    return delete(request, account, body);
                default:
                    return Http.fmlError(405, "EInvalidMethod", "Unknown method " + method, request);
            }
        }
    }

    private Http.Reply create(Http.Request request, State.Account account, Map<String, Object> body) {
        String name = Json.string(body, "name");
        if (name == null || name.isBlank()) {
            return Http.fmlError(400, "EProfileManagement", "A profile needs a name", request);
        }
        if (account.profiles.size() >= State.MAX_PROFILES) {
            return Http.fmlError(400, "EProfileManagement", "No more than " + State.MAX_PROFILES + " profiles", request);
        }
        for (Map<String, Object> p : account.profiles) {
            if (name.trim().equalsIgnoreCase(String.valueOf(p.get("name")))) {
                return Http.fmlError(400, "EProfileManagement", "A profile named " + name + " exists", request);
            }
        }
        Map<String, Object> master = account.master();
        String language = master == null ? "FR" : String.valueOf(master.getOrDefault("Language", "FR"));
        String id;
        do {
            id = account.publicId + "-" + account.profileCounter++;
        } while (account.profile(id) != null);
        Map<String, Object> profile = Json.of("id", id, "name", name.trim(), "Language", language,
                "audioLanguage", language, "subtitleLanguage", language, "hasEnabledSubtitles", false,
                "hasEnabledAudioDescription", false, "isHardOfHearing", false, "jumpDurationMS", "PT10S",
                "isKid", false, "preferredGenres", "", "hasEnabledSubtitlesTransparency", false,
                "pictureUri", "avatar15.png", "CollectionItemResourceType", "Profile", "isMaster", false,
                "pvrStartGuardTime", "PT0S", "pvrEndGuardTime", "PT0S", "kidsProfilesPinLocked", false);
        apply(profile, body, State.PROFILE_FIELDS);
        profile.put("name", name.trim());
        account.profiles.add(profile);
        return Http.Reply.json(Json.copy(profile));
    }

    private Http.Reply update(Http.Request request, State.Account account, Map<String, Object> body) {
        String id = Json.string(body, "id");
        Map<String, Object> profile = id == null ? account.master() : account.profile(id);
        if (profile == null) {
            return Http.fmlError(400, "EInvalidProfileId", "No profile " + id + " in this account", request);
        }
        boolean masterFields = State.MASTER_FIELDS.stream()
                .anyMatch(f -> body.get(f) != null && !f.startsWith("pvr"));
        if (masterFields && !Boolean.TRUE.equals(profile.get("isMaster"))) {
            return Http.fmlError(400, "EProfileManagement", "Codes and parental level belong to the master profile", request);
        }
        for (String pin : List.of("parentalPIN", "purchasePIN")) {
            Object value = body.get(pin);
            if (value != null && !String.valueOf(value).matches("\\d{4}")) {
                return Http.fmlError(400, "EProfileManagement", pin + " must be four digits", request);
            }
        }
        Object rating = body.get("parentalRating");
        if (rating != null && !String.valueOf(rating).matches("unlimited|\\d{1,2}")) {
            return Http.fmlError(400, "EProfileManagement", "Unknown parental rating " + rating, request);
        }
        String name = Json.string(body, "name");
        if (name != null) {
            if (name.isBlank()) return Http.fmlError(400, "EProfileManagement", "A profile needs a name", request);
            for (Map<String, Object> p : account.profiles) {
                if (p != profile && name.trim().equalsIgnoreCase(String.valueOf(p.get("name")))) {
                    return Http.fmlError(400, "EProfileManagement", "A profile named " + name + " exists", request);
                }
            }
        }
        List<String> fields = new ArrayList<>(State.PROFILE_FIELDS);
        fields.addAll(State.MASTER_FIELDS);
        apply(profile, body, fields);
        // The first-time set-up ends with the parental code: the customer is moved.
        if (body.get("parentalPIN") != null && "kowalskitomigrate".equals(account.customerState)) {
            account.customerState = "kowalskifull";
        }
        return Http.Reply.json(Json.copy(profile));
    }

    /** The master profile that the service makes for an account at its first use: no codes, no level yet. */
    private static Map<String, Object> firstMaster(State.Account account) {
        return Json.of("id", account.publicId + "-" + account.profileCounter++, "name", account.firstName,
                "isMaster", true, "isKid", false, "Language", "FR", "audioLanguage", "FR", "subtitleLanguage", "FR",
                "jumpDurationMS", "PT10S", "pictureUri", "avatar15.png", "CollectionItemResourceType", "Profile",
                "personalizationFlag", true, "pvrStartGuardTime", "PT0S", "pvrEndGuardTime", "PT0S");
    }

    private Http.Reply delete(Http.Request request, State.Account account, Map<String, Object> body) {
        String id = Json.string(body, "id");
        Map<String, Object> profile = account.profile(id);
        if (profile == null) {
            return Http.fmlError(400, "EInvalidProfileId", "No profile " + id + " in this account", request);
        }
        if (Boolean.TRUE.equals(profile.get("isMaster"))) {
            return Http.fmlError(400, "EProfileManagement", "The master profile can't be deleted", request);
        }
        account.profiles.remove(profile);
        return Http.Reply.empty();
    }

    /**
     * The profiles as the app gets them: the household's codes, parental level and personalisation,
     * kept on the master profile, come with every profile (the app checks them on the current one).
     */
    private static List<Map<String, Object>> household(State.Account account) {
        List<Map<String, Object>> profiles = Json.copy(account.profiles);
        Map<String, Object> master = account.master();
        for (Map<String, Object> p : profiles) {
            for (String field : List.of("parentalPIN", "purchasePIN", "parentalRating", "personalizationFlag")) {
                if (master != null && master.get(field) != null) p.put(field, master.get(field));
            }
        }
        return profiles;
    }

    private static void apply(Map<String, Object> profile, Map<String, Object> body, List<String> fields) {
        for (String field : fields) {
            Object value = body.get(field);
            if (value != null) profile.put(field, value);
        }
    }
}
