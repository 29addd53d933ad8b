/*
 * The start of the app on this host, with the admin API server stand-in (AdminServer) in place of the
 * shop's server: starts the stand-in, points the app at it, launches EntryActivity (the manifest's
 * launcher) under Robolectric, follows the screen it opens, prints that screen's visible text and saves
 * a picture of it as target/start-screen.png. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package adminserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.manger.activity.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Launches the app against a running AdminServer: points Config at it, builds EntryActivity, then
 * builds the activity that EntryActivity started from the same intent, idles the main looper,
 * prints visible text and draws the screen to a PNG; the server shuts down in finally even if a
 * step throws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdminServer server = AdminServer.start(0);
        try {
            AppHosts.point(server);
            System.out.println("admin API stand-in: " + server.webHost() + "  (account " + server.username()
                    + " / " + server.password() + ")");

            Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
            Intent next = shadowOf(entry).getNextStartedActivity();
            Class<? extends Activity> screenClass =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            settle();

            View root = screen.getWindow().getDecorView();
            System.out.println("screen: " + screenClass.getSimpleName());
            printText(root);
            File png = new File("target/start-screen.png");
            save(root, png);
            System.out.println("picture: " + png.getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }

    /** Lets the replies of the stand-in reach the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling plus a 50 ms sleep give replies about one second to reach the
        // main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printText(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) {
                System.out.println("  [" + v.getClass().getSimpleName() + " hint] " + t.getHint());
            } else if (!text.isEmpty()) {
                System.out.println("  [" + v.getClass().getSimpleName() + "] " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printText(g.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics dm = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
