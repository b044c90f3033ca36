/*
 * Opens one app screen under Robolectric and prints what it shows. The run method signs a user in
 * against a SchoolServer and builds an Intent from system properties. It then launches the
 * activity, pumps the main looper, and lays the window out at a fixed phone size. The print helper
 * walks the view tree from there, and the finally block stops the server even when a step throws.
 */
package schoolserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * What ./run starts (not part of the test suite): the stand-in server, the sign-in stand-in, then
 * the screen as Android starts it, with the extras given; prints what the screen shows and, where
 * the native graphics runtime loads (x86), writes it to target/SCREEN.png.
 * Extras: key=value (String), key:int=5, key:bool=true; a key without a dot (other than the plain
 * extra_... keys) gets the app's
 * "shivalikradiance.intent.extra." prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class RunScreen {
    @Test
    public void run() throws Exception {
        SchoolServer server = new SchoolServer(0);
        try {
            // The user defaults to admin when run.as is unset.
            SignIn.as(RuntimeEnvironment.getApplication(), server, System.getProperty("run.as", "admin"));
            String screen = System.getProperty("run.screen");
            // A bare name such as "Home" resolves to com.calveren.ui.Home, while a dotted name is
            // taken as fully qualified.
            Class<?> cls = Class.forName(screen.contains(".") ? screen : "com.calveren.ui." + screen);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // Entries are split on U+001F so values may hold spaces or commas, and empty tokens
            // from an unset property are skipped.
            for (String extra : System.getProperty("run.extras", "").split("\u001f")) {
                if (extra.isEmpty()) continue;
                // An entry without '=' makes indexOf return -1, so substring throws.
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                // For "count:int=5" this gives type "int", key "count" and value "5".
                String type = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "";
                key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
                // Only an undotted key that does not start with extra_ gets the prefix, so "count"
                // changes but "a.b" and "extra_id" stay as given.
                if (!key.contains(".") && !key.startsWith("extra_")) key = "shivalikradiance.intent.extra." + key;
                // Any type other than int or bool is stored as a String, and parseBoolean yields
                // false for anything but "true", ignoring case.
                if (type.equals("int")) intent.putExtra(key, Integer.parseInt(value));
                else if (type.equals("bool")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
            // Repeating idle with 20 ms sleeps gives about three seconds for work posted from
            // other threads to reach the main looper.
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            // An exact 1080x1920 layout gives views real sizes before printing and drawing.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
            }
            print(root, "");
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The path is relative to the working directory.
                String png = "target/" + cls.getSimpleName() + ".png";
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("png: " + png);
            }
            if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Only the first activity started and not yet consumed is reported.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) System.out.println("started: " + next.getComponent() + " " + next.getExtras());
        } finally {
            server.stop();
        }
    }

    private static void print(View v, String indent) {
        // A hidden or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each RecyclerView level adds "- " to the indent, so list rows stand out from other
            // nesting.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + (g instanceof androidx.recyclerview.widget.RecyclerView ? "- " : ""));
        }
    }
}
