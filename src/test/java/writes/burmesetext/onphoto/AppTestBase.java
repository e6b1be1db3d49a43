package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import utils.AppState;
import webservice.CatalogServer;
import writes.burmesetext.onphoto.imagesticker.StickerImageView;
import writes.burmesetext.onphoto.stickers.StickerView;

/** Runs the app under Robolectric with the web-service stand-in, and gives the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected static CatalogServer server;

    @Before
    public void startApp() {
        if (server == null) {
            server = CatalogServer.start(0);
        }
        System.setProperty("baseUrl", server.getBaseUrl());
        System.setProperty("fontListUrl", server.getFontListUrl());
        AppState.imageUri = null;
        StickerView.stickers.clear();
        StickerImageView.stickers.clear();
        EditorActivity.textStickerList.clear();
    }

    @After
    public void pointBack() {
        System.setProperty("baseUrl", server.getBaseUrl());
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Writes a PNG photo of the given size, split into a red left and a blue right half. */
    protected static File writePhoto(File file, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    /** The editor on a photo of the given size, as the crop screen leaves it. */
    protected static EditorActivity openEditor(int width, int height) throws Exception {
        AppState.imageUri = Uri.fromFile(writePhoto(new File(filesDir(), "photo.png"), width, height));
        return Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    protected static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Where the view draws its image, in the view's own coordinates. */
    protected static RectF drawn(ImageView view) {
        shadowOf(Looper.getMainLooper()).idle();
        RectF bounds = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(bounds);
        return bounds;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Clicks the list's item at the position once it is laid out. */
    protected static void pick(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The activity that {@code from} started last, which must be of the given class, created and shown. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
