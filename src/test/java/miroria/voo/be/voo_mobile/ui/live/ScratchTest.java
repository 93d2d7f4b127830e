package miroria.voo.be.voo_mobile.ui.live;

import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEnds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class ScratchTest {
    static StandIn server;
    @org.junit.BeforeClass
    public static void b() { server = BackEnds.start(); }
    static void dump(android.view.View v, String ind) {
        if (!v.isShown()) return;
        int[] loc = new int[2]; v.getLocationOnScreen(loc);
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? safe(v) : "";
        if (System.getProperty("dumpall") != null || !t.isEmpty()) System.out.println(ind + v.getClass().getSimpleName() + " #" + id + " x=" + loc[0] + " y=" + loc[1] + " w=" + v.getWidth() + " h=" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
    static String safe(android.view.View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "?"; } }
    @Test
    public void scratch() throws Exception {
        AppDriver app = AppDriver.launch();
        app.type("username_edit_text", "anna@example.com");
        app.type("password_edit_text", "anna-pass-1");
        app.tap("sign_in_button");
        app.waitUntil(() -> app.find("Live", false) != null, 20000);
        if (app.find("OK", false) != null) app.tap("OK");
        app.tap("Live");
        app.advance(3000);
        String[] steps = System.getProperty("steps", "").split(";");
        for (String s : steps) {
            if (s.isEmpty()) continue;
            try {
                if (s.startsWith("tap ")) app.tap(s.substring(4));
                else if (s.startsWith("wait ")) app.advance(Long.parseLong(s.substring(5)) * 1000);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        System.out.println(app.screen());
        dump(app.current().getWindow().getDecorView(), "");
        app.png(new java.io.File("target/scratch.png"));
        for (String r : server.requests()) if (!r.contains("kafka")) System.out.println(r);
        System.out.println("UNSERVED " + server.unserved());
    }
}
