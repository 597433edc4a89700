// The start launcher: does Robolectric's part for the README's start command, and nothing else. It
// starts the backend stand-in, points the app's API client at it, runs the launcher activity
// (MainTabActivity) until the config load has come back, prints the texts the screen shows and
// writes a picture of it to target/start.png.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.mimevan.word.main.activity.MainTabActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {
    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        com.mimevan.word.manager.BaseManager.apiUrl = backend.url();
        Activity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        // Until the config load has come back and the calls it set off have settled (no new
        // request for half a second), ten seconds at most.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (backend.requests.size() != seen) {
                seen = backend.requests.size();
                quietSince = System.currentTimeMillis();
            } else if (new e8.AppConfigManager(null).getCachedConfig() != null && System.currentTimeMillis() - quietSince > 500) {
                break;
            }
            Thread.sleep(20);
        }

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
        backend.stop();
    }

    /** The TextViews on screen (buttons included; not those of pages scrolled away) in layout order, one a line. */
    static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
