package be.vootvplus.app.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a surefire test (its name does not end in Test): run by {@link ShowApp}, which starts the
 * stand-ins of the back ends. Starts the app from its launcher (with -Dshow.tv=true, as an Android TV
 * does: see {@link AppDriver#television()}), prints the screen and saves it as a PNG, then reads commands, one a line, and prints
 * the screen after each:
 * <pre>
 *   tap TEXT|ID         tap the view that shows TEXT (or has the id name ID)
 *   touch TEXT|ID       touch it as a finger does (down and up), for views that read gestures
 *   type FIELD TEXT     type TEXT into the field with the id name or hint FIELD
 *   scroll TEXT|ID      scroll the list down until a view shows TEXT (or has the id name ID)
 *   pull TEXT|ID        pull the list down from that view, as to refresh it
 *   back                the back key
 *   wait SECONDS        let that much time pass
 *   network off|on      the phone loses or regains its network
 *   link URI            follow a link to the app (a deep link)
 *   notification TEXT   tap the action TEXT (or the text) of a notification
 *   notifications off|on  the user turns the app's notifications off or on
 *   reboot              the phone restarts (alarms go, then BOOT_COMPLETED)
 *   push KEY=VALUE ...  a push message arrives (Firebase Messaging)
 *   show                print the screen again (and save the PNG)
 *   quit
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class ShowAppScreens {

    @BeforeClass
    public static void host() {
        AppDriver.androidCallbacks();
    }

    @Test
    public void run() throws Exception {
        File png = new File(System.getProperty("show.png", "target/screen.png"));
        if (Boolean.getBoolean("show.tv")) AppDriver.television();
        AppDriver driver = AppDriver.launch();
        show(driver, png);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "tap": driver.tap(arg); break;
                    case "touch": driver.touch(arg); break;
                    case "type": {
                        String[] field = arg.split("\\s+", 2);
                        driver.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    }
                    case "scroll": driver.scrollTo(arg); break;
                    case "pull": driver.pull(arg); break;
                    case "back": driver.back(); break;
                    case "key": driver.key(arg); break;
                    case "home": driver.home(); break;
                    case "wait": driver.advance((long) (Double.parseDouble(arg.isEmpty() ? "1" : arg) * 1000)); break;
                    case "network": driver.network(!arg.equals("off")); break;
                    case "link": driver.link(arg); break;
                    case "notification": driver.notification(arg); break;
                    case "notifications": driver.notifications(!arg.equals("off")); break;
                    case "reboot": driver.reboot(); break;
                    case "push": driver.push(arg); break;
                    case "show": break;
                    case "quit": return;
                    default: System.out.println("? tap TEXT|ID, touch TEXT|ID, type FIELD TEXT, scroll TEXT|ID, pull TEXT|ID, back, key NAME, wait SECONDS, network off|on, link URI, notification TEXT, notifications off|on, reboot, push KEY=VALUE ..., show, quit"); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            show(driver, png);
        }
    }

    private static void show(AppDriver driver, File png) throws Exception {
        System.out.print(driver.screen());
        System.out.println("== screenshot: " + driver.png(png));
        System.out.flush();
    }
}
