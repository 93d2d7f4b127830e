package be.vootvplus.app.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import standin.StandIn;

/**
 * Starts the app as Android would, under Robolectric, outside of surefire: starts the stand-ins of the
 * back ends on loopback, then runs {@link ShowAppScreens} with JUnitCore. Usage (from the project root): {@code mvn -q test-compile exec:exec@show}; the screen
 * is printed, then commands are read from standard input (see {@link ShowAppScreens}).
 */
public final class ShowApp {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("show.png", args[0]);
        // Before the app's Application starts, which the runner does before the test method.
        StandIn backEnds = StandIn.start(0);
        System.setProperty(StandIn.PROPERTY, backEnds.address());
        Result r = new JUnitCore().run(ShowAppScreens.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
