/*
 * Stand-in back end (test code only): the query part of Traxis (the TV middleware the app asks
 * through https://publisher.example/traxis/web/?output=json and the mediation layer's
 * traxis/web?output=json): it reads the XML request (RootRelationQuery, ResourceQuery,
 * ResourcesQuery, ActionQuery with their Options Props/Filter/Sort/Paging and SubQueries) and
 * answers in Traxis JSON ({"Channels": {"resultCount": n, "Channel": [...]}}, {"Title": {...}})
 * from the Catalog and the profile's own data (favourites, locks, numbers, reminders, wish list).
 */
package standin;

import java.io.StringReader;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

final class Traxis {
    /** A failure Traxis reports: HTTP status, internal error, message. */
    static final class Refusal extends RuntimeException {
        final int status;
        final String internalError;
        final String additionalInfo;

        Refusal(int status, String internalError, String message) {
            this(status, internalError, message, null);
        }

        Refusal(int status, String internalError, String message, String additionalInfo) {
            super(message);
            this.status = status;
            this.internalError = internalError;
            this.additionalInfo = additionalInfo;
        }
    }

    /** A resource in a result: its type and what it is made from. */
    record Res(String type, String id, Object source) {}

    private static final Map<String, String> ROOT_RELATIONS = Map.of("Channels", "Channel", "Recordings", "Recording",
            "Reminders", "Event", "WishList", "Title", "Cpes", "Cpe", "Titles", "Title", "Events", "Event");
    private static final Set<String> RELATIONS = Set.of("Events", "Titles", "Channels", "Contents", "Products", "Profiles", "ParentRecordings");
    /** How far around now events are looked for when no date bounds them. */
    private static final long WINDOW_DAYS = 7;

    private final State state;
    private final Recordings recordings;

    Traxis(State state, Recordings recordings) {
        this.state = state;
        this.recordings = recordings;
    }

    // ---- request ----

    static Element parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim())));
            return doc.getDocumentElement();
        } catch (Exception e) {
            throw new Refusal(400, "ERestServiceError", "The request is not XML: " + e.getMessage());
        }
    }

    static Element child(Element parent, String name) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
        }
        return null;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        if (parent == null) return out;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) out.add((Element) n);
        }
        return out;
    }

    static String text(Element e) {
        return e == null ? null : e.getTextContent().trim();
    }

    /** Options of a query: Props, Filter, Sort, Paging. */
    record Options(List<String> props, String filter, String sort, String paging) {
        static Options of(Element query) {
            Map<String, String> map = new LinkedHashMap<>();
            for (Element o : children(child(query, "Options"), "Option")) map.put(o.getAttribute("type"), text(o));
            String props = map.get("Props");
            return new Options(props == null || props.isEmpty() ? null : List.of(props.split("\\s*,\\s*")),
                    blank(map.get("Filter")), blank(map.get("Sort")), blank(map.get("Paging")));
        }

        private static String blank(String s) {
            return s == null || s.isBlank() ? null : s;
        }
    }

    /** Answers a Traxis request for a session; the reply is the JSON to send. */
    Map<String, Object> answer(String xml, State.Session session) {
        Element request = parse(xml);
        if (!request.getTagName().equals("Request")) {
            throw new Refusal(400, "ERestServiceError", "Unknown request " + request.getTagName());
        }
        Element identity = child(request, "Identity");
        String profileId = text(child(identity, "ProfileId"));
        Ctx ctx = new Ctx(session, profileId, text(child(identity, "CpeId")));
        for (Element query : children(request, null)) {
            switch (query.getTagName()) {
                case "RootRelationQuery": return rootRelation(query, ctx);
                case "ResourceQuery": return resource(query, ctx);
                case "ResourcesQuery": return resources(query, ctx);
                case "ActionQuery": return action(query, ctx);
                default: break;
            }
        }
        throw new Refusal(400, "ERestServiceError", "No query in the request");
    }

    /** Who asks: the session's account and, when the request names one, its profile. */
    final class Ctx {
        final State.Session session;
        final String profileId;
        final String cpeId;
        final Instant now = Instant.now();

        Ctx(State.Session session, String profileId, String cpeId) {
            this.session = session;
            this.profileId = profileId;
            this.cpeId = cpeId;
            boolean known;
            synchronized (state) {
                known = profileId == null || session == null || session.account.profile(profileId) != null;
            }
            if (!known) throw new Refusal(400, "EInvalidProfileId", "Profile " + profileId + " is not one of this customer's");
        }

        Catalog.ProfileData data() {
            return profileId == null ? null : state.profileData(profileId);
        }

        /** A kid profile sees the kid channel list: the channels that air titles of the kids genres. */
        boolean sees(Map<String, Object> channel) {
            boolean kid;
            synchronized (state) {
                kid = profileId != null && session != null && Boolean.TRUE.equals(session.account.profile(profileId).get("isKid"));
            }
            return !kid || state.catalog().airsGenre(Json.string(channel, "id"), Json.list(state.data("kidsGenres")));
        }

        Catalog.ProfileData requireData() {
            if (profileId == null) throw new Refusal(400, "EInvalidProfileId", "The request names no profile");
            return data();
        }

    }

    // ---- queries ----

    private Map<String, Object> rootRelation(Element query, Ctx ctx) {
        String relation = query.getAttribute("relationName");
        String type = ROOT_RELATIONS.get(relation);
        if (type == null) throw new Refusal(404, "ERestServiceResourceNotFound", "No relation " + relation);
        Catalog catalog = state.catalog();
        List<Res> items = new ArrayList<>();
        switch (relation) {
            case "Channels":
                for (Map<String, Object> c : catalog.channels) if (ctx.sees(c)) items.add(new Res("Channel", Json.string(c, "id"), c));
                break;
            case "Reminders": {
                Catalog.ProfileData data = ctx.requireData();
                for (String id : new ArrayList<>(data.reminders)) {
                    Catalog.Event e = catalog.event(id);
                    if (e != null && e.end().isAfter(ctx.now)) items.add(new Res("Event", id, e));
                }
                break;
            }
            case "WishList": {
                Catalog.ProfileData data = ctx.requireData();
                for (String id : data.wishlist) {
                    Map<String, Object> t = catalog.titles.get(id);
                    if (t != null) items.add(new Res("Title", id, t));
                }
                break;
            }
            case "Cpes":
                for (Object c : Json.list(state.accountData(ctx.session.account, "cpes"))) {
                    Map<String, Object> cpe = Json.object(c);
                    items.add(new Res("Cpe", Json.string(cpe, "id"), cpe));
                }
                break;
            case "Recordings":
                for (Map<String, Object> r : recordings.list(ctx)) items.add(new Res("Recording", Json.string(r, "id"), r));
                break;
            default: {
                // Titles / Events of the whole offer
                if (type.equals("Title")) {
                    for (Map<String, Object> t : catalog.titles.values()) items.add(new Res("Title", Json.string(t, "id"), t));
                } else {
                    for (Catalog.Event e : allEvents(ctx, Options.of(query).filter())) items.add(new Res("Event", e.id(), e));
                }
            }
        }
        return Json.of(plural(type), collection(type, items, query, ctx));
    }

    private Map<String, Object> resource(Element query, Ctx ctx) {
        String type = query.getAttribute("resourceType");
        String id = query.getAttribute("resourceId");
        Res res = find(type, id, ctx);
        // a series' id asked as a Recording: the series recordings of that series
        if (res == null && type.equals("Recording") && !state.catalog().seriesTitles(id).isEmpty()) {
            return Json.of("Recordings", collection(type, recordings.series(ctx, id), query, ctx));
        }
        if (res == null) throw new Refusal(404, "ERestServiceResourceNotFound", "No " + type + " " + id);
        return Json.of(type, render(res, query, ctx));
    }

    private Map<String, Object> resources(Element query, Ctx ctx) {
        String type = query.getAttribute("resourceType");
        List<Res> items = new ArrayList<>();
        Element ids = child(query, "ResourceIds");
        if (ids != null) {
            List<Element> idElements = children(ids, "ResourceId");
            List<String> idList = new ArrayList<>();
            for (Element e : idElements) idList.add(text(e));
            if (idElements.isEmpty() && !text(ids).isEmpty()) idList.addAll(List.of(text(ids).split("\\s+")));
            for (String id : idList) {
                Res res = find(type, id, ctx);
                if (res != null) items.add(res);
            }
        } else {
            Catalog catalog = state.catalog();
            switch (type) {
                case "Channel":
                    for (Map<String, Object> c : catalog.channels) if (ctx.sees(c)) items.add(new Res("Channel", Json.string(c, "id"), c));
                    break;
                case "Event":
                    for (Catalog.Event e : allEvents(ctx, Options.of(query).filter())) items.add(new Res("Event", e.id(), e));
                    break;
                case "Title":
                    for (Map<String, Object> t : catalog.titles.values()) items.add(new Res("Title", Json.string(t, "id"), t));
                    break;
                default:
                    throw new Refusal(404, "ERestServiceResourceNotFound", "No resources of type " + type);
            }
        }
        return Json.of(plural(type), collection(type, items, query, ctx));
    }

    /** Every event of every channel in the window the filter allows (a week around now otherwise). */
    private List<Catalog.Event> allEvents(Ctx ctx, String filter) {
        Catalog catalog = state.catalog();
        Instant[] window = window(filter, ctx.now);
        String channelOnly = null;
        if (filter != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("ChannelId\\s*==\\s*\"([^\"]*)\"").matcher(filter);
            if (m.find()) channelOnly = m.group(1);
        }
        List<Catalog.Event> out = new ArrayList<>();
        for (String channelId : catalog.channelsById.keySet()) {
            if (channelOnly == null || channelOnly.equals(channelId)) out.addAll(catalog.events(channelId, window[0], window[1]));
        }
        out.sort(Comparator.comparing(Catalog.Event::start));
        return out;
    }

    /** Events are looked for in a week around now, or between dates a filter names. */
    private Instant[] window(String filter, Instant now) {
        Instant from = now.minus(WINDOW_DAYS, ChronoUnit.DAYS), to = now.plus(WINDOW_DAYS, ChronoUnit.DAYS);
        if (filter != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\d{4}-\\d\\d-\\d\\dT[^\"]*)\"").matcher(filter);
            List<Instant> dates = new ArrayList<>();
            while (m.find()) {
                Instant i = Filter.instant(m.group(1), java.time.ZoneId.systemDefault());
                if (i != null) dates.add(i);
            }
            if (!dates.isEmpty()) {
                Instant min = dates.stream().min(Comparator.naturalOrder()).get();
                Instant max = dates.stream().max(Comparator.naturalOrder()).get();
                from = min.minus(1, ChronoUnit.DAYS);
                to = max.plus(1, ChronoUnit.DAYS);
            }
        }
        return new Instant[] {from, to};
    }

    Res find(String type, String id, Ctx ctx) {
        Catalog catalog = state.catalog();
        switch (type) {
            case "Channel": {
                Map<String, Object> c = catalog.channelsById.get(id);
                return c == null ? null : new Res(type, id, c);
            }
            case "Event": {
                Catalog.Event e = catalog.event(id);
                return e == null ? null : new Res(type, id, e);
            }
            case "Title": {
                Map<String, Object> t = catalog.titles.get(id);
                if (t == null) t = catalog.catchupTitle(id, ctx.now);
                return t == null ? null : new Res(type, id, t);
            }
            case "Content": {
                Map<String, Object> t = catalog.titleOfContent(id);
                if (t == null) return null;
                return new Res(type, id, catalog.contents(t).get(0));
            }
            case "Recording": {
                Map<String, Object> r = recordings.get(ctx, id);
                return r == null ? null : new Res(type, id, r);
            }
            default:
                return null;
        }
    }

    // ---- rendering ----

    static String plural(String type) {
        return type + "s";
    }

    /** {"resultCount": n, "<Type>": [...]} after filter, sort and paging of the query. */
    private Map<String, Object> collection(String type, List<Res> items, Element query, Ctx ctx) {
        Options options = Options.of(query);
        List<Map<String, Object>> full = new ArrayList<>();
        List<Res> kept = new ArrayList<>();
        for (Res r : items) {
            Map<String, Object> props = filterProps(r, ctx);
            if (options.filter() == null || Filter.matches(options.filter(), props, ctx.now, java.time.ZoneId.systemDefault())) {
                full.add(props);
                kept.add(r);
            }
        }
        if (options.sort() != null) {
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < kept.size(); i++) order.add(i);
            order.sort(sorter(options.sort(), full));
            List<Res> sorted = new ArrayList<>();
            for (int i : order) sorted.add(kept.get(i));
            kept = sorted;
        }
        int total = kept.size();
        if (options.paging() != null) {
            String[] p = options.paging().split("\\s*,\\s*");
            try {
                int offset = Integer.parseInt(p[0]);
                int count = p.length > 1 ? Integer.parseInt(p[1]) : total;
                kept = kept.subList(Math.min(offset, total), Math.min(total, offset + count));
            } catch (NumberFormatException e) {
                throw new Refusal(400, "ERestServiceError", "Bad paging " + options.paging());
            }
        }
        List<Object> out = new ArrayList<>();
        for (Res r : kept) out.add(render(r, query, ctx));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("resultCount", total);
        map.put(type, out);
        return map;
    }

    private static Comparator<Integer> sorter(String sort, List<Map<String, Object>> props) {
        Comparator<Integer> c = null;
        for (String field : sort.split("\\s*,\\s*")) {
            boolean descending = field.startsWith("~");
            String name = descending ? field.substring(1) : field;
            Comparator<Integer> one = (a, b) -> Filter.compareForSort(props.get(a).get(name), props.get(b).get(name), descending);
            c = c == null ? one : c.thenComparing(one);
        }
        return c;
    }

    /** The props a filter or sort can see: the plain props and a few derived ones. */
    private Map<String, Object> filterProps(Res r, Ctx ctx) {
        Map<String, Object> props = plain(r, ctx);
        if (r.source() instanceof Catalog.Event e) {
            props.put("ChannelId", Json.string(e.channel(), "id"));
            props.put("TitleId", Json.string(e.title(), "id"));
            if (e.title() != null) props.put("Genres", e.title().get("genres"));
        } else if (r.type().equals("Title")) {
            props.put("Genres", ((Map<?, ?>) r.source()).get("genres"));
        }
        return props;
    }

    /** A resource's plain props (no relation). */
    private Map<String, Object> plain(Res r, Ctx ctx) {
        Catalog catalog = state.catalog();
        Catalog.ProfileData data = ctx.data();
        switch (r.type()) {
            case "Channel": return catalog.channel(Json.object(r.source()), data);
            case "Event": {
                Map<String, Object> event = catalog.event((Catalog.Event) r.source(), data);
                event.put("IsRecorded", state.recorded(data, (Catalog.Event) r.source()));
                return event;
            }
            case "Title": return catalog.title(Json.object(r.source()), data);
            case "Recording": return recordings.plain(Json.object(r.source()));
            case "Cpe": {
                Map<String, Object> cpe = Json.object(r.source());
                return Json.of("id", cpe.get("id"), "Name", cpe.get("name"), "CpeType", cpe.getOrDefault("type", "STB"),
                        "CustomerManaged", true, "CollectionItemResourceType", "Cpe",
                        "EncodingProfiles", Json.of("EncodingProfile", cpe.getOrDefault("encodingProfiles", List.of("HD", "SD"))));
            }
            default: return Json.copy(Json.object(r.source()));
        }
    }

    /** A resource with the props the query asks for, its relations named in Props and its sub-queries. */
    private Map<String, Object> render(Res r, Element query, Ctx ctx) {
        Options options = Options.of(query);
        Map<String, Object> all = plain(r, ctx);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", r.id());
        List<String> props = options.props();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            if (props == null || props.contains(e.getKey())) out.put(e.getKey(), e.getValue());
        }
        if (props != null) {
            for (String p : props) {
                if (RELATIONS.contains(p) && !out.containsKey(p)) {
                    List<Res> related = related(r, p, ctx);
                    if (related != null) {
                        List<Object> list = new ArrayList<>();
                        for (Res x : related) list.add(plainWithOwned(x, ctx));
                        out.put(p, Catalog.list(singular(p), list));
                    }
                }
            }
        }
        Element subQueries = child(query, "SubQueries");
        for (Element sub : children(subQueries, "SubQuery")) {
            String relation = sub.getAttribute("relationName");
            List<Res> related = related(r, relation, ctx);
            if (related == null) continue;
            out.put(relation, collection(singular(relation), related, sub, ctx));
        }
        return out;
    }

    /** A related resource as embedded through Props: plain props, a title with its contents, an event with its titles. */
    private Map<String, Object> plainWithOwned(Res r, Ctx ctx) {
        Map<String, Object> props = plain(r, ctx);
        if (r.type().equals("Event")) {
            List<Object> titles = new ArrayList<>();
            for (Res t : related(r, "Titles", ctx)) titles.add(plain(t, ctx));
            if (!titles.isEmpty()) props.put("Titles", Catalog.list("Title", titles));
        }
        if (r.type().equals("Title")) {
            List<Object> contents = state.catalog().contents(Json.object(r.source()));
            if (!contents.isEmpty()) props.put("Contents", Catalog.list("Content", contents));
        }
        return props;
    }

    static String singular(String relation) {
        return switch (relation) {
            case "Channels" -> "Channel";
            case "Events", "Pf" -> "Event";
            case "Titles" -> "Title";
            case "Contents" -> "Content";
            case "Products" -> "Product";
            case "ParentRecordings", "Recordings" -> "Recording";
            default -> relation.endsWith("s") ? relation.substring(0, relation.length() - 1) : relation;
        };
    }

    /** The resources a relation of r leads to; null when r has no such relation. */
    private List<Res> related(Res r, String relation, Ctx ctx) {
        Catalog catalog = state.catalog();
        List<Res> out = new ArrayList<>();
        switch (r.type() + "." + relation) {
            case "Channel.Events": {
                String id = r.id();
                Instant from = ctx.now.minus(WINDOW_DAYS, ChronoUnit.DAYS), to = ctx.now.plus(WINDOW_DAYS, ChronoUnit.DAYS);
                for (Catalog.Event e : catalog.events(id, from, to)) out.add(new Res("Event", e.id(), e));
                return out;
            }
            case "Channel.Pf": {
                // present and following: the event on air now and the one after it
                List<Catalog.Event> now = catalog.events(r.id(), ctx.now, ctx.now.plus(1, ChronoUnit.DAYS));
                for (Catalog.Event e : now.subList(0, Math.min(2, now.size()))) out.add(new Res("Event", e.id(), e));
                return out;
            }
            case "Event.Titles": {
                Catalog.Event e = (Catalog.Event) r.source();
                if (e.title() == null) return out;
                // an airing that has begun can be restarted: its title holds the airing's restart content
                Map<String, Object> title = e.title();
                if (!e.start().isAfter(ctx.now)) {
                    title = new java.util.LinkedHashMap<>(title);
                    title.put("restartOf", e.id());
                }
                out.add(new Res("Title", Json.string(e.title(), "id"), title));
                return out;
            }
            case "Event.Channels": {
                Catalog.Event e = (Catalog.Event) r.source();
                out.add(new Res("Channel", Json.string(e.channel(), "id"), e.channel()));
                return out;
            }
            case "Title.Events": {
                Instant from = ctx.now.minus(WINDOW_DAYS, ChronoUnit.DAYS), to = ctx.now.plus(WINDOW_DAYS, ChronoUnit.DAYS);
                for (Catalog.Event e : catalog.airings(r.id(), from, to)) out.add(new Res("Event", e.id(), e));
                return out;
            }
            case "Title.Contents": {
                for (Object c : catalog.contents(Json.object(r.source()))) {
                    out.add(new Res("Content", Json.string(Json.object(c), "id"), c));
                }
                return out;
            }
            case "Recording.Events", "Recording.Titles", "Recording.Channels", "Recording.Profiles", "Recording.ParentRecordings":
                return recordings.related(Json.object(r.source()), relation, this, ctx);
            default:
                return null;
        }
    }

    // ---- actions ----

    private Map<String, Object> action(Element query, Ctx ctx) {
        String type = query.getAttribute("resourceType");
        String id = query.getAttribute("resourceId");
        String action = query.getAttribute("actionName");
        Catalog catalog = state.catalog();
        List<String> resources = new ArrayList<>();
        Map<String, Map<String, String>> resourceArguments = new LinkedHashMap<>();
        for (Element res : children(child(query, "Resources"), "Resource")) {
            String rid = res.getAttribute("id");
            resources.add(rid);
            Map<String, String> args = new LinkedHashMap<>();
            for (Element a : children(child(res, "Arguments"), "Argument")) args.put(a.getAttribute("name"), text(a));
            resourceArguments.put(rid, args);
        }
        Map<String, String> arguments = new LinkedHashMap<>();
        for (Element a : children(child(query, "Arguments"), "Argument")) arguments.put(a.getAttribute("name"), text(a));

        if (type.equals("Recording")) return recordings.action(action, id, arguments, resources, resourceArguments, ctx, this);

        synchronized (state) {
            Catalog.ProfileData data = ctx.requireData();
            switch (action) {
                case "AddToFavorites", "DeleteFromFavorites" -> {
                    requireChannel(catalog, id);
                    if (action.startsWith("Add")) data.favourites.add(id); else data.favourites.remove(id);
                }
                case "AddToBlockedChannelList", "DeleteFromBlockedChannelList" -> {
                    for (String c : resources.isEmpty() ? List.of(id) : resources) {
                        requireChannel(catalog, c);
                        if (action.startsWith("Add")) data.blocked.add(c); else data.blocked.remove(c);
                    }
                }
                case "SetPersonalChannelNumbers" -> {
                    for (String c : resources) {
                        requireChannel(catalog, c);
                        String number = resourceArguments.get(c).get("PersonalChannelNumber");
                        try {
                            data.personalNumbers.put(c, Integer.parseInt(number));
                        } catch (NumberFormatException e) {
                            throw new Refusal(400, "ERestServiceError", "PersonalChannelNumber " + number + " is not a number");
                        }
                    }
                }
                case "DeletePersonalChannelNumbers" -> {
                    for (String c : resources) data.personalNumbers.remove(c);
                }
                case "AddToReminders", "DeleteFromReminders" -> {
                    Catalog.Event e = catalog.event(id);
                    if (e == null) throw new Refusal(404, "ERestServiceResourceNotFound", "No Event " + id);
                    if (action.startsWith("Add")) {
                        if (!e.start().isAfter(ctx.now)) throw new Refusal(400, "ERestServiceError", "Event " + id + " has started");
                        data.reminders.add(id);
                    } else {
                        data.reminders.remove(id);
                    }
                }
                case "AddToWishList", "DeleteFromWishList" -> {
                    if (!catalog.titles.containsKey(id)) throw new Refusal(404, "ERestServiceResourceNotFound", "No Title " + id);
                    if (action.startsWith("Add")) data.wishlist.add(id); else data.wishlist.remove(id);
                }
                case "SetBookmark" -> {
                    String position = arguments.get("Position");
                    try {
                        data.bookmarks.put(id, (int) Long.parseLong(position));
                    } catch (NumberFormatException e) {
                        throw new Refusal(400, "ERestServiceError", "Position " + position + " is not a number");
                    }
                }
                default -> throw new Refusal(400, "ERestServiceError", "Unknown action " + action + " on " + type);
            }
        }
        return Json.of("msge", action + " done");
    }

    private static void requireChannel(Catalog catalog, String id) {
        if (!catalog.channelsById.containsKey(id)) throw new Refusal(404, "ERestServiceResourceNotFound", "No Channel " + id);
    }

    /** The event resource of an airing, for other parts (recordings). */
    Res eventRes(Catalog.Event e) {
        return new Res("Event", e.id(), e);
    }

}
