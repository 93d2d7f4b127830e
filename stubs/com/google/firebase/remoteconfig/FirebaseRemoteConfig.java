// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no server,
// so values come from the defaults (R.xml.remote_config_defaults of the app, loaded when a context
// is known, and whatever setDefaultsAsync was given); fetch() and activate() complete at once.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();
    private boolean appDefaultsLoaded;

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        instance.loadAppDefaults();
        return instance;
    }

    /** Loads R.xml.remote_config_defaults of the app once a context is known. */
    private synchronized void loadAppDefaults() {
        if (appDefaultsLoaded) {
            return;
        }
        Context context = appContext();
        if (context == null) {
            return;
        }
        appDefaultsLoaded = true;
        int resId = context.getResources().getIdentifier("remote_config_defaults", "xml", context.getPackageName());
        if (resId != 0) {
            readDefaults(context, resId);
        }
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @NonNull
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = appContext();
        if (context != null) {
            readDefaults(context, resourceId);
        }
        return Tasks.forResult(null);
    }

    /** The defaults XML: &lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...&lt;/defaultsMap&gt;. */
    private synchronized void readDefaults(Context context, int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value != null ? value : "");
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the Remote Config defaults", e);
        }
    }

    /** No server to ask: the fetch succeeds at once and brings nothing new. */
    @NonNull
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so nothing new is activated. */
    @NonNull
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    @NonNull
    public synchronized String getString(@NonNull String key) {
        String value = values.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized boolean getBoolean(@NonNull String key) {
        String value = values.get(key);
        if (value == null) {
            return DEFAULT_VALUE_FOR_BOOLEAN;
        }
        if (TRUE_REGEX.matcher(value).matches()) {
            return true;
        }
        if (FALSE_REGEX.matcher(value).matches()) {
            return false;
        }
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public synchronized long getLong(@NonNull String key) {
        String value = values.get(key);
        if (value == null) {
            return DEFAULT_VALUE_FOR_LONG;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }
}
