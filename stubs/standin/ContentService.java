/*
 * Stand-in back end (test code only): stands in for the content calls of the mediation layer
 * (FML: getConsolidatedPage, getChannelPage, getRelatedContent, getConsolidatedContentList,
 * search, autocomplete, getContentDetails, getProvidersResources and the traxis/web?output=json
 * pass-through) and for the Traxis publisher (https://publisher.example/traxis/web/: queries,
 * playback sessions Session/Props/Playlist, KeepAlive, Pause, Play, DELETE), and serves the
 * pictures (/images/...png, a plain colour) and streams (/streams/.../index.m3u8, HLS playlists,
 * and their segments seg-N.ts, made by Segments) that its answers point to. Pages and their
 * sections come from "pages" of the data file: a
 * section lists "titles", a "genre", the profile's "wishlist", what is on now ("onNow", only the
 * profile's favourite channels with "favourites"), the titles the profile began watching
 * ("continueWatching") or subscription "products"; its "widget" adds to the widget parameters (a
 * "see all" link). A product's id is also the page of that subscription. Lists offer the facets
 * "sort" and "genre", which narrow and order them when the request names them. A section's
 * "versions" lists works by their versions' title ids: each is one canonical item linking them.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class ContentService {
    private static final int DEFAULT_SECTION_SIZE = 20;
    private static final Pattern SESSION_PATH = Pattern.compile("/traxis/web/Session/([^/?]+)(/(KeepAlive|Pause|Play)/props/State)?/?");

    private final State state;
    private final Traxis traxis;

    ContentService(State state) {
        this.state = state;
        this.traxis = new Traxis(state, new Recordings(state));
    }

    // ---------------------------------------------------------------- FML

    /** An FML content endpoint (path after /fml/prod/), for a known session; null when not served. */
    Http.Reply fml(String endpoint, Http.Request request, State.Session session) {
        try {
            switch (endpoint) {
                case "traxis/web":
                    return Http.Reply.json(traxis.answer(request.body, session));
                case "getConsolidatedPage":
                    return Http.Reply.json(page(request, session));
                case "getChannelPage":
                    return Http.Reply.json(channelPage(request, session));
                case "getRelatedContent":
                    return Http.Reply.json(relatedPage(request, session));
                case "getConsolidatedContentList":
                    return Http.Reply.json(contentList(request, session));
                case "search":
                    return Http.Reply.json(search(request, session));
                case "autocomplete":
                    return Http.Reply.json(autocomplete(request));
                case "getContentDetails":
                    return Http.Reply.json(contentDetails(request, session));
                case "getProvidersResources":
                    return Http.Reply.json(providers());
                default:
                    return null;
            }
        } catch (Traxis.Refusal r) {
            return endpoint.equals("traxis/web")
                    ? Http.traxisError(r, request)
                    : Http.fmlError(r.status, r.internalError, r.getMessage(), request);
        }
    }

    /** The profile a content call names (query "profile"), which must be the session account's. */
    private Map<String, Object> profile(Http.Request request, State.Session session) {
        String id = request.query.get("profile");
        if (id == null || id.isEmpty() || id.equals("0")) return null;
        synchronized (state) {
            Map<String, Object> p = session.account.profile(id);
            if (p == null) throw new Traxis.Refusal(400, "EInvalidProfileId", "Profile " + id + " is not one of this customer's");
            return Json.copy(p);
        }
    }

    private Catalog.ProfileData data(Map<String, Object> profile) {
        return profile == null ? null : state.profileData(Json.string(profile, "id"));
    }

    /** What a kid profile may see: titles of the kids genres of the data file. */
    private boolean allowed(Map<String, Object> title, Map<String, Object> profile) {
        if (title == null) return false;
        if (profile == null || !Boolean.TRUE.equals(profile.get("isKid"))) return true;
        List<Object> kidsGenres = Json.list(state.data("kidsGenres"));
        for (Object g : Json.list(title.get("genres"))) if (kidsGenres.contains(g)) return true;
        return false;
    }

    /** One entry of a section: a title (video on demand) or an airing (broadcast programme). */
    private record Entry(String type, String id, Map<String, Object> item) {}

    private Entry titleEntry(Map<String, Object> t, Catalog.ProfileData data, Instant now) {
        Catalog catalog = state.catalog();
        if (!Json.object(t.get("vod")).isEmpty()) return new Entry("VIDEO_CONTENT", Json.string(t, "id"), vodItem(t, data));
        List<Catalog.Event> airings = catalog.airings(Json.string(t, "id"), now.minus(3, ChronoUnit.HOURS), now.plus(7, ChronoUnit.DAYS));
        for (Catalog.Event e : airings) {
            if (e.end().isAfter(now)) return new Entry("VIDEO_PROGRAM", e.id(), programItem(e, data));
        }
        return null;
    }

    /** A video-on-demand title as the mediation layer writes an item (JaltenixItem). */
    private Map<String, Object> vodItem(Map<String, Object> t, Catalog.ProfileData data) {
        Catalog catalog = state.catalog();
        Map<String, Object> item = catalog.title(t, data);
        item.put("IsAvailable", true);
        item.put("AvailabilityStart", "2020-01-01T00:00:00Z");
        item.put("AvailabilityEnd", "2099-12-31T23:59:59Z");
        item.put("IsViewableOnCpe", true);
        item.put("IsHD", true);
        item.put("Type", "VIDEO_CONTENT");
        List<Object> contents = catalog.contents(t);
        item.put("Contents", Catalog.list("Content", contents));
        if (!contents.isEmpty()) item.put("EntitlementState", Json.object(contents.get(0)).get("EntitlementState"));
        List<Object> channels = catalog.subscriptionChannels(t);
        if (!channels.isEmpty()) item.put("Channels", Catalog.list("Channel", channels));
        Object trailer = Json.object(t.get("vod")).get("trailer");
        if (trailer != null) item.put("PreviewContents", Catalog.list("Content", List.of(Json.of("id", trailer, "IsViewableOnCpe", true))));
        return item;
    }

    /** An airing as the mediation layer writes an item: the event with its title and channel. */
    private Map<String, Object> programItem(Catalog.Event e, Catalog.ProfileData data) {
        Catalog catalog = state.catalog();
        Map<String, Object> title = catalog.title(e.title(), data);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", e.id());
        item.put("Name", title.get("Name"));
        item.put("EpisodeName", title.get("EpisodeName"));
        item.put("ShortSynopsis", title.get("ShortSynopsis"));
        item.put("LongSynopsis", title.get("LongSynopsis"));
        item.put("Pictures", title.get("Pictures"));
        item.put("Genres", title.get("Genres"));
        if (title.get("MinimumAge") != null) item.put("MinimumAge", title.get("MinimumAge"));
        item.put("DurationInSeconds", e.seconds());
        item.put("AvailabilityStart", Catalog.TIME.format(e.start()));
        item.put("AvailabilityEnd", Catalog.TIME.format(e.end()));
        item.put("StartTime", Catalog.TIME.format(e.start()));
        item.put("EndTime", Catalog.TIME.format(e.end()));
        item.put("IsAvailable", true);
        item.put("IsRecorded", state.recorded(data, e));
        item.put("OnReminders", data != null && data.reminders.contains(e.id()));
        item.put("Type", "VIDEO_PROGRAM");
        item.put("Titles", Catalog.list("Title", List.of(title)));
        item.put("Channels", Catalog.list("Channel", List.of(catalog.channel(e.channel(), data))));
        if (catalog.catchupTitle(Catalog.CATCHUP_TITLE + e.id(), Instant.now()) != null) item.put("SoftLinks", Catalog.softLinks(Catalog.CATCHUP_TITLE + e.id()));
        item.values().removeIf(java.util.Objects::isNull);
        return item;
    }

    /** A subscription as the mediation layer writes it, as an item and as a page's resource. */
    private Map<String, Object> subscription(String productId) {
        Catalog catalog = state.catalog();
        Map<String, Object> p = catalog.products.get(productId);
        if (p == null) throw new IllegalStateException("no product " + productId);
        Map<String, Object> item = catalog.product(productId);
        item.put("Type", "Subscription");
        item.put("IsAvailable", true);
        item.put("ShortSynopsis", p.get("synopsis"));
        item.put("Pictures", catalog.pictures(productId, List.of("Wallpaper0", "ProgInfoLogo0", "Landscape0", "Poster")));
        item.put("Deeplink", "tvplusapp://SUBSCRIPTION/" + productId);
        item.put("CommercialLink", p.get("link"));
        Set<String> genres = new LinkedHashSet<>();
        for (Map<String, Object> c : catalog.channels) {
            if (!Json.list(c.get("products")).contains(productId)) continue;
            Catalog.Event e = catalog.eventAt(Json.string(c, "id"), Instant.now());
            if (e != null) genres.addAll(Json.list(e.title().get("genres")).stream().map(String::valueOf).toList());
        }
        item.put("PackageGenres", String.join(", ", genres));
        return item;
    }

    /** The page of a subscription: what is on now on its channels, and its titles on demand. */
    private Map<String, Object> subscriptionPage(String productId, Map<String, Object> profile, int max) {
        Catalog catalog = state.catalog();
        Catalog.ProfileData data = data(profile);
        Instant now = Instant.now();
        List<Entry> onNow = new ArrayList<>();
        List<Entry> onDemand = new ArrayList<>();
        for (Map<String, Object> c : catalog.channels) {
            if (!Json.list(c.get("products")).contains(productId)) continue;
            Catalog.Event e = catalog.eventAt(Json.string(c, "id"), now);
            if (e != null && allowed(e.title(), profile)) onNow.add(new Entry("VIDEO_PROGRAM", e.id(), programItem(e, data)));
        }
        for (Map<String, Object> t : catalog.titles.values()) {
            if (Json.list(Json.object(t.get("vod")).get("products")).contains(productId) && allowed(t, profile)) onDemand.add(titleEntry(t, data, now));
        }
        String name = String.valueOf(catalog.products.get(productId).get("name"));
        List<Object> items = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        List<Object> sections = new ArrayList<>();
        // Rails of cards: a subscription page's "Items" sections show only a picture.
        Map<String, Object> rail = Json.of("railImagePostion", "Logo");
        if (!onNow.isEmpty()) sections.add(section(Json.of("id", productId + "-onnow", "name", "On now in " + name, "widget", rail), onNow, max, items, ids));
        if (!onDemand.isEmpty()) sections.add(section(Json.of("id", productId + "-vod", "name", "On demand in " + name, "widget", rail), onDemand, max, items, ids));
        return Json.of("sessionId", "fml-" + state.newId(6), "trackId", "trk-" + state.newId(4), "title", name,
                "highlighters", Json.of("pageLevel", "L2"), "sections", sections, "items", items,
                "resources", List.of(subscription(productId)), "giftProducts", List.of());
    }

    /** The title of an entry (a title on demand or an airing's). */
    private Map<String, Object> titleOf(Entry e) {
        Catalog catalog = state.catalog();
        Catalog.Event event = catalog.event(e.id());
        return event != null ? event.title() : Json.object(catalog.titles.get(e.id()));
    }

    /** The facets a list offers: its sort orders and the genres of its entries (request keys "sort", "genre"). */
    private List<Object> facets(List<Entry> entries) {
        Set<String> genres = new java.util.TreeSet<>();
        for (Entry e : entries) for (Object g : Json.list(titleOf(e).get("genres"))) genres.add(String.valueOf(g));
        List<Object> genreOptions = new ArrayList<>();
        for (String g : genres) genreOptions.add(Json.of("name", g, "filtercode", g));
        return List.of(Json.of("name", "sort", "filterType", "sort", "arrayFacet", List.of(
                        Json.of("name", "A to Z", "filtercode", "sort=name"),
                        Json.of("name", "Z to A", "filtercode", "sort=-name"),
                        Json.of("name", "Newest first", "filtercode", "sort=-date"))),
                Json.of("name", "genre", "filterType", "array", "arrayFacet", genreOptions));
    }

    /** The entries of a section of the data file, for a profile. */
    private List<Entry> entries(Map<String, Object> section, Map<String, Object> profile, Instant now) {
        Catalog catalog = state.catalog();
        Catalog.ProfileData data = data(profile);
        List<Entry> out = new ArrayList<>();
        if (Boolean.TRUE.equals(section.get("onNow"))) {
            for (Map<String, Object> c : catalog.channels) {
                if (Boolean.TRUE.equals(c.get("isAdult")) && profile != null && Boolean.TRUE.equals(profile.get("isKid"))) continue;
                if (Boolean.TRUE.equals(section.get("favourites")) && (data == null || !data.favourites.contains(Json.string(c, "id")))) continue;
                Catalog.Event e = catalog.eventAt(Json.string(c, "id"), now);
                if (e != null && allowed(e.title(), profile)) out.add(new Entry("VIDEO_PROGRAM", e.id(), programItem(e, data)));
            }
            return out;
        }
        List<Map<String, Object>> titles = new ArrayList<>();
        if (section.get("titles") != null) {
            for (Object id : Json.list(section.get("titles"))) {
                Map<String, Object> t = catalog.titles.get(String.valueOf(id));
                if (t == null) throw new IllegalStateException("section " + section.get("id") + " names no title " + id);
                titles.add(t);
            }
        } else if (section.get("genre") != null) {
            for (Map<String, Object> t : catalog.titles.values()) {
                if (Json.list(t.get("genres")).contains(section.get("genre"))) titles.add(t);
            }
        } else if (Boolean.TRUE.equals(section.get("wishlist")) && data != null) {
            for (String id : data.wishlist) if (catalog.titles.get(id) != null) titles.add(catalog.titles.get(id));
        } else if (Boolean.TRUE.equals(section.get("continueWatching")) && data != null) {
            for (String id : data.bookmarks.keySet()) if (catalog.titles.get(id) != null) titles.add(catalog.titles.get(id));
        } else if (section.get("products") != null) {
            for (Object id : Json.list(section.get("products"))) out.add(new Entry("SUBSCRIPTION", String.valueOf(id), subscription(String.valueOf(id))));
        } else if (section.get("versions") != null) {
            // Each entry lists the versions of one work: a canonical item that links them.
            for (Object work : Json.list(section.get("versions"))) {
                List<Entry> linked = new ArrayList<>();
                for (Object id : Json.list(work)) {
                    Map<String, Object> t = catalog.titles.get(String.valueOf(id));
                    Entry entry = allowed(t, profile) ? titleEntry(t, data, now) : null;
                    if (entry != null) linked.add(entry);
                }
                if (!linked.isEmpty()) out.add(new Entry("VIDEO_CANONICAL", "cn-" + linked.get(0).id(), Json.of("linked", linked)));
            }
        }
        for (Map<String, Object> t : titles) {
            if (!allowed(t, profile)) continue;
            Entry entry = titleEntry(t, data, now);
            if (entry != null) out.add(entry);
        }
        return out;
    }

    /** A section as the app reads it (RailSection), with its items' references. */
    private Map<String, Object> section(Map<String, Object> s, List<Entry> entries, int max, List<Object> items, Set<String> itemIds) {
        List<Object> refs = new ArrayList<>();
        int position = 0;
        for (Entry e : entries) {
            if (position >= max) break;
            refs.add(Json.of("itemType", e.type(), "itemIds", Json.of("Jaltenix", e.id(), "CW", e.id()),
                    "position", position++, "trackId", "trk-" + s.get("id") + "-" + position));
            if (e.type().equals("VIDEO_CANONICAL")) {
                List<Object> linked = new ArrayList<>();
                for (Object o : Json.list(e.item().get("linked"))) {
                    Entry v = (Entry) o;
                    linked.add(Json.of("itemType", v.type(), "itemIds", Json.of("Jaltenix", v.id(), "CW", v.id()), "position", linked.size()));
                    if (itemIds.add(v.id())) items.add(v.item());
                }
                Json.object(refs.get(refs.size() - 1)).put("linkedItems", linked);
            } else if (itemIds.add(e.id())) items.add(e.item());
        }
        Map<String, Object> params = Json.of("sectionName", s.get("name"), "thumbnailOrientation",
                s.getOrDefault("orientation", Boolean.TRUE.equals(s.get("onNow")) ? "horizontal" : "vertical"),
                "railImagePostion", "Items", "leaf", true, "isPlaceholder", false, "autoLoad", true,
                "infiniteScroll", entries.size() > max, "mustDisplayHelpText", false, "mustDisplayKidsPicto", false,
                "actionButton", entries.size() > max ? "SEE_ALL" : null, "actionItem", s.get("actionItem"));
        params.putAll(Json.object(s.get("widget")));
        return Json.of("sectionId", s.get("id"), "sectionName", s.get("name"), "trackId", "trk-" + s.get("id"),
                "items", refs, "widget", Json.of("widgetUuid", "widget-" + s.get("id"), "widgetParams", params),
                "highlighters", Json.of("defaultFocus", String.valueOf(Boolean.TRUE.equals(s.get("defaultFocus")))));
    }

    /** A page as the app reads it (ConsolidatedPage). */
    private Map<String, Object> pageOf(String title, String level, List<Map<String, Object>> sections,
                                       Map<String, Object> profile, int max) {
        Instant now = Instant.now();
        List<Object> items = new ArrayList<>();
        Set<String> itemIds = new LinkedHashSet<>();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : sections) {
            out.add(section(s, entries(s, profile, now), max, items, itemIds));
        }
        return Json.of("sessionId", "fml-" + state.newId(6), "trackId", "trk-" + state.newId(4), "title", title,
                "highlighters", Json.of("pageLevel", level), "sections", out, "items", items,
                "resources", List.of(), "giftProducts", List.of());
    }

    private Map<String, Object> page(Http.Request request, State.Session session) {
        String uxref = request.query.get("uxref");
        Map<String, Object> page = Json.object(Json.object(state.data("pages")).get(uxref));
        if (page.isEmpty() && state.catalog().products.containsKey(uxref)) {
            return subscriptionPage(uxref, profile(request, session), intParam(request, "maxItemsPerSection", DEFAULT_SECTION_SIZE));
        }
        if (page.isEmpty()) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No page " + uxref);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Object s : Json.list(page.get("sections"))) sections.add(Json.object(s));
        return pageOf(Json.string(page, "title"), Json.string(page, "level") == null ? "L1" : Json.string(page, "level"),
                sections, profile(request, session), intParam(request, "maxItemsPerSection", DEFAULT_SECTION_SIZE));
    }

    private Map<String, Object> channelPage(Http.Request request, State.Session session) {
        Catalog catalog = state.catalog();
        String channelId = request.query.get("channelID");
        Map<String, Object> channel = catalog.channelsById.get(channelId);
        if (channel == null) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No channel " + channelId);
        Map<String, Object> profile = profile(request, session);
        Catalog.ProfileData data = data(profile);
        Instant now = Instant.now();
        List<Entry> upcoming = new ArrayList<>();
        for (Catalog.Event e : catalog.events(channelId, now, now.plus(1, ChronoUnit.DAYS))) {
            if (allowed(e.title(), profile)) upcoming.add(new Entry("VIDEO_PROGRAM", e.id(), programItem(e, data)));
        }
        Map<String, Object> section = Json.of("id", "channel-" + channelId + "-next", "name", String.valueOf(channel.get("name")));
        int max = intParam(request, "maxItemsPerSection", DEFAULT_SECTION_SIZE);
        List<Object> items = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        List<Object> sections = new ArrayList<>(List.of(section(section, upcoming, max, items, ids)));
        // a channel with catch-up: what it aired that is offered again
        List<Entry> replays = new ArrayList<>();
        for (Catalog.Event e : catalog.replays(channelId, now)) {
            if (allowed(e.title(), profile)) replays.add(new Entry("VIDEO_PROGRAM", e.id(), programItem(e, data)));
        }
        if (!replays.isEmpty()) sections.add(section(Json.of("id", "channel-" + channelId + "-replay", "name", "Replay"), replays, max, items, ids));
        return Json.of("sessionId", "fml-" + state.newId(6), "title", channel.get("name"),
                "highlighters", Json.of("pageLevel", "L2"), "sections", sections, "items", items,
                "resources", List.of(), "giftProducts", List.of());
    }

    private Map<String, Object> relatedPage(Http.Request request, State.Session session) {
        Catalog catalog = state.catalog();
        String id = request.query.get("itemSCid");
        Map<String, Object> title = catalog.titles.get(id);
        Catalog.Event event = catalog.event(id);
        if (title == null && event != null) title = event.title();
        Map<String, Object> profile = profile(request, session);
        Catalog.ProfileData data = data(profile);
        Instant now = Instant.now();
        List<Map<String, Object>> sectionDefs = new ArrayList<>();
        List<List<Entry>> sectionEntries = new ArrayList<>();
        if (title != null) {
            List<Object> genres = Json.list(title.get("genres"));
            List<Entry> like = new ArrayList<>();
            for (Map<String, Object> t : catalog.titles.values()) {
                if (t == title || !allowed(t, profile)) continue;
                boolean shared = false;
                for (Object g : Json.list(t.get("genres"))) if (genres.contains(g)) shared = true;
                if (!shared) continue;
                Entry e = titleEntry(t, data, now);
                if (e != null) like.add(e);
            }
            sectionDefs.add(Json.of("id", "related-" + id, "name", "More like this"));
            sectionEntries.add(like);
        }
        String channelId = request.query.get("channelID");
        if (channelId != null && catalog.channelsById.containsKey(channelId)) {
            List<Entry> next = new ArrayList<>();
            for (Catalog.Event e : catalog.events(channelId, now, now.plus(12, ChronoUnit.HOURS))) {
                if (allowed(e.title(), profile)) next.add(new Entry("VIDEO_PROGRAM", e.id(), programItem(e, data)));
            }
            sectionDefs.add(Json.of("id", "next-" + channelId, "name", "Next on " + catalog.channelsById.get(channelId).get("name")));
            sectionEntries.add(next);
        }
        int max = intParam(request, "maxItemsPerSection", DEFAULT_SECTION_SIZE);
        List<Object> items = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        List<Object> sections = new ArrayList<>();
        for (int i = 0; i < sectionDefs.size(); i++) sections.add(section(sectionDefs.get(i), sectionEntries.get(i), max, items, ids));
        return Json.of("sessionId", "fml-" + state.newId(6), "title", title == null ? null : title.get("name"),
                "highlighters", Json.of("pageLevel", "L3"), "sections", sections, "items", items,
                "resources", List.of(), "giftProducts", List.of());
    }

    /** A list (ConsolidatedList) of entries, one page of it. */
    private Map<String, Object> listOf(List<Entry> entries, Http.Request request) {
        int size = Math.max(1, intParam(request, "size", DEFAULT_SECTION_SIZE));
        int page = Math.max(1, intParam(request, "page", 1));
        int offset = Math.min(entries.size(), (page - 1) * size);
        List<Entry> slice = entries.subList(offset, Math.min(entries.size(), offset + size));
        List<Object> refs = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        int position = offset;
        for (Entry e : slice) {
            refs.add(Json.of("itemType", e.type(), "itemIds", Json.of("Jaltenix", e.id(), "CW", e.id()), "position", position++));
            items.add(e.item());
        }
        return Json.of("sessionId", "fml-" + state.newId(6), "trackId", "trk-" + state.newId(4),
                "hasMore", offset + slice.size() < entries.size(), "estimatedMatches", entries.size(),
                "size", slice.size(), "offset", offset, "searchresults", refs, "items", items,
                "facets", List.of(), "sortings", List.of(), "defaultSorting", List.of(), "giftProducts", List.of());
    }

    private Map<String, Object> contentList(Http.Request request, State.Session session) {
        String uxref = request.query.get("uxref");
        Map<String, Object> profile = profile(request, session);
        Map<String, Object> section = null;
        for (Object p : Json.object(state.data("pages")).values()) {
            for (Object s : Json.list(Json.object(p).get("sections"))) {
                if (uxref != null && uxref.equals(Json.string(Json.object(s), "id"))) section = Json.object(s);
            }
        }
        String category = firstNonEmpty(request.query.get("category"), request.query.get("subcategory"), request.query.get("contentType"));
        if (section == null && category != null) section = Json.of("id", "genre-" + category, "genre", category);
        if (section == null) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No list " + uxref);
        List<Entry> entries = entries(section, profile, Instant.now());
        List<Object> facets = facets(entries);
        String genre = request.query.get("genre");
        if (genre != null) entries.removeIf(e -> !Json.list(titleOf(e).get("genres")).contains(genre));
        String sort = request.query.get("sort");
        if (sort != null && (sort.toLowerCase(Locale.ROOT).contains("name") || sort.endsWith("date"))) {
            java.util.Comparator<Entry> order = sort.endsWith("date")
                    ? java.util.Comparator.comparing(e -> String.valueOf(titleOf(e).get("productionDate")))
                    : (a, b) -> String.valueOf(a.item().get("Name")).compareToIgnoreCase(String.valueOf(b.item().get("Name")));
            entries.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        Map<String, Object> list = listOf(entries, request);
        list.put("facets", facets);
        return list;
    }

    private Map<String, Object> search(Http.Request request, State.Session session) {
        String query = request.query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> profile = profile(request, session);
        Catalog.ProfileData data = data(profile);
        List<Entry> entries = new ArrayList<>();
        Instant now = Instant.now();
        if (!query.isEmpty()) {
            for (Map<String, Object> t : state.catalog().titles.values()) {
                if (!allowed(t, profile) || !matches(t, query)) continue;
                Entry e = titleEntry(t, data, now);
                if (e != null) entries.add(e);
            }
        }
        return listOf(entries, request);
    }

    private static boolean matches(Map<String, Object> t, String query) {
        StringBuilder text = new StringBuilder();
        text.append(t.get("name")).append(' ').append(t.get("synopsis")).append(' ').append(t.get("episodeName"));
        for (Object a : Json.list(t.get("actors"))) text.append(' ').append(a);
        for (Object d : Json.list(t.get("directors"))) text.append(' ').append(d);
        return text.toString().toLowerCase(Locale.ROOT).contains(query);
    }

    private Map<String, Object> autocomplete(Http.Request request) {
        String query = request.query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        Set<String> hits = new LinkedHashSet<>();
        if (!query.isEmpty()) {
            for (Map<String, Object> t : state.catalog().titles.values()) {
                String name = Json.string(t, "name");
                if (name != null && startsAWord(name, query)) hits.add(name);
                for (Object a : Json.list(t.get("actors"))) if (startsAWord(String.valueOf(a), query)) hits.add(String.valueOf(a));
            }
        }
        List<Object> list = new ArrayList<>();
        for (String h : hits) if (list.size() < 10) list.add(Json.of("hit", h));
        return Json.of("sessionId", "fml-" + state.newId(6), "trackId", "trk-" + state.newId(4),
                "query", request.query.get("query"), "hits", Json.of("ActorsLastNameFirstArray", list));
    }

    /** True when a word of the text (or the text) starts with the query, ignoring case. */
    private static boolean startsAWord(String text, String query) {
        String t = text.toLowerCase(Locale.ROOT);
        if (t.startsWith(query)) return true;
        for (String word : t.split("[^\\p{L}\\p{N}]+")) if (word.startsWith(query)) return true;
        return false;
    }

    private Map<String, Object> contentDetails(Http.Request request, State.Session session) {
        Catalog catalog = state.catalog();
        String id = request.query.get("itemSCid");
        Map<String, Object> profile = profile(request, session);
        Catalog.ProfileData data = data(profile);
        Catalog.Event e = catalog.event(id);
        if (e != null) return programItem(e, data);
        Map<String, Object> t = catalog.titles.get(id);
        if (t == null) t = catalog.catchupTitle(id, Instant.now());
        if (t == null) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No item " + id);
        if (!Json.object(t.get("vod")).isEmpty()) return vodItem(t, data);
        Entry entry = titleEntry(t, data, Instant.now());
        if (entry == null) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "Item " + id + " is not on offer");
        return entry.item();
    }

    private Map<String, Object> providers() {
        Catalog catalog = state.catalog();
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> t : catalog.titles.values()) if (t.get("provider") != null) names.add(String.valueOf(t.get("provider")));
        List<Object> list = new ArrayList<>();
        for (String n : names) {
            list.add(Json.of("ContentProvider", n, "Pictures", catalog.pictures("provider-" + n.replaceAll("[^A-Za-z0-9]", ""),
                    List.of("CPL_lt_backgnd", "CPL_dk_backgnd"))));
        }
        return Json.of("ContentProviders", list);
    }

    // ---------------------------------------------------------------- publisher host

    /** A request on the publisher host (Traxis, pictures, streams); null when not served. */
    Http.Reply traxis(Http.Request request) {
        if (request.method.equals("GET") && request.path.startsWith("/images/")) return image(request.path);
        if (request.method.equals("GET") && request.path.startsWith("/streams/")) return stream(request.path);
        try {
            if (request.path.equals("/traxis/web/") || request.path.equals("/traxis/web")) {
                if (!request.method.equals("POST")) return null;
                return Http.Reply.json(traxis.answer(request.body, requireSession(request)));
            }
            if (request.path.equals("/traxis/web/Session/Props/Playlist")) {
                return Http.Reply.json(createSession(request, requireSession(request)));
            }
            Matcher m = SESSION_PATH.matcher(request.path);
            if (m.matches()) return playbackSession(request, m.group(1), m.group(3));
            return null;
        } catch (Traxis.Refusal r) {
            return Http.traxisError(r, request);
        }
    }

    private State.Session requireSession(Http.Request request) {
        State.Session session = state.session(request.cookie("JSESSIONID"));
        if (session == null) throw new Traxis.Refusal(401, "EAuthenticationFailed", "Session unknown or expired");
        return session;
    }

    /** A playback session for a channel (live) or a content (video on demand). */
    private Map<String, Object> createSession(Http.Request request, State.Session session) {
        Catalog catalog = state.catalog();
        org.w3c.dom.Element body = Traxis.parse(request.body);
        String channelId = Traxis.text(Traxis.child(body, "ChannelId"));
        String contentId = Traxis.text(Traxis.child(body, "ContentId"));
        Map<String, Object> playlist;
        String sessionId = "ts-" + state.newId(8);
        if (channelId != null && !channelId.isEmpty()) {
            Map<String, Object> channel = catalog.channelsById.get(channelId);
            if (channel == null) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No Channel " + channelId);
            requireEntitled(catalog, channel.get("products"), "channel " + channelId);
            Map<String, Object> c = catalog.channel(channel, null);
            c.put("Value", catalog.channelStream(channelId));
            playlist = Json.of("id", "pl-" + sessionId, "Channel", c);
        } else if (contentId != null && contentId.startsWith(Catalog.RESTART)) {
            // a restart: the channel's stream, from the start of the airing
            Catalog.Event event = catalog.event(contentId.substring(Catalog.RESTART.length()));
            if (event == null) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No Content " + contentId);
            requireEntitled(catalog, event.channel().get("products"), "channel " + Json.string(event.channel(), "id"));
            playlist = Json.of("id", "pl-" + sessionId, "Asset", List.of(Json.of("Value", catalog.channelStream(Json.string(event.channel(), "id")))));
        } else if (contentId != null && !contentId.isEmpty()) {
            Map<String, Object> title = catalog.titleOfContent(contentId);
            if (title == null) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No Content " + contentId);
            // a trailer is free to watch
            if (!contentId.equals(Json.object(title.get("vod")).get("trailer"))) requireEntitled(catalog, Json.object(title.get("vod")).get("products"), "content " + contentId);
            playlist = Json.of("id", "pl-" + sessionId, "Asset", List.of(Json.of("Value", catalog.contentStream(contentId))));
        } else {
            throw new Traxis.Refusal(400, "ERestServiceError", "CreateSession names no ChannelId or ContentId");
        }
        synchronized (state) {
            state.playbackSessions.put(sessionId, Json.of("account", session.account.email,
                    "channel", channelId, "content", contentId, "state", "Playing", "position", 0L));
        }
        return Json.of("Session", Json.of("id", sessionId, "Playlist", playlist));
    }

    private static void requireEntitled(Catalog catalog, Object productIds, String what) {
        for (Object p : Json.list(productIds)) {
            if (Boolean.TRUE.equals(Json.object(catalog.products.get(String.valueOf(p))).get("entitled"))) return;
        }
        throw new Traxis.Refusal(401, "ENotAuthorized", "The customer is not entitled to " + what, "ENotEntitled");
    }

    private Http.Reply playbackSession(Http.Request request, String sessionId, String action) {
        String method = request.query.getOrDefault("Method", request.method).toUpperCase(Locale.ROOT);
        synchronized (state) {
            Map<String, Object> s = state.playbackSessions.get(sessionId);
            if (s == null) throw new Traxis.Refusal(400, "EInvalidSessionId", "No session " + sessionId);
            if (action == null) {
                if (!method.equals("DELETE")) return null;
                state.playbackSessions.remove(sessionId);
                return Http.Reply.empty();
            }
            String position = AtesService.element(request.body, "Position");
            if (position != null) {
                try {
                    s.put("position", Long.parseLong(position));
                } catch (NumberFormatException e) {
                    throw new Traxis.Refusal(400, "ERestServiceError", "Position " + position + " is not a number");
                }
            }
            if (action.equals("Pause")) s.put("state", "Paused");
            if (action.equals("Play")) s.put("state", "Playing");
            s.put("lastSeen", System.currentTimeMillis());
            return Http.Reply.empty();
        }
    }

    // ---------------------------------------------------------------- media

    /** A plain-colour PNG; posters stand up, the rest lie down. */
    private Http.Reply image(String path) {
        String name = path.substring("/images/".length());
        if (!name.endsWith(".png")) return null;
        boolean upright = name.contains("Poster") || name.contains("Vertical");
        BufferedImage img = new BufferedImage(upright ? 120 : 160, upright ? 180 : 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Http.Reply(200, "image/png", out.toByteArray());
    }

    /** HLS playlists: a master with two qualities, French and Dutch audio and subtitles; live has no end. */
    private Http.Reply stream(String path) {
        Matcher segment = Pattern.compile("/streams/(live|vod)/([^/]+)/seg-(\\d{1,12})\\.ts").matcher(path);
        if (segment.matches()) return segment(segment.group(1).equals("live"), segment.group(2), Long.parseLong(segment.group(3)));
        Matcher m = Pattern.compile("/streams/(live|vod)/([^/]+)/(index|video|audio-fr|audio-nl|subs-fr|subs-nl|video-hd)\\.m3u8").matcher(path);
        if (!m.matches()) return null;
        boolean live = m.group(1).equals("live");
        Catalog catalog = state.catalog();
        if (live ? !catalog.channelsById.containsKey(m.group(2)) : catalog.titleOfContent(m.group(2)) == null) return null;
        String type = "application/vnd.apple.mpegurl";
        if (m.group(3).equals("index")) {
            return new Http.Reply(200, type, String.join("\n",
                    "#EXTM3U",
                    "#EXT-X-VERSION:4",
                    "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Français\",LANGUAGE=\"fr\",DEFAULT=YES,URI=\"audio-fr.m3u8\"",
                    "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Nederlands\",LANGUAGE=\"nl\",DEFAULT=NO,URI=\"audio-nl.m3u8\"",
                    "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Français\",LANGUAGE=\"fr\",DEFAULT=NO,URI=\"subs-fr.m3u8\"",
                    "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Nederlands\",LANGUAGE=\"nl\",DEFAULT=NO,URI=\"subs-nl.m3u8\"",
                    "#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=960x540,AUDIO=\"aud\",SUBTITLES=\"sub\"",
                    "video.m3u8",
                    "#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080,AUDIO=\"aud\",SUBTITLES=\"sub\"",
                    "video-hd.m3u8", ""));
        }
        StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:4\n#EXT-X-TARGETDURATION:10\n");
        if (live) {
            long sequence = Instant.now().getEpochSecond() / 10;
            media.append("#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
            for (int i = 0; i < 3; i++) media.append("#EXTINF:10.0,\nseg-").append(sequence + i).append(".ts\n");
        } else {
            Map<String, Object> title = catalog.titleOfContent(m.group(2));
            long seconds = Math.max(60, Json.number(title, "durationMinutes", 1) * 60);
            media.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (long t = 0; t < seconds; t += 10) {
                media.append("#EXTINF:").append(Math.min(10, seconds - t)).append(".0,\nseg-").append(t / 10).append(".ts\n");
            }
            media.append("#EXT-X-ENDLIST\n");
        }
        return new Http.Reply(200, type, media.toString());
    }

    /** A segment that a playlist names: live, any; on demand, one within the content's duration. */
    private Http.Reply segment(boolean live, String id, long n) {
        Catalog catalog = state.catalog();
        if (live) {
            if (!catalog.channelsById.containsKey(id)) return null;
        } else {
            Map<String, Object> title = catalog.titleOfContent(id);
            if (title == null || n * Segments.SECONDS >= Math.max(60, Json.number(title, "durationMinutes", 1) * 60)) return null;
        }
        return new Http.Reply(200, "video/mp2t", Segments.segment(id, n));
    }

    // ---------------------------------------------------------------- helpers

    private static int intParam(Http.Request request, String name, int otherwise) {
        String v = request.query.get(name);
        if (v == null || v.isEmpty()) return otherwise;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Traxis.Refusal(400, "EInvalidRequest", name + "=" + v + " is not a number");
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }
}
