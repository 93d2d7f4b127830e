// Stand-in for the player SDK's manifest loading (the SDK, a renderer, is not available here): it
// reads an HLS playlist or a DASH manifest and keeps what the app's code asks the player for: the
// duration (Infinity for a live source), the audio, video and text tracks.
package com.valsafen.android.internal.player;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SourceLoader {

    /** What a source holds. */
    public static final class Manifest {
        public double duration = Double.NaN;
        public final List<String[]> audioTracks = new ArrayList<>();
        public final List<String[]> textTracks = new ArrayList<>();
        /** Each entry: bandwidth, width, height. */
        public final List<long[]> videoQualities = new ArrayList<>();
    }

    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    private SourceLoader() {
    }

    /** Reads the source at src (http, https, file or a local path). Blocking: call it off the main thread. */
    public static Manifest load(String src) throws IOException {
        String text = read(src);
        if (text.startsWith("#EXTM3U")) {
            return parseHls(src, text);
        }
        if (text.contains("<MPD")) {
            return parseDash(text);
        }
        throw new IOException("Unsupported source: neither an HLS playlist nor a DASH manifest: " + src);
    }

    static String read(String src) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (src.startsWith("http://") || src.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + src);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(src.startsWith("file:") ? new File(URI.create(src)) : new File(src));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").trim();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static Manifest parseHls(String src, String text) throws IOException {
        Manifest manifest = new Manifest();
        String[] lines = text.split("\\r?\\n");
        String firstVariant = null;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-MEDIA:")) {
                String type = attribute(line, "TYPE");
                String[] track = {attribute(line, "NAME"), attribute(line, "LANGUAGE")};
                if ("AUDIO".equals(type)) {
                    manifest.audioTracks.add(track);
                } else if ("SUBTITLES".equals(type)) {
                    manifest.textTracks.add(track);
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                long bandwidth = parseLong(attribute(line, "BANDWIDTH"));
                long width = 0;
                long height = 0;
                String resolution = attribute(line, "RESOLUTION");
                if (resolution != null && resolution.contains("x")) {
                    width = parseLong(resolution.substring(0, resolution.indexOf('x')));
                    height = parseLong(resolution.substring(resolution.indexOf('x') + 1));
                }
                manifest.videoQualities.add(new long[]{bandwidth, width, height});
                if (firstVariant == null && i + 1 < lines.length) {
                    firstVariant = lines[i + 1].trim();
                }
            }
        }
        // A master playlist gives its duration through its first variant; a media playlist
        // without #EXT-X-ENDLIST is live.
        String media = firstVariant == null ? text : read(URI.create(src).resolve(firstVariant).toString());
        if (media.contains("#EXT-X-ENDLIST")) {
            double duration = 0;
            Matcher matcher = Pattern.compile("#EXTINF:([0-9.]+)").matcher(media);
            while (matcher.find()) {
                duration += Double.parseDouble(matcher.group(1));
            }
            manifest.duration = duration;
        } else {
            manifest.duration = Double.POSITIVE_INFINITY;
        }
        return manifest;
    }

    static Manifest parseDash(String text) {
        Manifest manifest = new Manifest();
        String mpd = text.substring(text.indexOf("<MPD"), text.indexOf('>', text.indexOf("<MPD")));
        if ("dynamic".equals(xmlAttribute(mpd, "type"))) {
            manifest.duration = Double.POSITIVE_INFINITY;
        } else {
            manifest.duration = isoDuration(xmlAttribute(mpd, "mediaPresentationDuration"));
        }
        Matcher sets = Pattern.compile("<AdaptationSet([^>]*)>(.*?)</AdaptationSet>", Pattern.DOTALL).matcher(text);
        while (sets.find()) {
            String attributes = sets.group(1);
            String body = sets.group(2);
            String kind = xmlAttribute(attributes, "contentType");
            String mime = xmlAttribute(attributes, "mimeType");
            if (mime == null) {
                Matcher representationMime = Pattern.compile("mimeType=\"([^\"]*)\"").matcher(body);
                mime = representationMime.find() ? representationMime.group(1) : "";
            }
            if (kind == null) {
                kind = mime.startsWith("audio") ? "audio" : mime.startsWith("video") ? "video" : "text";
            }
            String label = xmlAttribute(attributes, "label");
            Matcher labelElement = Pattern.compile("<Label[^>]*>([^<]*)</Label>").matcher(body);
            if (labelElement.find()) {
                label = labelElement.group(1).trim();
            }
            String[] track = {label, xmlAttribute(attributes, "lang")};
            if ("audio".equals(kind)) {
                manifest.audioTracks.add(track);
            } else if ("text".equals(kind)) {
                manifest.textTracks.add(track);
            } else if ("video".equals(kind)) {
                Matcher representations = Pattern.compile("<Representation([^>]*)>?").matcher(body);
                while (representations.find()) {
                    String representation = representations.group(1);
                    manifest.videoQualities.add(new long[]{parseLong(xmlAttribute(representation, "bandwidth")),
                            parseLong(xmlAttribute(representation, "width")), parseLong(xmlAttribute(representation, "height"))});
                }
            }
        }
        return manifest;
    }

    private static String attribute(String line, String name) {
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            if (matcher.group(1).equals(name)) {
                String value = matcher.group(2);
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static String xmlAttribute(String attributes, String name) {
        Matcher matcher = Pattern.compile("(?:^|\\s)" + name + "=\"([^\"]*)\"").matcher(attributes);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** "PT1H2M3.5S" is 3723.5 seconds; an absent value is NaN. */
    static double isoDuration(String value) {
        if (value == null) {
            return Double.NaN;
        }
        Matcher matcher = Pattern.compile("P(?:([0-9.]+)D)?T?(?:([0-9.]+)H)?(?:([0-9.]+)M)?(?:([0-9.]+)S)?").matcher(value);
        if (!matcher.matches()) {
            return Double.NaN;
        }
        double[] factors = {86400, 3600, 60, 1};
        double seconds = 0;
        for (int i = 0; i < 4; i++) {
            if (matcher.group(i + 1) != null) {
                seconds += Double.parseDouble(matcher.group(i + 1)) * factors[i];
            }
        }
        return seconds;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
