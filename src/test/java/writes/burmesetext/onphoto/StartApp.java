/*
 * Launches the start screen against a local CatalogServer and saves a PNG of it to
 * target/start-screen.png, so the app can be looked at without a device. The server's URLs go into
 * system properties before the activity starts, so the app's requests reach that server.
 */
package writes.burmesetext.onphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import webservice.CatalogServer;

/** Starts the app under Robolectric, its host here, and writes a picture of its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogServer server = CatalogServer.start(0);
        System.setProperty("baseUrl", server.getBaseUrl());
        System.setProperty("fontListUrl", server.getFontListUrl());
        StartMain_Activity activity = Robolectric.setupActivity(StartMain_Activity.class);
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets the decor view draw real pixels into this ARGB bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is in target/start-screen.png");
        server.stop();
    }
}
