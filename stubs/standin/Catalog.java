/*
 * Stand-in back end (test code only): the TV offer of the stand-in for the app's back ends
 * (Traxis and the mediation layer's content calls): channels with a daily schedule, the events
 * that schedule gives on any day (so there is always a programme "now"), titles (programmes and
 * video-on-demand), products, pictures. Built from stubs/standin/data.json; resources are
 * written in the Traxis JSON form the app's models read (Channel, Event, Title, Content, Product).
 */
package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter EVENT_KEY = DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(ZoneOffset.UTC);

    /** One programme slot of a channel's day. */
    record Slot(LocalTime at, String titleId) {}

    /** One airing: a title on a channel between two instants. */
    record Event(String id, Map<String, Object> channel, Map<String, Object> title, Instant start, Instant end) {
        long seconds() {
            return end.getEpochSecond() - start.getEpochSecond();
        }
    }

    final ZoneId zone;
    final List<Map<String, Object>> channels = new ArrayList<>();
    final Map<String, Map<String, Object>> channelsById = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> titles = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    private final Map<String, List<Slot>> schedules = new LinkedHashMap<>();
    /** "http://127.0.0.1:<publisher port>": pictures and streams are served there. */
    final String mediaBase;

    Catalog(State state, String mediaBase) {
        this.mediaBase = mediaBase;
        Object tz = state.data("timezone");
        zone = ZoneId.of(tz == null ? "Europe/Brussels" : String.valueOf(tz));
        for (Object p : Json.list(state.data("products"))) {
            Map<String, Object> product = Json.object(p);
            products.put(Json.string(product, "id"), product);
        }
        for (Object t : Json.list(state.data("titles"))) {
            Map<String, Object> title = Json.object(t);
            titles.put(Json.string(title, "id"), title);
        }
        for (Object c : Json.list(state.data("channels"))) {
            Map<String, Object> channel = Json.object(c);
            String id = Json.string(channel, "id");
            channels.add(channel);
            channelsById.put(id, channel);
            List<Slot> slots = new ArrayList<>();
            for (Object s : Json.list(channel.get("schedule"))) {
                Map<String, Object> slot = Json.object(s);
                String titleId = Json.string(slot, "title");
                if (!titles.containsKey(titleId)) throw new IllegalStateException("channel " + id + " names no title " + titleId);
                slots.add(new Slot(LocalTime.parse(Json.string(slot, "at")), titleId));
            }
            slots.sort(Comparator.comparing(Slot::at));
            schedules.put(id, slots);
        }
    }

    // ---- events ----

    /** The events of a channel that overlap [from, to), in order. */
    List<Event> events(String channelId, Instant from, Instant to) {
        List<Event> out = new ArrayList<>();
        List<Slot> slots = schedules.get(channelId);
        if (slots == null || slots.isEmpty() || !from.isBefore(to)) return out;
        LocalDate day = from.atZone(zone).toLocalDate().minusDays(1);
        LocalDate last = to.atZone(zone).toLocalDate();
        for (; !day.isAfter(last); day = day.plusDays(1)) {
            for (int i = 0; i < slots.size(); i++) {
                Instant start = ZonedDateTime.of(day, slots.get(i).at(), zone).toInstant();
                Instant end = i + 1 < slots.size()
                        ? ZonedDateTime.of(day, slots.get(i + 1).at(), zone).toInstant()
                        : ZonedDateTime.of(day.plusDays(1), slots.get(0).at(), zone).toInstant();
                if (end.isAfter(from) && start.isBefore(to)) {
                    out.add(new Event(eventId(slots.get(i).titleId(), channelId, start), channelsById.get(channelId),
                            titles.get(slots.get(i).titleId()), start, end));
                }
            }
        }
        return out;
    }

    /** The event on air on a channel at an instant. */
    Event eventAt(String channelId, Instant at) {
        List<Event> list = events(channelId, at, at.plusSeconds(1));
        return list.isEmpty() ? null : list.get(0);
    }

    /** An airing's id: its title's id, then ",imi:" and the airing's own part (the app reads the title id before ",imi"). */
    static String eventId(String titleId, String channelId, Instant start) {
        return titleId + ",imi:ev~" + channelId + "~" + EVENT_KEY.format(start);
    }

    /** The event of that id, or null. */
    Event event(String id) {
        int from = id == null ? -1 : id.indexOf(",imi:ev~");
        if (from < 0) return null;
        int cut = id.lastIndexOf('~');
        if (cut <= from + 8) return null;
        String channelId = id.substring(from + 8, cut);
        Instant start;
        try {
            start = java.time.LocalDateTime.parse(id.substring(cut + 1), DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
                    .toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return null;
        }
        Event e = eventAt(channelId, start);
        return e != null && e.id().equals(id) ? e : null;
    }

    /** The prefixes of a catch-up title's id and of its content's id, before the id of the airing they replay. */
    static final String CATCHUP_TITLE = "ctv-", CATCHUP = "catchup-";

    /** The days and products of a channel's catch-up ("catchup" of the data file); empty for a channel without. */
    private static Map<String, Object> catchup(Map<String, Object> channel) {
        return Json.object(channel == null ? null : channel.get("catchup"));
    }

    /** The aired events of a channel with catch-up that are still offered again, the latest first. */
    List<Event> replays(String channelId, Instant now) {
        List<Event> out = new ArrayList<>();
        long days = Json.number(catchup(channelsById.get(channelId)), "days", 0);
        for (Event e : events(channelId, now.minus(java.time.Duration.ofDays(days)), now)) {
            if (!e.end().isAfter(now)) out.add(0, e);
        }
        return out;
    }

    /** The catch-up title of an airing (its id: CATCHUP_TITLE, or CATCHUP for its content, then the airing's), while offered; else null. */
    Map<String, Object> catchupTitle(String id, Instant now) {
        String prefix = id == null ? null : id.startsWith(CATCHUP_TITLE) ? CATCHUP_TITLE : id.startsWith(CATCHUP) ? CATCHUP : null;
        Event e = prefix == null ? null : event(id.substring(prefix.length()));
        if (e == null || !replays(Json.string(e.channel(), "id"), now).contains(e)) return null;
        Map<String, Object> t = new LinkedHashMap<>(e.title());
        t.put("id", CATCHUP_TITLE + e.id());
        t.put("catchupOf", e.id());
        t.put("vod", Json.of("contentId", CATCHUP + e.id(), "products", catchup(e.channel()).get("products")));
        return t;
    }

    /** The soft link of an airing to its catch-up title, as the mediation layer and Traxis write it. */
    static Map<String, Object> softLinks(String catchupTitleId) {
        return Json.of("SoftLink", List.of(Json.of("id", catchupTitleId, "type", "ToTitle", "qualifier", "CatchupTVTitle", "idType", "Title_CRID")));
    }

    /** Upcoming (or all, from "from") airings of a title on every channel, in order. */
    List<Event> airings(String titleId, Instant from, Instant to) {
        List<Event> out = new ArrayList<>();
        for (String channelId : channelsById.keySet()) {
            for (Event e : events(channelId, from, to)) if (e.title() != null && titleId.equals(Json.string(e.title(), "id"))) out.add(e);
        }
        out.sort(Comparator.comparing(Event::start));
        return out;
    }

    /**
     * The ids of the titles of a series ("series" in the data file), named by one of its titles'
     * id or by its SeriesCollection id ("series-" and its name); a title without one is its own.
     */
    List<String> seriesTitles(String id) {
        Map<String, Object> t = titles.get(id);
        Object series = t != null ? t.get("series") : id != null && id.startsWith("series-") ? id.substring(7) : null;
        List<String> out = new ArrayList<>();
        for (Map<String, Object> x : titles.values()) {
            if (series != null ? series.equals(x.get("series")) : x == t) out.add(Json.string(x, "id"));
        }
        return out;
    }

    /** Whether the channel's daily schedule has a title of one of the genres. */
    boolean airsGenre(String channelId, List<Object> genres) {
        for (Slot slot : schedules.getOrDefault(channelId, List.of())) {
            for (Object g : Json.list(titles.get(slot.titleId()).get("genres"))) if (genres.contains(g)) return true;
        }
        return false;
    }

    // ---- pictures ----

    Map<String, Object> pictures(String id, Object types) {
        List<Object> list = new ArrayList<>();
        for (Object type : Json.list(types)) {
            list.add(Json.of("Value", mediaBase + "/images/" + id + "-" + type + ".png", "type", String.valueOf(type)));
        }
        return Json.of("Picture", list);
    }

    // ---- Traxis JSON of the resources ----

    static Map<String, Object> list(String element, List<?> items) {
        return Json.of("resultCount", items.size(), element, items);
    }

    /** A product as Traxis writes it; entitled products say so in EntitlementState. */
    Map<String, Object> product(String id) {
        Map<String, Object> p = products.get(id);
        if (p == null) return Json.of("id", id);
        Map<String, Object> out = Json.of("id", id, "Name", p.get("name"), "Type", p.get("type"),
                "ListPrice", p.get("price"), "Deeplink", "Subscription".equals(p.get("type")) ? "tvplusapp://SUBSCRIPTION/" + id : null,
                "EntitlementState", Boolean.TRUE.equals(p.get("entitled")) ? "Entitled" : "NotEntitled",
                "AvailabilityStart", "2020-01-01T00:00:00Z", "AvailabilityEnd", "2099-12-31T23:59:59Z");
        if (p.get("price") != null) {
            out.put("OfferPrice", Json.of("Offer", List.of(Json.of("id", id + "-offer", "Value", p.get("price"),
                    "rentalPeriod", p.getOrDefault("rentalPeriod", "PT48H")))));
        }
        return out;
    }

    Map<String, Object> products(Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : Json.list(ids)) out.add(product(String.valueOf(id)));
        return list("Product", out);
    }

    /** Plain props of a channel; PersonalChannelNumber, OnFavorites, Blocked come from the profile. */
    Map<String, Object> channel(Map<String, Object> c, ProfileData profile) {
        String id = Json.string(c, "id");
        Map<String, Object> out = Json.of("id", id, "Name", c.get("name"), "LongName", c.getOrDefault("longName", c.get("name")),
                "LogicalChannelNumber", c.get("number"),
                "PersonalChannelNumber", profile == null ? null : profile.personalNumbers.get(id),
                "OnFavorites", profile != null && profile.favourites.contains(id),
                "Blocked", profile != null && profile.blocked.contains(id),
                "IsAdult", Boolean.TRUE.equals(c.get("isAdult")),
                "IsViewableOnCpe", !Boolean.FALSE.equals(c.get("viewableOnCpe")),
                "Pictures", pictures(id, c.getOrDefault("pictures", List.of("Logo", "LogoVertical", "LogoVerticalBW"))),
                "Products", products(c.get("products")));
        return out;
    }

    /**
     * The channels a title on demand carries: for each subscription among its products, the
     * subscription's own channel ("ch-" and the product's id, named after it), which carries that
     * product, as Traxis relates a title to the channel of the package that offers it.
     */
    List<Object> subscriptionChannels(Map<String, Object> t) {
        List<Object> out = new ArrayList<>();
        for (Object id : Json.list(Json.object(t.get("vod")).get("products"))) {
            Map<String, Object> p = products.get(String.valueOf(id));
            if (p == null || !"Subscription".equals(p.get("type"))) continue;
            out.add(Json.of("id", "ch-" + id, "Name", p.get("name"), "LongName", p.get("name"), "IsViewableOnCpe", true,
                    "Pictures", pictures("ch-" + id, List.of("Logo", "LogoVertical", "LogoVerticalBW")),
                    "Products", products(List.of(id))));
        }
        return out;
    }

    /** The channel's live stream, as the session playlist gives it. */
    String channelStream(String channelId) {
        return mediaBase + "/streams/live/" + channelId + "/index.m3u8";
    }

    /** Plain props of a title (programme or video on demand). */
    Map<String, Object> title(Map<String, Object> t, ProfileData profile) {
        String id = Json.string(t, "id");
        List<Object> genres = new ArrayList<>();
        int ordinal = 0;
        for (Object g : Json.list(t.get("genres"))) genres.add(Json.of("Value", g, "type", "Genre", "ordinal", String.valueOf(ordinal++)));
        Map<String, Object> out = Json.of("id", id, "Name", t.get("name"), "EpisodeName", t.get("episodeName"),
                "ShortSynopsis", t.get("synopsis"), "LongSynopsis", t.getOrDefault("longSynopsis", t.get("synopsis")),
                "ProductionDate", t.get("productionDate"),
                "DurationInSeconds", t.get("durationMinutes") == null ? null : Json.number(t, "durationMinutes", 0) * 60,
                "IsAdult", Boolean.TRUE.equals(t.get("isAdult")),
                "Pictures", pictures(id, t.getOrDefault("pictures", List.of("Poster", "Landscape0", "Banner0"))),
                "Genres", Json.of("Genre", genres),
                "MinimumAge", t.get("minimumAge") == null ? null : Json.of("Value", String.valueOf(t.get("minimumAge")), "type", "Age"),
                "ContentProvider", t.get("provider"));
        if (t.get("series") != null) {
            out.put("SeriesCollection", list("Series", List.of(Json.of("id", "series-" + t.get("series"),
                    "Name", t.get("series"), "RelationOrdinal", t.get("episode")))));
        }
        if (t.get("catchupOf") != null) out.put("SoftLinks", softLinks(id));
        if (t.get("actors") != null) out.put("Actors", Json.of("Actor", t.get("actors")));
        if (t.get("directors") != null) out.put("Directors", Json.of("Director", t.get("directors")));
        if (profile != null) {
            out.put("OnWishList", profile.wishlist.contains(id));
            Integer bookmark = profile.bookmarks.get(id);
            if (bookmark != null) out.put("PersonalBookmark", bookmark);
        }
        return out;
    }

    /** The contents (playable assets) of a video-on-demand title; of a programme, its airing's restart content once begun. */
    List<Object> contents(Map<String, Object> t) {
        Map<String, Object> vod = Json.object(t.get("vod"));
        if (t.get("restartOf") != null) {
            // the airing from its start: a time-shifted content named after the event, with its back-office alias
            return List.of(Json.of("id", RESTART + t.get("restartOf"), "IsViewableOnCpe", true, "IsTstv", true,
                    "Aliases", Json.of("Alias", List.of(Json.of("type", "VodBackOfficeId", "Value", "bo-" + t.get("restartOf"))))));
        }
        if (vod.isEmpty()) return List.of();
        boolean entitled = false;
        for (Object p : Json.list(vod.get("products"))) {
            if (Boolean.TRUE.equals(Json.object(products.get(String.valueOf(p))).get("entitled"))) entitled = true;
        }
        if (t.get("catchupOf") != null) {
            // a replay: offered from the airing's end for the channel's catch-up days; its free product has no sale window of its own
            Event e = event(String.valueOf(t.get("catchupOf")));
            List<Object> rights = new ArrayList<>();
            for (Object p : Json.list(vod.get("products"))) {
                Map<String, Object> product = product(String.valueOf(p));
                product.remove("AvailabilityStart");
                product.remove("AvailabilityEnd");
                rights.add(product);
            }
            return List.of(Json.of("id", vod.get("contentId"), "IsViewableOnCpe", true, "IsCatchUp", true,
                    "EntitlementState", entitled ? "Entitled" : "NotEntitled", "AvailabilityStart", TIME.format(e.end()),
                    "AvailabilityEnd", TIME.format(e.end().plus(java.time.Duration.ofDays(Json.number(catchup(e.channel()), "days", 0)))),
                    "Products", list("Product", rights)));
        }
        List<Object> offers = new ArrayList<>();
        for (Object p : Json.list(vod.get("products"))) {
            // the title stays in each of its products for as long as the product is sold
            Map<String, Object> product = product(String.valueOf(p));
            product.put("RelationAvailabilityEnd", product.get("AvailabilityEnd"));
            offers.add(product);
        }
        return List.of(Json.of("id", vod.get("contentId"), "IsViewableOnCpe", true, "IsHD", true, "IsTstv", false,
                "EntitlementState", entitled ? "Entitled" : "NotEntitled",
                "Products", list("Product", offers)));
    }

    /** The prefix of a restart content's id, before its event's id. */
    static final String RESTART = "restart-";

    /** A content id's (or trailer's) title, or null. */
    Map<String, Object> titleOfContent(String contentId) {
        if (contentId != null && contentId.startsWith(CATCHUP)) return catchupTitle(contentId, Instant.now());
        for (Map<String, Object> t : titles.values()) {
            Map<String, Object> vod = Json.object(t.get("vod"));
            if (contentId != null && (contentId.equals(Json.string(vod, "contentId")) || contentId.equals(vod.get("trailer")))) return t;
        }
        return null;
    }

    /** The stream of a content. */
    String contentStream(String contentId) {
        return mediaBase + "/streams/vod/" + contentId + "/index.m3u8";
    }

    /** Plain props of an event, with its title and channel (the Props "Titles,Channels"). */
    Map<String, Object> event(Event e, ProfileData profile) {
        return Json.of("id", e.id(), "AvailabilityStart", TIME.format(e.start()), "AvailabilityEnd", TIME.format(e.end()),
                "DurationInSeconds", e.seconds(), "IsRecorded", false,
                "OnReminders", profile != null && profile.reminders.contains(e.id()));
    }

    /**
     * What a profile has changed in the offer: favourites, locks, numbers, reminders, wish list,
     * bookmarks. Written under the state's lock, read by concurrent requests: concurrent collections.
     */
    static final class ProfileData {
        final java.util.Set<String> favourites = new java.util.concurrent.CopyOnWriteArraySet<>();
        final java.util.Set<String> blocked = new java.util.concurrent.CopyOnWriteArraySet<>();
        final Map<String, Integer> personalNumbers = new java.util.concurrent.ConcurrentHashMap<>();
        final java.util.Set<String> reminders = new java.util.concurrent.CopyOnWriteArraySet<>();
        final java.util.Set<String> wishlist = new java.util.concurrent.CopyOnWriteArraySet<>();
        final Map<String, Integer> bookmarks = new java.util.concurrent.ConcurrentHashMap<>();
    }
}
