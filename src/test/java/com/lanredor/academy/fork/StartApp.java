package com.lanredor.academy.fork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the backend replacement on loopback, then App and HomeTabActivity under Robolectric.
 * Prints the visible texts of the screen and saves the window as target/start/home.png.
 * Not part of the test run; start it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, read back through port().
        BackendServer server = BackendServer.start(0);
        // This must happen before the activity starts, so its requests reach the loopback server.
        UrlHelper.setServer("http://127.0.0.1:" + server.port());
        System.out.println("backend replacement on port " + server.port());

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Runs the posted work, so first layout and loads are done before the texts and the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        System.out.println("visible texts:");
        printTexts(root);

        // createBitmap throws on a zero width or height, so this needs the decor view laid out by
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/start/home.png");
        // An already existing folder is fine. The result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
