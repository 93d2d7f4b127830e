/*
 * Stand-in back end (test code only): the recordings part of Traxis (network recorder of the
 * customer's set-top box): the Recordings relation and the Recording actions AddRecording (an
 * event, or a series), AddManualRecording (a channel between two times), CancelRecording,
 * DeleteRecordings, UpdateRecording, ResumeSeriesRecording. A series booking (an airing's id, or
 * a SeriesCollection id) keeps a parent recording of Type Series, without times, and one Event
 * recording (an episode) for each airing of the series' titles in the 7 days from the booked
 * airing (or from now); each episode names its parent through ParentRecordings. Cancelling the
 * parent cancels it and its episodes that have not ended (ResumeSeriesRecording brings them
 * back); a series' id asked as a Recording gives its series recordings. A recording's State
 * follows the clock: Scheduled before its start, Recording during, Complete after; Deleted once
 * deleted or cancelled. A recording is Overbooked when its box's tuners are all taken at some
 * moment of its span by bookings made before it; a series, when one of its episodes is.
 */
package standin;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Recordings {
    private final State state;

    Recordings(State state) {
        this.state = state;
    }

    /** The recordings of the asking account (all its profiles share the recorder). */
    List<Map<String, Object>> list(Traxis.Ctx ctx) {
        synchronized (state) {
            return new ArrayList<>(state.recordings(ctx.session.account));
        }
    }

    Map<String, Object> get(Traxis.Ctx ctx, String id) {
        for (Map<String, Object> r : list(ctx)) if (id.equals(Json.string(r, "id"))) return r;
        return null;
    }

    /** The props of a recording as Traxis gives them, its State from the clock. */
    Map<String, Object> plain(Map<String, Object> r) {
        Map<String, Object> out;
        synchronized (state) {
            out = new LinkedHashMap<>(r);
        }
        boolean deleted = Boolean.TRUE.equals(out.remove("deleted"));
        out.remove("parent");
        if (out.remove("from") != null) {
            boolean overbooked = false;
            for (Map<String, Object> c : episodes(r)) overbooked |= Boolean.TRUE.equals(plain(c).get("Overbooked"));
            out.put("State", deleted ? "Deleted" : "Scheduled");
            out.put("Overbooked", overbooked);
            return out;
        }
        Instant now = Instant.now();
        Instant start = Instant.parse(Json.string(out, "StartTime"));
        Instant end = Instant.parse(Json.string(out, "EndTime"));
        String s;
        if (deleted) s = "Deleted";
        else if (now.isBefore(start)) s = "Scheduled";
        else if (now.isBefore(end)) s = "Recording";
        else s = "Complete";
        out.put("State", s);
        out.put("Overbooked", !deleted && overbooked(r, start, end));
        if (!s.equals("Scheduled")) {
            out.put("ActualStartTime", Json.string(r, "StartTime"));
            if (s.equals("Complete") || s.equals("Deleted")) out.put("ActualEndTime", Json.string(r, "EndTime"));
        }
        return out;
    }

    /**
     * Whether the recording's box has no tuner left for it: at some moment of its span, the
     * bookings made before it on that box (as many as its "tuners" in the data file) record.
     */
    private boolean overbooked(Map<String, Object> r, Instant start, Instant end) {
        State.Account account = state.accountOfProfile(Json.string(r, "ProfileId"));
        if (account == null) return false;
        int tuners = Integer.MAX_VALUE;
        for (Object c : Json.list(state.accountData(account, "cpes"))) {
            Map<String, Object> cpe = Json.object(c);
            if (cpe.get("tuners") != null && Json.string(cpe, "id").equals(r.get("RecorderDeviceId"))) tuners = ((Number) cpe.get("tuners")).intValue();
        }
        List<Instant[]> earlier = new ArrayList<>();
        synchronized (state) {
            for (Map<String, Object> o : state.recordings(account)) {
                if (o == r) break;
                if (o.get("StartTime") == null) continue;
                Instant from = Instant.parse(Json.string(o, "StartTime"));
                Instant to = Instant.parse(Json.string(o, "EndTime"));
                if (!Boolean.TRUE.equals(o.get("deleted")) && java.util.Objects.equals(o.get("RecorderDeviceId"), r.get("RecorderDeviceId"))
                        && from.isBefore(end) && to.isAfter(start)) earlier.add(new Instant[] {from, to});
            }
        }
        // The most bookings record at once at the recording's start or at an earlier booking's start within it.
        for (Instant[] at : earlier) {
            Instant t = at[0].isAfter(start) ? at[0] : start;
            int busy = 0;
            for (Instant[] o : earlier) if (!o[0].isAfter(t) && o[1].isAfter(t)) busy++;
            if (busy >= tuners) return true;
        }
        return false;
    }

    /** The episodes of a series recording, in the order booked. */
    private List<Map<String, Object>> episodes(Map<String, Object> series) {
        List<Map<String, Object>> out = new ArrayList<>();
        State.Account account = state.accountOfProfile(Json.string(series, "ProfileId"));
        if (account == null) return out;
        synchronized (state) {
            for (Map<String, Object> o : state.recordings(account)) if (series.get("id").equals(o.get("parent"))) out.add(o);
        }
        return out;
    }

    /** The series recordings (cancelled ones too) of the series of a title or SeriesCollection id. */
    List<Traxis.Res> series(Traxis.Ctx ctx, String id) {
        List<String> titles = state.catalog().seriesTitles(id);
        List<Traxis.Res> out = new ArrayList<>();
        for (Map<String, Object> r : list(ctx)) {
            if (r.get("from") != null && titles.contains(Json.string(r, "TitleId"))) out.add(new Traxis.Res("Recording", Json.string(r, "id"), r));
        }
        return out;
    }

    List<Traxis.Res> related(Map<String, Object> r, String relation, Traxis traxis, Traxis.Ctx ctx) {
        Catalog catalog = state.catalog();
        List<Traxis.Res> out = new ArrayList<>();
        List<Catalog.Event> events = new ArrayList<>();
        for (Map<String, Object> o : r.get("from") != null ? episodes(r) : List.of(r)) {
            Catalog.Event e = catalog.event(Json.string(o, "EventId"));
            if (e != null && !(o != r && Boolean.TRUE.equals(o.get("deleted")))) events.add(e);
        }
        switch (relation) {
            case "ParentRecordings" -> {
                Map<String, Object> parent = r.get("parent") == null ? null : get(ctx, Json.string(r, "parent"));
                if (parent != null) out.add(new Traxis.Res("Recording", Json.string(parent, "id"), parent));
            }
            case "Events" -> { for (Catalog.Event e : events) out.add(traxis.eventRes(e)); }
            case "Titles" -> {
                Map<String, Object> t = catalog.titles.get(Json.string(r, "TitleId"));
                if (t != null) out.add(new Traxis.Res("Title", Json.string(t, "id"), t));
            }
            case "Channels" -> {
                Map<String, Object> c = catalog.channelsById.get(Json.string(r, "ChannelId"));
                if (c != null) out.add(new Traxis.Res("Channel", Json.string(c, "id"), c));
            }
            case "Profiles" -> {
                Map<String, Object> p;
                synchronized (state) {
                    p = ctx.session.account.profile(Json.string(r, "ProfileId"));
                }
                if (p != null) out.add(new Traxis.Res("Profile", Json.string(p, "id"), Json.of("id", p.get("id"), "Name", p.get("name"))));
            }
            default -> { }
        }
        // A relation a recording lacks (the events of a manual one) is left out of the answer.
        return out.isEmpty() ? null : out;
    }

    Map<String, Object> action(String action, String resourceId, Map<String, String> args, List<String> resources,
                               Map<String, Map<String, String>> resourceArgs, Traxis.Ctx ctx, Traxis traxis) {
        Catalog catalog = state.catalog();
        synchronized (state) {
            List<Map<String, Object>> all = state.recordings(ctx.session.account);
            switch (action) {
                case "AddRecording": {
                    String eventId = args.get("ResourceId");
                    Catalog.Event e = catalog.event(eventId);
                    boolean series = "Series".equalsIgnoreCase(args.get("ResourceType")) || "SeriesCollection".equals(args.get("ResourceType"));
                    if (e == null && !(series && !catalog.seriesTitles(eventId).isEmpty())) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No Event " + eventId);
                    if (e != null && !e.end().isAfter(Instant.now())) throw new Traxis.Refusal(400, "ERecordingManagement", "Event " + eventId + " is over");
                    if (series) return Json.of("Recording", plain(addSeries(ctx, args, e, all)));
                    for (Map<String, Object> r : all) {
                        if (!Boolean.TRUE.equals(r.get("deleted")) && eventId.equals(r.get("EventId"))
                                && (series == "Series".equals(r.get("Type")))) {
                            throw new Traxis.Refusal(400, "ERecordingManagement", "Event " + eventId + " is already recorded");
                        }
                    }
                    Map<String, Object> r = newRecording(ctx, args, series ? "Series" : "Event",
                            e.start(), e.end(), Json.string(e.channel(), "id"));
                    r.put("EventId", eventId);
                    r.put("TitleId", Json.string(e.title(), "id"));
                    r.put("Name", nonEmpty(args.get("Name"), Json.string(e.title(), "name")));
                    all.add(r);
                    return Json.of("Recording", plain(r));
                }
                case "AddManualRecording": {
                    String channelId = args.get("ChannelId");
                    if (!catalog.channelsById.containsKey(channelId)) throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No Channel " + channelId);
                    Instant start = Filter.instant(args.get("StartTime"), java.time.ZoneId.systemDefault());
                    if (start == null) throw new Traxis.Refusal(400, "ERecordingManagement", "StartTime " + args.get("StartTime") + " is not a time");
                    Duration duration = duration(args.get("Duration"));
                    Map<String, Object> r = newRecording(ctx, args, "TimeBased", start, start.plus(duration), channelId);
                    r.put("Name", nonEmpty(args.get("Name"), nonEmpty(args.get("Title"), "Manual recording")));
                    all.add(r);
                    return Json.of("Recording", plain(r));
                }
                case "UpdateRecording": {
                    // The query names the recorder; each Resource is a recording with its new values.
                    List<Map<String, Object>> updated = new ArrayList<>();
                    for (Map.Entry<String, Map<String, String>> e : resourceArgs.entrySet()) {
                        Map<String, Object> r = find(all, e.getKey());
                        for (Map.Entry<String, String> a : e.getValue().entrySet()) {
                            String name = Character.toUpperCase(a.getKey().charAt(0)) + a.getKey().substring(1);
                            switch (name) {
                                case "GuardTimeStart", "GuardTimeEnd", "RecorderDeviceId" -> r.put(name, a.getValue().trim());
                                case "IsDeleteProtected", "IsPinProtected" -> r.put(name, Boolean.parseBoolean(a.getValue().trim()));
                                default -> { }
                            }
                        }
                        r.put("UpdateTime", Catalog.TIME.format(Instant.now()));
                        updated.add(plain(r));
                    }
                    return updated.isEmpty() ? Json.of("msge", "0 recordings updated") : Json.of("Recording", updated.get(0));
                }
                case "CancelRecording", "ResumeSeriesRecording": {
                    String id = resourceId == null || resourceId.isEmpty() ? args.get("RecordingId") : resourceId;
                    Map<String, Object> r = find(all, id);
                    if (action.equals("CancelRecording")) {
                        r.put("deleted", true);
                    } else {
                        r.remove("deleted");
                    }
                    // a series' episodes that have not ended follow it
                    for (Map<String, Object> c : episodes(r)) {
                        if (Instant.parse(Json.string(c, "EndTime")).isAfter(Instant.now())) c.put("deleted", r.get("deleted"));
                    }
                    r.put("UpdateTime", Catalog.TIME.format(Instant.now()));
                    return Json.of("Recording", plain(r));
                }
                case "DeleteRecordings": {
                    for (String id : resources) find(all, id).put("deleted", true);
                    return Json.of("msge", resources.size() + " recordings deleted");
                }
                default:
                    throw new Traxis.Refusal(400, "ERecordingManagement", "Unknown recording action " + action);
            }
        }
    }

    /**
     * Books a series: the series of the airing's title (from that airing on) or of a
     * SeriesCollection id (from now on), unless one of its titles is already booked as a series.
     */
    private Map<String, Object> addSeries(Traxis.Ctx ctx, Map<String, String> args, Catalog.Event e, List<Map<String, Object>> all) {
        Catalog catalog = state.catalog();
        List<String> titles = catalog.seriesTitles(e != null ? Json.string(e.title(), "id") : args.get("ResourceId"));
        for (Map<String, Object> r : all) {
            if (!Boolean.TRUE.equals(r.get("deleted")) && r.get("from") != null && titles.contains(Json.string(r, "TitleId"))) {
                throw new Traxis.Refusal(400, "ERecordingManagement", "Series of " + r.get("Name") + " is already recorded");
            }
        }
        Instant from = e != null ? e.start() : Instant.now();
        Map<String, Object> series = newRecording(ctx, args, "Series", from, from, e == null ? null : Json.string(e.channel(), "id"));
        for (String key : new String[] {"StartTime", "EndTime", "DurationInSeconds"}) series.remove(key);
        series.put("from", Catalog.TIME.format(from));
        series.put("TitleId", titles.get(0));
        series.put("Name", nonEmpty(args.get("Name"), Json.string(catalog.titles.get(titles.get(0)), "name")));
        all.add(series);
        List<Catalog.Event> airings = new ArrayList<>();
        for (String t : titles) airings.addAll(catalog.airings(t, from, from.plus(7, ChronoUnit.DAYS)));
        airings.sort(java.util.Comparator.comparing(Catalog.Event::start));
        for (Catalog.Event a : airings) {
            if (!a.end().isAfter(Instant.now()) || e != null && a.start().isBefore(from)) continue;
            boolean booked = false;
            for (Map<String, Object> r : all) booked |= !Boolean.TRUE.equals(r.get("deleted")) && a.id().equals(r.get("EventId"));
            if (booked) continue;
            Map<String, Object> episode = newRecording(ctx, args, "Event", a.start(), a.end(), Json.string(a.channel(), "id"));
            episode.put("EventId", a.id());
            episode.put("TitleId", Json.string(a.title(), "id"));
            episode.put("Name", Json.string(a.title(), "name"));
            episode.put("parent", series.get("id"));
            all.add(episode);
        }
        return series;
    }

    private Map<String, Object> newRecording(Traxis.Ctx ctx, Map<String, String> args, String type, Instant start, Instant end, String channelId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", "rec-" + state.newId(6));
        r.put("Type", type);
        r.put("StartTime", Catalog.TIME.format(start));
        r.put("EndTime", Catalog.TIME.format(end));
        r.put("DurationInSeconds", end.getEpochSecond() - start.getEpochSecond());
        r.put("ChannelId", channelId);
        r.put("GuardTimeStart", nonEmpty(args.get("GuardTimeStart"), "PT0S"));
        r.put("GuardTimeEnd", nonEmpty(args.get("GuardTimeEnd"), "PT0S"));
        r.put("RecorderDeviceId", nonEmpty(args.get("RecorderDeviceId"), nonEmpty(ctx.cpeId, null)));
        r.put("ProfileId", ctx.profileId);
        r.put("ViewState", "NotYetViewed");
        r.put("IsDeleteProtected", false);
        r.put("IsPinProtected", false);
        r.put("IsPersonal", true);
        r.put("Overbooked", false);
        r.put("CollectionItemResourceType", "Recording");
        r.put("CreateTime", Catalog.TIME.format(Instant.now()));
        return r;
    }

    private static Map<String, Object> find(List<Map<String, Object>> all, String id) {
        for (Map<String, Object> r : all) if (id != null && id.equals(r.get("id"))) return r;
        throw new Traxis.Refusal(404, "ERestServiceResourceNotFound", "No Recording " + id);
    }

    private static Duration duration(String s) {
        if (s == null || s.isEmpty()) throw new Traxis.Refusal(400, "ERecordingManagement", "No Duration");
        try {
            return s.startsWith("P") ? Duration.parse(s) : Duration.ofSeconds(Long.parseLong(s.trim()));
        } catch (RuntimeException e) {
            throw new Traxis.Refusal(400, "ERecordingManagement", "Duration " + s + " is not a duration");
        }
    }

    private static String nonEmpty(String s, String otherwise) {
        return s == null || s.isEmpty() || s.equals("null") ? otherwise : s;
    }
}
