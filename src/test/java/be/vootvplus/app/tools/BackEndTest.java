package be.vootvplus.app.tools;

import org.junit.Before;
import org.junit.BeforeClass;
import standin.StandIn;

/** A job test against the back-end stand-ins: started once for the test class, their data fresh for each test. */
public abstract class BackEndTest {
    protected static StandIn server;

    @BeforeClass
    public static void backEnds() {
        server = BackEnds.start();
    }

    @Before
    public void freshServer() {
        server.reset();
    }
}
