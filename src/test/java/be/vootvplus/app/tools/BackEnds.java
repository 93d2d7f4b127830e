package be.vootvplus.app.tools;

import standin.StandIn;

/**
 * For the tests: the stand-ins of the back ends on loopback, started once, with the setting that
 * points the app's hosts at them, and Retrofit's callbacks on the main thread as on Android. Call
 * {@link #start()} from a test class's {@code @BeforeClass}, before the app's Application exists.
 */
public final class BackEnds {
    private static StandIn running;

    private BackEnds() {
    }

    public static synchronized StandIn start() {
        if (running == null) {
            running = StandIn.start(0);
        }
        // each Robolectric sandbox (class loader) has its own stand-in: the app asks the one of this test
        System.setProperty(StandIn.PROPERTY, running.address());
        AppDriver.androidCallbacks();
        running.reset();
        return running;
    }
}
