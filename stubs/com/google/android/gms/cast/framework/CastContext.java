// Stand-in for Google Cast's CastContext (needs Google Play services, which this machine lacks): the Cast entry point of the app.
// It offers one receiver on this machine, "Living room TV" (a plain stand-in of a Cast device, whose media
// side is RemoteMediaClient), as a route of the phone's media router for the category of the app's receiver
// (from the manifest's OptionsProvider); picking that route starts a CastSession, unpicking it ends it.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    static final String DEVICE_NAME = "Living room TV";

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private final MediaRouteSelector selector;
    private int castState = CastState.NOT_CONNECTED;

    private CastContext(Context context) {
        String category = "com.google.android.gms.cast.CATEGORY_CAST/" + options(context).getReceiverApplicationId();
        selector = new MediaRouteSelector.Builder().addControlCategory(category).build();
        MediaRouter.getInstance(context).addProvider(new DeviceProvider(context, category));
    }

    /** The app's options, from the provider class that its manifest names. */
    private static CastOptions options(Context context) {
        try {
            String name = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
            return ((OptionsProvider) Class.forName(name).newInstance()).getCastOptions(context);
        } catch (Exception e) {
            throw new IllegalStateException("The manifest names no Cast OptionsProvider", e);
        }
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public MediaRouteSelector getMergedSelector() {
        return selector;
    }

    public int getCastState() {
        return castState;
    }

    void setCastState(int state) {
        castState = state;
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }

    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    /** The receiver as a media route: selecting it starts the session, unselecting ends it. */
    private class DeviceProvider extends MediaRouteProvider {
        DeviceProvider(Context context, String category) {
            super(context);
            IntentFilter filter = new IntentFilter();
            filter.addCategory(category);
            filter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
            setDescriptor(new MediaRouteProviderDescriptor.Builder()
                    .addRoute(new MediaRouteDescriptor.Builder("cast-standin", DEVICE_NAME)
                            .setDescription("Cast receiver")
                            .addControlFilter(filter)
                            .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                            .setEnabled(true)
                            .build())
                    .build());
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            return new RouteController() {
                @Override
                public void onSelect() {
                    sessionManager.startSession(new CastDevice(DEVICE_NAME));
                }

                @Override
                public void onUnselect() {
                    sessionManager.endCurrentSession(true);
                }
            };
        }
    }
}
