// Stand-in for the device that hosts the app: under Robolectric it starts the backend stand-in, points the
// app's settings at it, launches and follows activities, lets the main looper run and saves screenshots.
package stub.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gavin.xiong.net.HttpHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private Host() {
    }

    /** Starts the backend stand-in with a fresh state and points the app's settings at it. */
    public static String startBackend() {
        String url = BackendServer.start();
        BackendServer.reset();
        System.setProperty("meldalix.domain", url);
        System.setProperty("meldalix.time.url", url + "/time");
        return url;
    }

    /** Runs the main looper until no HTTP call is under way and no callback has arrived for a while (bounded at 10 s). */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            main.idle();
            sleep(50);
            quiet = main.isIdle() && runningCalls() == 0 ? quiet + 1 : 0;
        }
        main.idle();
    }

    private static int runningCalls() {
        try {
            Field client = HttpHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(HttpHelper.getHelper())).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        settle();
        return controller.get();
    }

    /** Ends every activity launched here, as the system does when the app's task goes away. */
    public static void closeAll() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
    }

    /**
     * Starts the activity that {@code from} asked for last, by its name or by the manifest's intent filters, as the
     * system would; null when it asked for none of the app's activities.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ComponentName component = next == null ? null : next.resolveActivity(from.getPackageManager());
        if (component == null) {
            return null;
        }
        try {
            return launch((Class<Activity>) Class.forName(component.getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the activity's window into a PNG file and returns it. */
    public static File screenshot(Activity activity, File dir) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
