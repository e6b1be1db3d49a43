/*
 * Process-wide static holder for the current image URI and several working bitmaps. It also offers
 * static helpers for saving, connectivity checks, hiding the keyboard and compositing bitmaps. The
 * static fields are shared by every activity and keep their values until overwritten or the
 * process ends.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import writes.burmesetext.onphoto.R;

public class AppState {
    public static Uri imageUri;
    public static Bitmap cachedBitmap, stickerBitmap, frameBitmap, backgroundBitmap, sourceBitmap, overlayBitmap;

    /**
     * Creates the folder named after the app under public Pictures if it is missing. A failed
     * mkdirs is ignored and the path is still returned.
     */
    public static String getSaveDirectory(Context c) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                c.getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static File saveBitmap(Context c, Bitmap b) {
        // The millisecond timestamp gives distinct names to saves made at different times, and
        // files go to app-private storage. On IOException the stack trace is printed and the
        // possibly empty file is still returned.
        File file = new File(c.getFilesDir(), "image_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean isOnline(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity a) {
        View view = a.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so that a window token exists even when nothing has
            // focus.
            view = a.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Bitmap loadBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable, report -1; clamping to 1
        // keeps createBitmap from rejecting the size.
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return b;
    }

    public static Bitmap applyMask(Bitmap mask, Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps image pixels only where the mask is opaque, scaling each by the mask's
        // alpha. The mask is first stretched to the image size.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(mask, w, h, true), 0, 0, paint);
        return result;
    }

    public static Bitmap flattenBitmap(Bitmap b) {
        Bitmap result = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Transparent pixels end up white, and semi-transparent ones blend over white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(b, 0, 0, null);
        return result;
    }
}
