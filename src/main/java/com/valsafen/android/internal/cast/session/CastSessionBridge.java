/*
 * Exposes a Cast session to WebView JavaScript through its @JavascriptInterface methods, and
 * reports receiver events back by evaluating calls on the chromecastSessionUpwardBridge script
 * object. JavaScript calls arrive off the main thread, so each bridge method posts its work
 * through ThreadUtil before it touches the session or RemoteMediaClient. The constructor attaches
 * the media status and volume listeners; unload and suspend detach them, resume reattaches them,
 * and the listenersAttached flag guards all three. No script runs until initialize sets the
 * initialized flag, and unload clears it. The MediaSessionBridge field is created and dropped as
 * the receiver's media session appears and goes away.
 */
package com.valsafen.android.internal.cast.session;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.source.metadata.ChromecastMetadataType;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.utils.ThreadUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns one CastSession for the whole life of the bridge. The same instance is reused across
 * suspend and resume, and unload ends it.
 */
public class CastSessionBridge {

    /**
     * Name of the JavaScript object that receives every upward notification. Each script is built
     * as this name plus a call such as ".notifyLoadSuccess()".
     */
    private static final String SESSION_BRIDGE = "chromecastSessionUpwardBridge";

    private final CastSession session;
    private final JavaScriptBridge javaScript;
    private final CastStrategy castStrategy;
    /**
     * Despite its name, this field holds the RemoteMediaClient status callback that creates and
     * drops mediaSessionBridge.
     */
    private final MediaStatusListener callback;
    private final RemoteMediaClient remoteMediaClient;
    private final CastVolumeListener castListener;
    /**
     * Non-null only while the receiver reports a media session. It is written on the main thread
     * and read by getMediaSession from the JavaScript thread.
     */
    private MediaSessionBridge mediaSessionBridge = null;
    /**
     * Taken once from the device in the constructor and never refreshed.
     */
    private String receiverName;

    /**
     * Gate checked by evaluateScript. While it is false, every notification to JavaScript is
     * silently dropped.
     */
    private boolean initialized = false;
    /**
     * Makes attachListeners and detachListeners idempotent, so repeated suspend, resume or unload
     * calls never add or remove the same listener twice.
     */
    private boolean listenersAttached = false;

    /**
     * Must run on the main thread, which the assertion enforces. Listeners attach immediately, so
     * status changes are tracked before initialize, but their notifications are dropped until the
     * flag is set.
     */
    CastSessionBridge(
            CastSession session,
            JavaScriptBridge javaScript,
            CastStrategy castStrategy
    ) {
        ThreadUtil.assertMainThread();
        this.session = session;
        this.javaScript = javaScript;
        this.castStrategy = castStrategy;
        this.receiverName = session.getCastDevice().getFriendlyName();
        this.remoteMediaClient = session.getRemoteMediaClient();
        this.callback = new MediaStatusListener();
        this.castListener = new CastVolumeListener();
        attachListeners();
    }

    @JavascriptInterface
    public MediaSessionBridge getMediaSession() {
        return mediaSessionBridge;
    }

    @JavascriptInterface
    public String getReceiverName() {
        return receiverName;
    }

    @JavascriptInterface
    public void initialize() {
        // Set before the runnable is posted, so the scripts evaluated inside it pass the
        // initialized gate.
        initialized = true;
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // In AUTO mode an existing receiver session is joined. In any other mode,
                        // media already playing on the receiver is stopped.
                        if (CastSessionBridge.this.castStrategy == CastStrategy.AUTO) {
                            // The null check keeps a second bridge from being created when
                            // onStatusUpdated has already built one for this session.
                            if (CastSessionBridge.this.remoteMediaClient.hasMediaSession() && CastSessionBridge.this.mediaSessionBridge == null) {
                                mediaSessionBridge =
                                        new MediaSessionBridge(remoteMediaClient, javaScript);
                                // The join script is evaluated before the state-change
                                // notification, so JavaScript has joined by the time it reads
                                // getMediaSession.
                                evaluateScript(CastSessionBridge.this, "player.cast.chromecast.join()");
                                evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyMediaSessionStateChange()");
                            }
                        } else {
                            if (CastSessionBridge.this.remoteMediaClient.hasMediaSession()) {
                                CastSessionBridge.this.remoteMediaClient.stop();
                            }
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void loadMedia(
            final String source,
            final String type,
            final double currentTimeInSeconds,
            final String serializedCustomData,
            final String serializedSourceDescription
    ) {
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Seconds are rounded to whole milliseconds. For example, 12.3456 s
                            // gives Math.round(12345.6), which is 12346 ms.
                            long playbackPositionMs = Math.round(currentTimeInSeconds * 1000);

                            // A null or malformed description throws here; the catch below ends
                            // the load with no call to the receiver and reports the failure to
                            // JavaScript.
                            JSONObject sourceDescription = new JSONObject(serializedSourceDescription);
                            MediaMetadata mediaMetadata = toMediaMetadata(sourceDescription);

                            // Missing custom data becomes an empty object. Malformed custom data
                            // throws and takes the catch path below.
                            JSONObject customData = serializedCustomData != null
                                    ? new JSONObject(serializedCustomData) : new JSONObject();

                            MediaInfo mediaInfo = new MediaInfo.Builder(source)
                                    .setContentType(type)
                                    .setStreamType(1)
                                    .setMetadata(mediaMetadata)
                                    .build();

                            MediaLoadOptions mediaLoadOptions = new MediaLoadOptions.Builder()
                                    .setAutoplay(true)
                                    .setCustomData(customData)
                                    .setPlayPosition(playbackPositionMs)
                                    .build();

                            // The result callback reports success, or the receiver's status
                            // message with a generic fallback text, to JavaScript.
                            remoteMediaClient.load(mediaInfo, mediaLoadOptions)
                                    .setResultCallback(new ResultCallback() {
                                        @Override
                                        public void onResult(Result mediaChannelResult) {
                                            RemoteMediaClient.MediaChannelResult result = (RemoteMediaClient.MediaChannelResult) mediaChannelResult;
                                            if (result.getStatus().isSuccess()) {
                                                evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyLoadSuccess()");
                                            } else {
                                                String reason = result.getStatus().getStatusMessage();
                                                if (reason == null) {
                                                    reason = "Error while loading";
                                                }
                                                // JSONObject.quote escapes quotes and control
                                                // characters, so the reason is passed as one valid
                                                // JavaScript string literal.
                                                evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyLoadFailed(" + JSONObject.quote(reason) + ")");
                                            }
                                        }
                                    });
                        } catch (Exception exception) {
                            // Any exception raised while the request is being built, not only a
                            // JSON parse error, is reported with this same message prefix.
                            String message = "Load was called with a parameter that is not valid JSON: " + exception.getMessage();
                            evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyLoadFailed(" + JSONObject.quote(message) + ")");
                        }
                    }
                }
        );
    }

    /**
     * Builds Cast metadata from a source description. It picks the metadata type, adds the poster,
     * then copies each key of the nested "metadata" object by its kind. For example,
     * {"poster":"p.jpg","metadata":{"title":"A","metadataType":"x"}} gives GENERIC metadata if "x"
     * is unknown, one image and the string title "A". A JSONException from an image entry
     * propagates to the caller.
     */
    static MediaMetadata toMediaMetadata(JSONObject sourceDescription) throws JSONException {
        // First extract possible metadata object
        final JSONObject metadata = sourceDescription.optJSONObject("metadata");
        final int nativeMetadataType;
        if (metadata == null) {
            // Create generic metadata when none is specified
            nativeMetadataType = ChromecastMetadataType.GENERIC.getNativeType();
        } else {
            // Use specified native type from metadata, or default to generic
            String optionalNativeType = metadata.optString("metadataType", null);
            // An absent or unknown metadataType makes fromName return null, and the code then
            // falls back to GENERIC.
            ChromecastMetadataType logicalType = ChromecastMetadataType.fromName(optionalNativeType);
            if (logicalType == null) {
                logicalType = ChromecastMetadataType.GENERIC;
            }
            nativeMetadataType = logicalType.getNativeType();
        }

        // Create the media metadata object
        MediaMetadata mediaMetadata = new MediaMetadata(nativeMetadataType);

        // Add poster image when specified
        String poster = sourceDescription.optString("poster");
        // optString returns an empty string for an absent key, so the isEmpty check is the case
        // that skips a missing poster.
        if (poster != null && !poster.isEmpty()) {
            mediaMetadata.addImage(new WebImage(Uri.parse(poster)));
        }

        if (metadata != null) {
            Iterator<String> sourceMetadataKeys = metadata.keys();
            while (sourceMetadataKeys.hasNext()) {
                String sourceMetadataKey = sourceMetadataKeys.next();
                // Each key comes from the object itself, so this get always finds a value. A JSON
                // null arrives as JSONObject.NULL and is stored as the text "null".
                Object sourceMetadataValue = metadata.get(sourceMetadataKey);
                switch (sourceMetadataKey) {
                    case "type":
                        // Not forwarded
                        break;
                    case "releaseDate":
                        // The release date is stored as a date, when it parses, and as the raw
                        // string under the same key.
                        Calendar releaseDate = convertToCalendar(sourceMetadataValue.toString());
                        // A value that doesn't match the year-month-day pattern yields null, and
                        // only the raw string is kept.
                        if (releaseDate != null) {
                            mediaMetadata.putDate(sourceMetadataKey, releaseDate);
                        }
                        mediaMetadata.putString(sourceMetadataKey, sourceMetadataValue.toString());
                        break;
                    case "metadataType":
                        // Handled above
                        break;
                    // A non-array value is ignored. An object entry must have "src", or getString
                    // throws and the whole load fails. Missing width and height default to 0, and
                    // any other entry is used as a bare URL string.
                    case "images":
                        if (sourceMetadataValue instanceof JSONArray) {
                            JSONArray imagesArr = (JSONArray) sourceMetadataValue;
                            for (int j = 0; j < imagesArr.length(); ++j) {
                                Object image = imagesArr.get(j);
                                WebImage imageItem;
                                if (image instanceof JSONObject) {
                                    JSONObject imageMetaDict = (JSONObject) image;
                                    String src = imageMetaDict.getString("src");
                                    int width = imageMetaDict.optInt("width", 0);
                                    int height = imageMetaDict.optInt("height", 0);
                                    imageItem = new WebImage(Uri.parse(src), width, height);
                                } else {
                                    imageItem = new WebImage(Uri.parse(String.valueOf(image)));
                                }
                                mediaMetadata.addImage(imageItem);
                            }
                        }
                        break;
                    // Numbers and booleans are also stored as text. For example, a value of 3
                    // becomes "3".
                    default: // string and fallback
                        mediaMetadata.putString(sourceMetadataKey, sourceMetadataValue.toString());
                }
            }
        }

        return mediaMetadata;
    }

    /**
     * messageId is echoed in both the success and the error notification, so JavaScript can match
     * each reply to its request.
     */
    @JavascriptInterface
    public void sendMessage(
            final String namespace,
            final String message,
            final int messageId
    ) {
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        session.sendMessage(namespace, message)
                                .setResultCallback(new ResultCallback() {
                                    @Override
                                    public void onResult(Result mediaChannelResult) {
                                        Status status = (Status) mediaChannelResult;
                                        if (status.isSuccess()) {
                                            evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyMessageSuccess(" + messageId + ")");
                                        } else {
                                            String reason = status.getStatusMessage();
                                            if (reason == null) {
                                                reason = "Error while sending message";
                                            }
                                            evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyMessageError(" + messageId + ", " + JSONObject.quote(reason) + ")");
                                        }
                                    }
                                });
                    }
                }
        );
    }

    @JavascriptInterface
    public void setMuted(final boolean muted) {
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A failed mute change is not reported. JavaScript learns the real state
                        // only through the volume listener's notifyVolumeChange.
                        try {
                            session.setMute(muted);
                        } catch (IOException exception) {
                            // Ignored
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void setVolume(final double volume) {
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The volume is passed to the session unchanged; this code applies no
                            // clamping or validation.
                            session.setVolume(volume);
                        } catch (IOException exception) {
                            // Ignored
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void startForwardingMessages(final String namespace) {
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            session.setMessageReceivedCallbacks(namespace, new Cast.MessageReceivedCallback() {
                                @Override
                                public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
                                    // The namespace and message are both quoted, so any receiver
                                    // text is passed as string literals rather than as script.
                                    evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyMessage(" + JSONObject.quote(namespace) + ", " + JSONObject.quote(message) + ")");
                                }
                            });
                        } catch (IOException exception) {
                            // Ignored
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void stopForwardingMessages(final String namespace) {
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            session.removeMessageReceivedCallbacks(namespace);
                        } catch (IOException exception) {
                            // Ignored
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void unload() {
        // Cleared at once, not in the posted runnable, so callbacks already in flight stop
        // reaching JavaScript before the listeners are detached.
        initialized = false;
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        detachListeners(CastSessionBridge.this);
                    }
                }
        );
    }

    /**
     * Static and keyed on the given instance. It must run on the main thread, and it does nothing
     * when the listeners are already detached.
     */
    static void detachListeners(CastSessionBridge obj) {
        ThreadUtil.assertMainThread();
        if (obj.listenersAttached) {
            obj.listenersAttached = false;
            obj.session.removeCastListener(obj.castListener);
            obj.remoteMediaClient.unregisterCallback(obj.callback);
        }
    }

    /**
     * The field is read once into a local, so the null check and the posted runnable see the same
     * bridge. The pause request is posted before listener detachment, so both run in that order.
     */
    public void suspend() {
        MediaSessionBridge mediaSessionBridge = this.mediaSessionBridge;
        if (mediaSessionBridge != null) {
            ThreadUtil.runOrPostToMainThread(new PauseRunnable(mediaSessionBridge));
        }
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        detachListeners(CastSessionBridge.this);
                    }
                }
        );
    }

    /**
     * The reverse of suspend. It posts a ResumeRunnable for the current bridge, if any, then
     * reattaches the listeners so status updates resume.
     */
    public void resume() {
        MediaSessionBridge mediaSessionBridge = this.mediaSessionBridge;
        if (mediaSessionBridge != null) {
            ThreadUtil.runOrPostToMainThread(new ResumeRunnable(mediaSessionBridge));
        }
        ThreadUtil.runOrPostToMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        attachListeners();
                    }
                }
        );
    }

    /**
     * Must run on the main thread. It is called directly from the constructor and through a posted
     * runnable from resume.
     */
    private void attachListeners() {
        ThreadUtil.assertMainThread();
        if (!this.listenersAttached) {
            this.listenersAttached = true;
            this.session.addCastListener(this.castListener);
            this.remoteMediaClient.registerCallback(this.callback);
        }
    }

    /**
     * Returns null for a null input or a parse failure. SimpleDateFormat.parse reads only a
     * leading match, so text after the date is accepted, and the default locale and time zone
     * apply.
     */
    private static Calendar convertToCalendar(String isoFormattedDate) {
        if (isoFormattedDate == null) {
            return null;
        }
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = isoDateFormat.parse(isoFormattedDate);
        } catch (ParseException exception) {
            exception.printStackTrace();
            return null;
        }
        // The Calendar uses the default time zone, so the parsed midnight is local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Script output is discarded through NOOP_HANDLER. Before initialize or after unload, the
     * script is not evaluated at all.
     */
    static void evaluateScript(CastSessionBridge obj, String script) {
        if (obj.initialized) {
            obj.javaScript.evaluate(script, JavaScriptBridge.NOOP_HANDLER);
        }
    }

    /**
     * Keeps mediaSessionBridge in step with the receiver. With a bridge and an active session, it
     * only forwards status. With a bridge and no session, it forwards a final status, drops the
     * bridge and notifies. With no bridge and an active session, it creates one and notifies.
     */
    private class MediaStatusListener extends RemoteMediaClient.Callback {
        MediaStatusListener() {
        }

        @Override
        public void onStatusUpdated() {
            ThreadUtil.assertMainThread();
            boolean active = remoteMediaClient.hasMediaSession();

            if (mediaSessionBridge != null) {
                // Status is sent before the bridge is dropped, so JavaScript receives the last
                // state of the ending session.
                mediaSessionBridge.sendMediaStatus();
                if (!active) {
                    mediaSessionBridge = null;
                    CastSessionBridge.evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyMediaSessionStateChange()");
                }
            } else if (active) {
                mediaSessionBridge = new MediaSessionBridge(remoteMediaClient, javaScript);
                CastSessionBridge.evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyMediaSessionStateChange()");
            }
        }
    }

    /**
     * Reads volume and mute from the session rather than from the event. For example, half volume
     * unmuted produces notifyVolumeChange(0.5, false).
     */
    private class CastVolumeListener extends Cast.Listener {
        CastVolumeListener() {
        }

        @Override
        public void onVolumeChanged() {
            ThreadUtil.runOrPostToMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            double volume = session.getVolume();
                            boolean muted = session.isMute();
                            CastSessionBridge.evaluateScript(CastSessionBridge.this, SESSION_BRIDGE + ".notifyVolumeChange(" + volume + ", " + muted + ")");
                        }
                    }
            );
        }
    }
}
