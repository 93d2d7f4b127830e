package com.valsafen.android.internal.cast.session;

import android.content.Context;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.internal.cast.chromecast.BackgroundExecutor;
import com.valsafen.android.internal.cast.chromecast.PlayerChromecast;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.utils.ThreadUtil;

/**
 * Bridge between the chromecast component in the JavaScript API and the Android Cast Framework.
 */
public class ChromecastManager {

	private static final String CHROMECAST_CLIENT_EVENT_HANDLER = "chromecastClientBridge";
	private static final String CHROMECAST_CLIENT_UPWARD_BRIDGE = "chromecastClientUpwardBridge";

	private final PlayerChromecast chromecast;
	private final CastStateListener castStateListener;
	private final SessionManagerListener sessionManagerListener;
	private final CastContext castContext;
	private final JavaScriptBridge javaScript;
	private final CastStrategy castStrategy;
	private final SessionManager sessionManager;
	private volatile ChromecastState state = ChromecastState.AVAILABLE;

	private volatile CastSessionBridge chromecastSessionBridge = null;
	private boolean isPlayerPaused = false;

	/**
	 * Creates an instance of the manager.
	 *
	 * @param chromecast   The chromecast instance that should be linked to this API, and that should be managed by
	 *                     this.
	 * @param context      The {@link Context} within which the casting will take place.
	 * @param javaScript   The component that is responsible for calling JavaScript code.
	 * @param castStrategy The cast strategy; with {@link CastStrategy#AUTO} an already connected session is picked up.
	 */
	public ChromecastManager(PlayerChromecast chromecast, Context context, JavaScriptBridge javaScript,
							 CastStrategy castStrategy) {
		// Registering Cast Framework listeners requires the main thread, so this constructor must
		// be called there.
		ThreadUtil.assertMainThread();

		this.chromecast = chromecast;
		this.castContext = CastContext.getSharedInstance(context);
		this.javaScript = javaScript;
		this.castStrategy = castStrategy;
		this.sessionManager = castContext.getSessionManager();
		this.castStateListener = new CastStateListener();
		this.sessionManagerListener = new SessionManagerListener();

		registerListeners();

		// The bridge object is exposed before the first notification, so script run by that
		// notification can already call back into this manager.
		javaScript.addJavascriptInterface(this, CHROMECAST_CLIENT_EVENT_HANDLER);
		javaScript.executeJavaScript(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()");
		// With AUTO, an existing connection (the value mapped to CONNECTED in CastStateListener)
		// is adopted at once. Other strategies stay AVAILABLE until a state change arrives.
		if (castContext.getCastState() == 4 &&
				castStrategy == CastStrategy.AUTO) {
			this.state = ChromecastState.CONNECTED;
			chromecastSessionBridge = new CastSessionBridge(sessionManager.getCurrentCastSession(), javaScript,
					castStrategy);
			javaScript.executeJavaScript(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStartSucceeded()");
			javaScript.executeJavaScript(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()");
		}
	}

	/**
	 * Returns the current session bridge, or <code>null</code> if no session is active at the moment.
	 */
	@android.webkit.JavascriptInterface
	public CastSessionBridge getCurrentSession() {
		return chromecastSessionBridge;
	}

	/**
	 * Returns the current state of the chromecast manager, as documented in {@link ChromecastState}.
	 */
	@android.webkit.JavascriptInterface
	public String getState() {
		return state.toString();
	}

	/**
	 * Starts a new Cast session.
	 */
	@android.webkit.JavascriptInterface
	public void startSession() {
		// These methods are called on the JavaScript bridge thread, so Cast Framework access is
		// moved to the main thread.
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				// If already connected, the connected transition is replayed through the listener.
				// That call either starts the player or, when state is not yet CONNECTED, creates
				// the session bridge.
				if (castContext.getCastState() == 4) {
					castStateListener.onCastStateChanged(4);
				} else {
					// If not connected, the start is reported to JavaScript as aborted. That
					// report is sent from the background executor, not the main thread.
					BackgroundExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							javaScript.evaluateJavaScript(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStartFailed('abort')",
									JavaScriptBridge.NOOP_HANDLER);
						}
					});
				}
			}
		});
	}

	/**
	 * Stops the active Cast session.
	 *
	 * @param killSession Whether the session should be killed when it is ended.
	 */
	@android.webkit.JavascriptInterface
	public void stopSession(final boolean killSession) {
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				sessionManager.endCurrentSession(killSession);
			}
		});
	}

	private void registerListeners() {
		ThreadUtil.assertMainThread();

		castContext.addCastStateListener(castStateListener);
		sessionManager.addSessionManagerListener(sessionManagerListener);
	}

	static void unregisterListeners(ChromecastManager instance) {
		ThreadUtil.assertMainThread();

		instance.castContext.removeCastStateListener(instance.castStateListener);
		instance.sessionManager.removeSessionManagerListener(instance.sessionManagerListener);
	}

	/**
	 * Performs teardown for this manager, possibly asynchronously. This will remove any listeners, so that the
	 * manager can be discarded.
	 */
	public void destroy() {
		// When called off the main thread, this returns before the listeners are removed, so
		// callbacks can still arrive until the posted task runs.
		ThreadUtil.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				unregisterListeners(ChromecastManager.this);
			}
		});
	}

	/**
	 * The flag is remembered so that leaving the connected state pauses the JavaScript player
	 * again.
	 */
	public void onPlayerPaused() {
		isPlayerPaused = true;
		if (this.chromecastSessionBridge != null) {
			this.chromecastSessionBridge.suspend();
		}
	}

	public void onPlayerResumed() {
		isPlayerPaused = false;
		if (this.chromecastSessionBridge != null) {
			this.chromecastSessionBridge.resume();
		}
	}

	/**
	 * Maps framework cast states: 2 to AVAILABLE, 3 to CONNECTING, 4 to CONNECTED, and any other
	 * value to UNAVAILABLE.
	 */
	private class CastStateListener implements com.google.android.gms.cast.framework.CastStateListener {
		@Override
		public void onCastStateChanged(int castState) {
			ChromecastState newState = ChromecastState.UNAVAILABLE;
			if (castState == 2) {
				newState = ChromecastState.AVAILABLE;
			} else if (castState == 3) {
				newState = ChromecastState.CONNECTING;
			} else if (castState == 4) {
				newState = ChromecastState.CONNECTED;
				// connected case: if the player was not ready up front,
				// it should be started once the connection has been established
				if (!(chromecast.getState() == PlayerCastState.CONNECTING
						|| chromecast.getState() == PlayerCastState.CONNECTED)) {
					// This returns without updating state or the session bridge. Those change only
					// on a later call made while the player is already connecting or connected.
					chromecast.start();
					return;
				}
			}
			// Repeated notifications for the same state are ignored, so a session bridge is
			// created once per entry into CONNECTED.
			if (newState == state) {
				return;
			}

			state = newState;
			if (castState == 4) {
				// State is set immediately, but the bridge may be created later. Until then,
				// getState() can report connected while getCurrentSession() returns null.
				ThreadUtil.runOrPostToMainThread(new Runnable() {
					@Override
					public void run() {
						chromecastSessionBridge = new CastSessionBridge(sessionManager.getCurrentCastSession(),
								javaScript, castStrategy);
						javaScript.evaluateJavaScript(ChromecastManager.CHROMECAST_CLIENT_UPWARD_BRIDGE +
								".notifySessionStartSucceeded()", JavaScriptBridge.NOOP_HANDLER);

						javaScript.evaluateJavaScript(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()",
								JavaScriptBridge.NOOP_HANDLER);
					}
				});
			} else {
				// Any non-connected state discards the session bridge, and JavaScript is notified.
				chromecastSessionBridge = null;
				javaScript.evaluateJavaScript(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()",
						JavaScriptBridge.NOOP_HANDLER);

				if (isPlayerPaused) {
					javaScript.evaluateJavaScript("player.pause()", JavaScriptBridge.NOOP_HANDLER);
				}
			}
		}
	}

	private class SessionManagerListener implements com.google.android.gms.cast.framework.SessionManagerListener<Session> {
		@Override
		public void onSessionStarting(Session session) {
		}

		@Override
		public void onSessionStarted(Session session, final String sessionId) {
		}

		@Override
		public void onSessionStartFailed(Session session, final int error) {
			// The numeric error is sent to JavaScript as its CastStatusCodes name.
			final String errorName = CastStatusCodes.getStatusCodeString(error);
			javaScript.evaluateJavaScript(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStartFailed('" + errorName + "')",
					JavaScriptBridge.NOOP_HANDLER);
		}

		@Override
		public void onSessionEnding(Session session) {
		}

		@Override
		public void onSessionEnded(Session session, int error) {
		}

		@Override
		public void onSessionResuming(Session session, String sessionId) {
		}

		@Override
		public void onSessionResumed(Session session, boolean wasSuspended) {
		}

		@Override
		public void onSessionResumeFailed(Session session, int error) {
		}

		@Override
		public void onSessionSuspended(Session session, int reason) {
		}
	}
}
