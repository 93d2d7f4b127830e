package com.valsafen.android.internal.cast.session;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.utils.ThreadUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges from JavaScript to a {@link RemoteMediaClient} object in the Android Cast Framework. This component
 * is responsible for making sure all operations are performed on the main UI thread.
 */
public class MediaSessionBridge {

	private static final String CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE = "chromecastMediaSessionUpwardBridge";

	/**
	 * The interval at which the progress of the playback is requested to the underlying Cast SDK, in milliseconds.
	 */
	private static final long PROGRESS_INTERVAL = 250;

	final RemoteMediaClient remoteMediaClient;
	private final ProgressListener progressListener;

	/**
	 * When this is null or not positive, notifySourceChange reads sources from the media info
	 * instead of the media status.
	 */
	private Integer receiverVersion = null;
	/**
	 * This flag gates all commands and all notifications to JavaScript except notifySourceChange.
	 */
	private boolean initialized = false;
	/**
	 * It keeps the progress listener registered at most once, so attach and detach can be called
	 * repeatedly.
	 */
	private boolean listenersAttached = false;
	private final JavaScriptBridge javaScript;
	/**
	 * PauseRunnable sets this; ResumeRunnable reads it and clears it.
	 */
	boolean isPlayerPaused = false;

	/**
	 * Creates a new instance.
	 *
	 * @param remoteMediaClient The "Android Cast Framework" object to link this to.
	 * @param javaScript        The component that is responsible for calling JavaScript code.
	 */
	public MediaSessionBridge(RemoteMediaClient remoteMediaClient, JavaScriptBridge javaScript) {
		ThreadUtil.assertMainThread();

		this.remoteMediaClient = remoteMediaClient;
		this.javaScript = javaScript;
		this.progressListener = new ProgressListener();
	}

	static void attachProgressListener(MediaSessionBridge mediaSessionBridge) {
		ThreadUtil.assertMainThread();

		if (!mediaSessionBridge.listenersAttached) {
			mediaSessionBridge.remoteMediaClient.addProgressListener(mediaSessionBridge.progressListener, PROGRESS_INTERVAL);
			mediaSessionBridge.listenersAttached = true;
		}
	}

	/**
	 * Initializes the linked object. This requests the status of the remote media client; once the result arrives,
	 * the source is sent to JavaScript, this instance is marked as initialized, progress updates are started and the
	 * media status is sent.
	 */
	@android.webkit.JavascriptInterface
	public void initialize() {
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				// In the result callback, the order matters. notifySourceChange ignores the flag,
				// so it can run first. sendMediaStatus sends nothing unless initialized, so it
				// must follow the assignment.
				remoteMediaClient.requestStatus().setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
					@Override
					public void onResult(RemoteMediaClient.MediaChannelResult res) {
						notifySourceChange(MediaSessionBridge.this);
						initialized = true;
						attachProgressListener(MediaSessionBridge.this);
						sendMediaStatus();
					}
				});
			}
		});
	}

	/**
	 * Pauses the remote playback.
	 */
	@android.webkit.JavascriptInterface
	public void pause() {
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				// Commands that arrive before initialize completes, or after unload, are dropped
				// silently.
				if (initialized) {
					remoteMediaClient.pause();
				}
			}
		});
	}

	/**
	 * Starts the remote playback.
	 */
	@android.webkit.JavascriptInterface
	public void play() {
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					remoteMediaClient.play();
				}
			}
		});
	}

	/**
	 * Seeks the remote playback.
	 *
	 * @param time The time to seek to, in seconds.
	 */
	@android.webkit.JavascriptInterface
	public void seek(final double time) {
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					// Seconds are converted to milliseconds with rounding; for example, 12.3456
					// becomes 12346.
					final long millis = Math.round(time * 1000);
					MediaSeekOptions.Builder seekOptionsBuilder = new MediaSeekOptions.Builder();
					seekOptionsBuilder.setPosition(millis);
					// The seek keeps the current play or pause state.
					seekOptionsBuilder.setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED);
					final MediaSeekOptions seekOptions = seekOptionsBuilder.build();
					remoteMediaClient.seek(seekOptions).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
						@Override
						public void onResult(RemoteMediaClient.MediaChannelResult sucOrErr) {
							if (sucOrErr.getStatus().isSuccess()) {
								// The result goes through runIfInitialized, so it is dropped if
								// unload ran while the seek was pending.
								runIfInitialized(MediaSessionBridge.this, CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifySeekSuccess()");
							} else {
								final String errorStartReason = sucOrErr.getStatus().getStatusMessage();
								String text = errorStartReason != null ? errorStartReason : "Error while seeking";
								// JSONObject.quote produces a quoted and escaped JavaScript string
								// literal.
								runIfInitialized(MediaSessionBridge.this, CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifySeekError(" + JSONObject.quote(text) + ")");
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Updates the active set of tracks.
	 */
	@android.webkit.JavascriptInterface
	public void setActiveTracks(String tracksJson) {
		// Parsing happens on the calling thread. Malformed JSON or any non-numeric element
		// discards the whole call, with no change to the tracks.
		try {
			JSONArray jsonarr = new JSONArray(tracksJson);
			final long[] trackIds = new long[jsonarr.length()];
			for (int i = 0; i < jsonarr.length(); i++) {
				trackIds[i] = Long.valueOf(jsonarr.getLong(i));
			}
			ThreadUtil.runOrPostToMainThread(new Runnable() {
				@Override
				public void run() {
					if (initialized) {
						remoteMediaClient.setActiveMediaTracks(trackIds);
					}
				}
			});
		} catch (JSONException ignored) {
		}
	}

	/**
	 * Updates the playback rate.
	 */
	@android.webkit.JavascriptInterface
	public void setPlaybackRate(final double playbackRate) {
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					// The rate is clamped to the range 0.5 to 2.0; for example, 3.0 becomes 2.0
					// and 0.25 becomes 0.5.
					final double newRate = Math.max(Math.min(playbackRate, 2.0), 0.5);
					remoteMediaClient.setPlaybackRate(newRate);
				}
			}
		});
	}

	/**
	 * Sets the version of the remote receiver.
	 */
	@android.webkit.JavascriptInterface
	public void setReceiverVersion(int version) {
		// This is not posted to the main thread, and it only affects later notifySourceChange
		// calls.
		this.receiverVersion = version;
	}

	/**
	 * Stops the remote playback.
	 */
	@android.webkit.JavascriptInterface
	public void stop() {
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					remoteMediaClient.stop();
				}
			}
		});
	}

	/**
	 * Stops forwarding updates to JavaScript and detaches the progress listener.
	 */
	@android.webkit.JavascriptInterface
	public void unload() {
		// The flag is cleared on the calling thread right away, so notifications queued before the
		// listener is removed are dropped.
		initialized = false;
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				detachProgressListener(MediaSessionBridge.this);
			}
		});
	}

	/**
	 * Sends the current media status to JavaScript.
	 */
	public void sendMediaStatus() {
		// Duration is omitted when n() returns true. Milliseconds become seconds; for example,
		// 90500 becomes 90.5.
		ThreadUtil.assertMainThread();

		JSONObject newState = new JSONObject();
		final MediaStatus mediaStatus = this.remoteMediaClient.getMediaStatus();
		if (!this.remoteMediaClient.isLiveStream()) {
			putJsonValue(newState, "duration", this.remoteMediaClient.getStreamDuration() / 1000.0);
		}
		putJsonValue(newState, "paused", this.remoteMediaClient.isPaused());
		MediaInfo info = this.remoteMediaClient.getMediaInfo();
		if (info != null) {
			List<MediaTrack> tracks = info.getMediaTracks();
			if (tracks != null) {
				JSONArray trackArray = new JSONArray();
				for (MediaTrack track : tracks) {
					JSONObject tracksObj = track.toJson();
					trackArray.put(tracksObj);
				}
				putJsonValue(newState, "tracks", trackArray);
			}
		}
		if (mediaStatus != null) {
			JSONObject mediaStatusJson = mediaStatus.getCustomData();
			if (mediaStatusJson != null) {
				JSONObject bufferObject = mediaStatusJson.optJSONObject("buffers");
				if (bufferObject != null) {
					putJsonValue(newState, "buffers", bufferObject);
				}
			}
			putJsonValue(newState, "playbackRate", mediaStatus.getPlaybackRate());
			JSONArray activeTrackArray = new JSONArray();
			long[] activeTracks = mediaStatus.getActiveTrackIds();
			if (activeTracks != null) {
				for (long activeTrack : activeTracks) {
					// Track ids are narrowed to int, so ids above Integer.MAX_VALUE wrap.
					Number activeTrackNumber = activeTrack;
					activeTrackArray.put(activeTrackNumber.intValue());
				}
				putJsonValue(newState, "activeTracks", activeTrackArray);
			}
		}
		// player idle because playback finished
		if (this.remoteMediaClient.getPlayerState() == 1 && this.remoteMediaClient.getIdleReason() == 1) {
			putJsonValue(newState, "ended", true);
		}
		// The status is passed as a quoted JSON string, so JavaScript receives text rather than an
		// object.
		evaluateScript(CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifyMediaStatusUpdate(" + JSONObject.quote(newState.toString()) + ")");
	}

	private void putJsonValue(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException ignored) {
		}
	}

	static void runIfInitialized(MediaSessionBridge bridge, String nativeCode) {
		if (bridge.initialized) {
			bridge.javaScript.evaluateJavaScript(nativeCode, JavaScriptBridge.NOOP_HANDLER);
		}
	}

	private void evaluateScript(String script) {
		if (initialized) {
			javaScript.evaluateJavaScript(script, JavaScriptBridge.NOOP_HANDLER);
		}
	}

	/**
	 * This runs regardless of initialized. A missing source or description is sent as the quoted
	 * text "null", because of String.valueOf.
	 */
	static void notifySourceChange(MediaSessionBridge mediaSessionBridge) {
		JSONObject currentSource = null;
		JSONObject sourceDescription = null;

		// With a known receiver version, the source metadata is read from the custom data of the media status
		if (mediaSessionBridge.receiverVersion != null && mediaSessionBridge.receiverVersion > 0) {
			MediaStatus mediaStatus = mediaSessionBridge.remoteMediaClient.getMediaStatus();
			if (mediaStatus != null) {
				JSONObject mediaStatusJson = mediaStatus.getCustomData();
				if (mediaStatusJson != null) {
					sourceDescription = mediaStatusJson.optJSONObject("sourceDescription");
					currentSource = mediaStatusJson.optJSONObject("currentSource");
				}
			}
		} else {
			// Otherwise the sources are taken from the media info
			MediaInfo mediaInfo = mediaSessionBridge.remoteMediaClient.getMediaInfo();
			if (mediaInfo != null) {
				try {
					// On this path, currentSource stays null and only the sources from the media
					// info are sent.
					sourceDescription = new JSONObject();
					sourceDescription.put("sources", mediaInfo.getContentId());
				} catch (JSONException ignored) {
					sourceDescription = null;
				}
			}
		}

		mediaSessionBridge.javaScript.evaluateJavaScript("if (" + CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ") {" +
				CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifySourceChange(" + JSONObject.quote(String.valueOf(currentSource)) + ", " +
				JSONObject.quote(String.valueOf(sourceDescription)) + ");}", JavaScriptBridge.NOOP_HANDLER);
	}

	static void notifyTimeChange(MediaSessionBridge bridge) {
		// The position is converted from milliseconds to seconds; for example, 1500 becomes 1.5.
		final double position = bridge.remoteMediaClient.getApproximateStreamPosition() / 1000d;
		bridge.evaluateScript(CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifyTimeChange(" + position + ")");
	}

	static void detachProgressListener(MediaSessionBridge bridge) {
		ThreadUtil.assertMainThread();

		if (bridge.listenersAttached) {
			bridge.remoteMediaClient.removeProgressListener(bridge.progressListener);
			bridge.listenersAttached = false;
		}
	}

	/**
	 * While attached, this runs roughly every PROGRESS_INTERVAL ms. It ignores its arguments and
	 * reads the position from the client.
	 */
	private class ProgressListener implements RemoteMediaClient.ProgressListener {

		@Override
		public void onProgressUpdated(long progressMs, long durationMs) {
			ThreadUtil.assertMainThread();
			notifyTimeChange(MediaSessionBridge.this);
		}
	}

}
