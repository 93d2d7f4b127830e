// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): values come from the
// defaults (R.xml.remote_config_defaults of the app, loaded when a context is known, and whatever
// setDefaultsAsync was given), under what was activated. fetch() asks the Remote Config server
// (firebaseremoteconfig.googleapis.com, which app.config.HostSettings points at the back-end
// stand-in) for the values on a background thread; activate() makes the last values fetched the
// active ones.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.config.HostSettings;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();
    /** The values of the last fetch (null before one succeeds) and those activated. */
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private boolean appDefaultsLoaded;
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config-fetch");
        t.setDaemon(true);
        return t;
    });

    /**
     * Unlike Firebase, whose getInstance() throws IllegalStateException without an initialized
     * default FirebaseApp, this stub returns the instance and loads the app's defaults resource
     * itself on the first call after initialization; Firebase loads defaults only through
     * setDefaultsAsync.
     */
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

    /**
     * The XML is parsed here on the calling thread and the returned task is already complete, and
     * with no initialized app nothing is read; Firebase loads the defaults in the background.
     */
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

    /** Asks the server for the values of this app; the task fails when it can't be reached or refuses. */
    @NonNull
    public Task<Void> fetch() {
        // No minimum fetch interval applies here, so each call goes to the server; Firebase by
        // default answers from its cache for twelve hours after a successful fetch.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Context context = appContext();
        String packageName = context != null ? context.getPackageName() : "";
        fetcher.execute(() -> {
            try {
                Map<String, String> entries = request(packageName);
                synchronized (this) {
                    fetched = entries;
                }
                source.setResult(null);
            } catch (IOException | RuntimeException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static Map<String, String> request(String packageName) throws IOException {
        URL url = new URL(HostSettings.url("https://firebaseremoteconfig.googleapis.com/v1/projects/" + packageName
                + "/namespaces/firebase:fetch"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("packageName", packageName).toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote Config fetch: HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject reply = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            JSONObject entries = reply.optJSONObject("entries");
            Map<String, String> result = new HashMap<>();
            if (entries != null) {
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    result.put(key, entries.getString(key));
                }
            }
            return result;
        } catch (org.json.JSONException e) {
            throw new IOException("Remote Config fetch: the reply is not JSON", e);
        } finally {
            connection.disconnect();
        }
    }

    /** Makes the last values fetched the active ones; true when there were such values not yet active. */
    @NonNull
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched == active) {
            return Tasks.forResult(false);
        }
        active = fetched;
        return Tasks.forResult(true);
    }

    private String value(String key) {
        String value = active.get(key);
        return value != null ? value : values.get(key);
    }

    @NonNull
    public synchronized String getString(@NonNull String key) {
        String value = value(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized boolean getBoolean(@NonNull String key) {
        String value = value(key);
        if (value == null) {
            return DEFAULT_VALUE_FOR_BOOLEAN;
        }
        if (TRUE_REGEX.matcher(value).matches()) {
            return true;
        }
        if (FALSE_REGEX.matcher(value).matches()) {
            return false;
        }
        // Here an active value that is not a boolean gives false even when a default exists;
        // Firebase then tries the default value first.
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public synchronized long getLong(@NonNull String key) {
        String value = value(key);
        if (value == null) {
            return DEFAULT_VALUE_FOR_LONG;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // Here an active value that does not parse gives 0 even when a default exists;
            // Firebase then tries the default value first.
            return DEFAULT_VALUE_FOR_LONG;
        }
    }
}
