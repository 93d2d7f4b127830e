package be.vootvplus.app.tools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import androidx.lifecycle.LifecycleObserver;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the phone's part for the app under Robolectric: starts the launcher activity as Android
 * would, starts the activities that the app starts, finishes the ones it finishes (handing a result
 * to the one that asked for it), and taps, types and goes back on the screen on top. Intents for
 * other apps are recorded, not followed.
 */
public final class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity of the stack was started with, when it was started for a result. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private NetworkInfo network;
    /** The device time that {@link #advance} has let pass beyond the real clock. */
    private long waited;
    /** Intents that left the app (a store page, a browser, another app). */
    public final List<Intent> external = new ArrayList<>();
    private CharSequence lastToast;

    /**
     * Retrofit picks its platform once from the VM's name: on Android ("Dalvik") its callbacks run
     * on the main thread, as the app expects. Called before the app's Application is created (a
     * test's {@code @BeforeClass}); OkHttp keeps its JVM platform.
     */
    public static void androidCallbacks() {
        String vm = System.getProperty("java.vm.name");
        try {
            Class.forName("okhttp3.internal.platform.Platform").getMethod("get").invoke(null);
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Retrofit$Builder").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The screen of an Android TV (1920x1080 at xhdpi), for {@link #television()}. */
    public static final String TV_QUALIFIERS = "w960dp-h540dp-land-television-xhdpi";

    /**
     * Makes this device an Android TV, as a TV is before the app starts: a TV screen in television
     * UI mode, with the leanback feature and out of touch mode (then {@link #launch} starts the app as the TV's launcher does).
     */
    public static void television() {
        RuntimeEnvironment.setQualifiers(TV_QUALIFIERS);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((android.app.UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        // no touch screen: its windows are not in touch mode, so the remote's keys move the focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Starts the app from its launcher intent (on a TV, the leanback launcher's). */
    public static AppDriver launch() {
        AppDriver d = new AppDriver();
        // A phone always has DHCP figures (zeros off Wi-Fi); Robolectric's WifiManager has none.
        Shadows.shadowOf((WifiManager) d.app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        d.startProcess();
        PackageManager pm = d.app.getPackageManager();
        Intent intent = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                ? pm.getLeanbackLaunchIntentForPackage(d.app.getPackageName())
                : pm.getLaunchIntentForPackage(d.app.getPackageName());
        d.start(intent);
        d.settle(1500);
        return d;
    }

    /**
     * What Android has done before the launcher starts in a new process: the network's sticky
     * connectivity broadcast is there, and the manifest's content providers are created, among them
     * ProcessLifecycleOwner's. Robolectric creates none, and keeps ProcessLifecycleOwner from one
     * test's application to the next: it gets a new process's counters and registry back, with the
     * observers that this application added (their outer object is the application, or holds it).
     */
    @SuppressWarnings("unchecked")
    private void startProcess() {
        app.sendStickyBroadcast(connectivity(true));
        Object owner = ProcessLifecycleOwner.get();
        List<LifecycleObserver> ours = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> e : (Iterable<Map.Entry<LifecycleObserver, ?>>)
                ReflectionHelpers.getField(ReflectionHelpers.getField(owner, "mRegistry"), "mObserverMap")) {
            Object outer = field(e.getKey(), "this$0");
            if (outer == app || outer != null && field(outer, "applicationContext") == app) ours.add(e.getKey());
        }
        LifecycleRegistry registry = new LifecycleRegistry((ProcessLifecycleOwner) owner);
        ours.forEach(registry::addObserver);
        ReflectionHelpers.setField(owner, "mRegistry", registry);
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // Nor the media router, Cast's context or the player's Cast wrapper that an earlier application made
        // (Robolectric resets the platform's media router under them).
        ReflectionHelpers.setStaticField(androidx.mediarouter.media.MediaRouter.class, "sGlobal", null);
        ReflectionHelpers.setStaticField(com.google.android.gms.cast.framework.CastContext.class, "instance", null);
        be.talrovex.player.valsafen.chromecast.TheoChromecastWrapper.Companion.setInstance(null);
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object o, String name) {
        try {
            return ReflectionHelpers.getField(o, name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Intent connectivity(boolean on) {
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and real time for background work, then follows started and finished activities. */
    public void settle(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        do {
            ShadowLooper.idleMainLooper();
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    /**
     * Lets device time pass (timers, the player's clock), with real time for background work; the
     * alarms set for a wall-clock time that it reaches go off, and WorkManager's periodic work
     * runs when its period has passed.
     */
    public void advance(long deviceMillis) {
        long step = Math.max(200, deviceMillis / 2000);
        for (long t = 0; t < deviceMillis; t += step) {
            ShadowLooper.idleMainLooper(Math.min(step, deviceMillis - t), java.util.concurrent.TimeUnit.MILLISECONDS);
            waited += Math.min(step, deviceMillis - t);
            fireAlarms();
            passWorkTime(Math.min(step, deviceMillis - t));
            follow();
        }
        settle(300);
    }

    /**
     * WorkManager times its periodic work by the real clock: the period start that it stored
     * moves back by the device time that passed, and the work that is due then is handed to its
     * schedulers as they would take it on a phone. Room refuses the main thread.
     */
    private void passWorkTime(long millis) {
        WorkManagerImpl work = WorkManagerImpl.getInstance(app);
        java.util.concurrent.CompletableFuture.runAsync(() -> {
            boolean due = false;
            for (WorkSpec spec : work.getWorkDatabase().workSpecDao().getAllEligibleWorkSpecsForScheduling(100)) {
                if (!spec.isPeriodic() || spec.periodStartTime == 0) continue;
                work.getWorkDatabase().workSpecDao().setPeriodStartTime(spec.id, spec.periodStartTime - millis);
                due |= spec.periodStartTime - millis + spec.intervalDuration <= System.currentTimeMillis();
            }
            if (due) Schedulers.schedule(work.getConfiguration(), work.getWorkDatabase(), work.getSchedulers());
        }).join();
    }

    private void fireAlarms() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            boolean wallClock = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            if (wallClock && a.triggerAtTime <= System.currentTimeMillis() + waited) alarms.fireAlarm(a);
        }
    }

    /** Taps the action (or, for the text of the notification, the notification) of the latest notification that shows it. */
    public void notification(String what) {
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Notification n = shown.get(i);
            PendingIntent hit = null;
            for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                if (matches(a.title, what, false)) hit = a.actionIntent;
            }
            if (hit == null && (matches(n.extras.getCharSequence(Notification.EXTRA_TITLE), what, true)
                    || matches(n.extras.getCharSequence(Notification.EXTRA_TEXT), what, true))) hit = n.contentIntent;
            if (hit == null) continue;
            try {
                hit.send();
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            settle(1500);
            return;
        }
        throw new IllegalArgumentException("no notification shows: " + what);
    }

    /** The user turns the app's notifications off (false) or on in the phone's settings. */
    public void notifications(boolean on) {
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(on);
    }

    /** The phone restarts: its alarms and notifications are gone, then Android's BOOT_COMPLETED broadcast goes out. */
    public void reboot() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle(1000);
    }

    /**
     * A push message arrives, given as its keys and values ({@code gcm.notification.title=...
     * deeplink=...}, a value runs to the next key): Android starts the app's messaging service
     * with it, as Firebase Messaging does.
     */
    public void push(String message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (String pair : message.trim().split("\\s+(?=[\\w.]+=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) throw new IllegalStateException("no service takes " + intent);
        try {
            Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(1500);
    }

    /** Settles until the condition holds or the real time runs out; returns the condition. */
    public boolean waitUntil(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            settle(50);
            if (condition.getAsBoolean()) return true;
        }
        return condition.getAsBoolean();
    }

    private void follow() {
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) start(next);
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
                if (top && !stack.isEmpty()) {
                    deliverResult(c.get(), stack.get(stack.size() - 1).get());
                    stack.get(stack.size() - 1).restart().resume();
                }
                while ((next = shadowApp.getNextStartedActivity()) != null) start(next);
            }
        }
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            System.out.println("-> outside the app: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + component.getClassName(), e);
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
        } else if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() != type) continue;
                ActivityController<? extends Activity> found = stack.remove(i);
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    while (stack.size() > i) close(stack.remove(stack.size() - 1));
                    // As Android: a standard activity cleared to without SINGLE_TOP is finished too and started anew
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 && launchMode(component) == ActivityInfo.LAUNCH_MULTIPLE) {
                        close(found);
                        break;
                    }
                }
                if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                stack.add(found);
                found.newIntent(intent).restart().resume();
                return;
            }
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        int requestCode = previous == null ? -1 : requestCodeOf(previous.get(), intent);
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        ActivityController<? extends Activity> created = Robolectric.buildActivity(type, intent);
        stack.add(created);
        if (requestCode >= 0) requestCodes.put(created.get(), requestCode);
        created.create();
        // As Android: an activity that finishes in onCreate is destroyed at once, never started or resumed
        if (created.get().isFinishing()) created.destroy();
        else created.start().postCreate(null).resume().visible().topActivityResumed(true);
        if (previous != null && !previous.get().isFinishing()) previous.stop();
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request code that the intent was started with (-1 for startActivity). */
    private static int requestCodeOf(Activity any, Intent started) {
        ShadowActivity.IntentForResult next;
        while ((next = Shadows.shadowOf(any).getNextStartedActivityForResult()) != null) {
            if (next.intent == started) return next.requestCode;
        }
        return -1;
    }

    /** As Android does before the caller resumes: the finished activity's result, when the caller asked for one. */
    private void deliverResult(Activity finished, Activity caller) {
        if (requestCodes.remove(finished) == null) return;
        ShadowActivity result = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    /** The home key: the app goes to the background (its top activity hears the user leave, pauses and stops). */
    public void home() {
        stack.get(stack.size() - 1).userLeaving().pause().stop();
        advance(1000);
    }

    /** Follows a link to the app from elsewhere (a mail, a web page): Android's VIEW intent for it. */
    public void link(String uri) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
        settle(1500);
    }

    /** The phone loses (false) or regains (true) its network: Android's connectivity broadcast. */
    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            if (cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
            Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        } else if (network != null) {
            Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        }
        app.sendStickyBroadcast(connectivity(on));
        settle(800);
    }

    private static void close(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /**
     * A key of the TV's remote (or a keyboard), by its name in KeyEvent without KEYCODE_
     * (DPAD_RIGHT, DPAD_CENTER, CHANNEL_UP, ...): pressed and let go on the screen on top.
     */
    public void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase(java.util.Locale.ROOT));
        if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no key: " + name);
        Dialog dialog = topDialog();
        Window window = dialog != null ? dialog.getWindow() : current().getWindow();
        window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle(800);
    }

    public void back() {
        Activity a = current();
        Dialog dialog = topDialog();
        if (dialog != null) dialog.onBackPressed();
        else if (a != null) a.onBackPressed();
        settle(500);
    }

    /** Taps the view that shows the text (or content description) or has the id name. */
    public void tap(String what) {
        View v = find(what, false);
        // A busy machine may not have drawn it yet
        if (v == null && waitUntil(() -> find(what, false) != null, 3000)) v = find(what, false);
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + what);
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // A row of a list (e.g. a dialog's choices) is picked through its list.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle(800);
                return;
            }
            target = (View) target.getParent();
        }
        if (target == null || !target.isClickable()) target = v;
        // A row that does not take the tap itself passes it to its control (a switch, a button);
        // a control that checks itself (a toggle button) takes it.
        View row = target instanceof ViewGroup ? target : (View) target.getParent();
        // (a view named by its id, that takes taps itself, takes this one)
        boolean named = target == v && what.equals(idName(v));
        if (!named && !target.hasOnClickListeners() && !(target instanceof android.widget.Checkable) && row instanceof ViewGroup) {
            View control = control((ViewGroup) row);
            if (control != null) target = control;
        }
        target.performClick();
        settle(800);
    }

    private static View control(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (!c.isShown()) continue;
            if (c.hasOnClickListeners() || (c instanceof android.widget.Checkable && c.isClickable())) return c;
            if (c instanceof ViewGroup && (c = control((ViewGroup) c)) != null) return c;
        }
        return null;
    }

    /** Scrolls the list on screen down, half a screen at a time, until a view shows the text or has the id name. */
    public void scrollTo(String what) {
        for (int i = 0; i < 30 && find(what, false) == null; i++) {
            View list = null;
            for (View root : roots()) list = list == null ? scrollable(root) : list;
            if (list == null) break;
            list.scrollBy(0, list.getHeight() / 2);
            settle(300);
        }
        if (find(what, false) == null) throw new IllegalArgumentException("nothing shows: " + what);
    }

    private static View scrollable(View v) {
        if (!v.isShown()) return null;
        if (v.canScrollVertically(1)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = scrollable(((ViewGroup) v).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Pulls the list down from the view that shows the text or has the id name, as a finger does to refresh it. */
    public void pull(String what) {
        View v = find(what, false);
        if (v == null) throw new IllegalArgumentException("nothing to pull: " + what);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + Math.min(v.getHeight() / 2f, 50);
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
        // The frames of the spinner's animation to its place; its end starts the refresh.
        for (int i = 0; i < 30; i++) ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        reportEndedAnimations(root);
        settle(500);
    }

    /**
     * Tells each view whose animation has run out, as a phone's drawing pass does when it finishes
     * a view's animation (Robolectric runs view animations on their own and does not).
     */
    private static void reportEndedAnimations(View v) {
        ShadowView shadow = Shadow.extract(v);
        List<Animation> animations = shadow.getAnimations();
        if (!animations.isEmpty() && animations.get(animations.size() - 1).hasEnded()) {
            shadow.clearAnimations();
            ReflectionHelpers.callInstanceMethod(v, "onAnimationEnd");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) reportEndedAnimations(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Touches the view that shows the text or has the id name as a finger does: down and up at its
     * centre, then the time after which a single tap counts (for views that read gestures).
     */
    public void touch(String what) {
        View v = find(what, false);
        if (v == null) throw new IllegalArgumentException("nothing to touch: " + what);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        advance(android.view.ViewConfiguration.getDoubleTapTimeout() + 100);
    }

    /** Types the text into the field with the id name or hint. */
    public void type(String field, String text) {
        View v = find(field, true);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no field: " + field);
        v.requestFocus();
        ((EditText) v).setText(text);
        settle(200);
    }

    /** Fills the sign-in screen's e-mail and password and taps Sign in. */
    public void signIn(String email, String password) {
        type("username_edit_text", email);
        type("password_edit_text", password);
        tap("sign_in_button");
    }

    /**
     * Where the TV guide draws its now line (the grid's clock line, on today only), in screen x,
     * or -1 on another day.
     */
    public int guideNowLine() {
        View grid = current().findViewById(be.vootvplus.app.R.id.epg_recycler);
        try {
            java.lang.reflect.Field line = miroria.voo.be.epg.widget.EpgRecycler.class.getDeclaredField("timeLineX");
            java.lang.reflect.Field offset = miroria.voo.be.epg.widget.EpgRecycler.class.getDeclaredField("scrollOffset");
            line.setAccessible(true);
            offset.setAccessible(true);
            if (line.getFloat(grid) <= 0) return -1;
            int[] at = new int[2];
            grid.getLocationOnScreen(at);
            return at[0] + (int) (line.getFloat(grid) - offset.getInt(grid));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The programme block in a row of the TV guide under its now line, on another day under the
     * place where the guide puts now (a third into the grid), or null.
     */
    public View guideProgrammeUnderNow(int row) {
        androidx.recyclerview.widget.RecyclerView grid = current().findViewById(be.vootvplus.app.R.id.epg_recycler);
        if (grid == null || grid.getChildCount() <= row) return null;
        ViewGroup blocks = grid.getChildAt(row).findViewById(be.vootvplus.app.R.id.recycler_view_epg);
        if (blocks == null) return null;
        int[] at = new int[2];
        int x = guideNowLine();
        if (x < 0) {
            grid.getLocationOnScreen(at);
            x = at[0] + grid.getWidth() / 3;
        }
        for (int i = 0; i < blocks.getChildCount(); i++) {
            View block = blocks.getChildAt(i).findViewById(be.vootvplus.app.R.id.root);
            if (block == null || block.findViewById(be.vootvplus.app.R.id.epg_event_title) == null) continue;
            block.getLocationOnScreen(at);
            if (at[0] <= x && x < at[0] + block.getWidth()) return block;
        }
        return null;
    }

    public View find(String what, boolean fieldsOnly) {
        List<View> roots = roots();
        for (int pass = 0; pass < 2; pass++) {
            for (int r = roots.size() - 1; r >= 0; r--) {
                View hit = find(roots.get(r), what, fieldsOnly, pass == 1);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private View find(View v, String what, boolean fieldsOnly, boolean loose) {
        if (!v.isShown()) return null;
        if (!fieldsOnly || v instanceof EditText) {
            String id = idName(v);
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
            CharSequence hint = v instanceof TextView ? ((TextView) v).getHint() : null;
            CharSequence desc = v.getContentDescription();
            if (what.equals(id) || matches(text, what, loose) || matches(hint, what, loose) || (loose && matches(desc, what, true))) {
                return v;
            }
            // An icon without text or description: by the name of its picture (e.g. ic_message).
            if (v instanceof ImageView && what.equals(drawableName((ImageView) v))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), what, fieldsOnly, loose);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static boolean matches(CharSequence s, String what, boolean loose) {
        if (s == null) return false;
        String t = s.toString().trim();
        return loose ? t.toLowerCase().contains(what.toLowerCase()) : t.equalsIgnoreCase(what);
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (showing(shown.get(i))) return shown.get(i);
        }
        return null;
    }

    /** Shown, and over the activity on top: not left over from one that is gone or lies below. */
    private boolean showing(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && !(c instanceof Activity && (c != current() || ((Activity) c).isFinishing() || ((Activity) c).isDestroyed()));
    }

    /** The activity's window, then the dialogs shown over it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity a = current();
        if (a != null) roots.add(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (showing(d) && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The visible texts of the screen, one a line, with the id name of the view that shows them. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) sb.append("== dialog\n");
            layout(roots.get(i));
            dump(roots.get(i), 1, sb);
        }
        for (Notification n : Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            sb.append("== notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT, n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) sb.append(" [").append(action.title).append(']');
            sb.append('\n');
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            sb.append("== toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        return sb.toString();
    }

    private void layout(View root) {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) return;
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
        if (t == null || t.length() == 0) t = v instanceof TextView ? ((TextView) v).getHint() : null;
        if (t != null && t.length() > 0) {
            String id = idName(v);
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName())
                    .append(id == null ? "" : " #" + id).append(": ").append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    private static String drawableName(ImageView v) {
        if (v.getDrawable() == null) return null;
        int res = Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
        try {
            return res <= 0 ? null : v.getResources().getResourceEntryName(res);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Saves a picture of the screen (the activity's window and the dialogs over it). */
    public File png(File out) throws IOException {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View root : roots()) {
            layout(root);
            root.draw(canvas);
        }
        out = out.getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
