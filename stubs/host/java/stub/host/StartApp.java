// The start command's host part: launches the launcher activity under Robolectric, follows each activity it
// starts and saves a PNG of the screen that waits for the user; with -Dmeldalix.user/-Dmeldalix.password it signs
// in through the login screen and saves the main screen too. Run: see README.md.
package stub.host;

import android.app.Activity;
import android.widget.EditText;

import com.meldalix.R;
import com.meldalix.app.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.startBackend();
        File dir = new File(System.getProperty("meldalix.screens", "target/screens"));
        Activity screen = Host.launch(AppStart.class, null);
        for (Activity next = Host.follow(screen); next != null; next = Host.follow(screen)) {
            screen = next;
        }
        System.out.println("Waiting for the user: " + screen.getClass().getName() + " -> " + Host.screenshot(screen, dir));
        String user = System.getProperty("meldalix.user");
        if (user != null && screen.findViewById(R.id.btn_login) != null) {
            ((EditText) screen.findViewById(R.id.et_name)).setText(user);
            ((EditText) screen.findViewById(R.id.et_pass)).setText(System.getProperty("meldalix.password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            Host.settle();
            for (Activity next = Host.follow(screen); next != null; next = Host.follow(screen)) {
                screen = next;
            }
            System.out.println("Signed in: " + screen.getClass().getName() + " -> " + Host.screenshot(screen, dir));
        }
    }
}
