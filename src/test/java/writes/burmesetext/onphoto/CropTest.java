/*
 * Tests of the crop screen and its imaging helpers. Each crop test writes a red-left, blue-right
 * PNG, points AppState.imageUri at it and starts Crop_Activity with the isFromMain extra, which
 * goes on to the editor, or isFromMain2, which ends with a result and a new AppState.imageUri. The
 * expected sizes show the photo scaled down on load and then cut to the default frame.
 */
package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import imaging.BitmapLoader;
import utils.AppState;

public class CropTest extends AppTestBase {

    /**
     * The extra named by extra is set true; each call rewrites photo.png, replacing the last one.
     */
    private Crop_Activity crop(String extra, int w, int h) throws Exception {
        AppState.imageUri = Uri.fromFile(writePhoto(new File(filesDir(), "photo.png"), w, h));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_Activity.class).putExtra(extra, true);
        return Robolectric.buildActivity(Crop_Activity.class, intent).setup().get();
    }

    private static Bitmap shown(EditorActivity editor) {
        return ((BitmapDrawable) editor.zoomImageView.getDrawable()).getBitmap();
    }

    @Test
    public void doneOpensTheEditorWithTheFramedPhoto() throws Exception {
        Crop_Activity crop = crop("isFromMain", 1000, 800);
        // 1000x800 scaled by 0.75 to fit, so both sides shrink alike.
        assertEquals(750, crop.bitmap.getWidth());
        assertEquals(600, crop.bitmap.getHeight());

        crop.findViewById(R.id.done).performClick();

        Bitmap photo = shown(next(crop, EditorActivity.class).get());
        // The frame keeps the full 600 height and is 480 wide, centred at left 135 of the 750-wide
        // photo.
        assertEquals(480, photo.getWidth());
        assertEquals(600, photo.getHeight());
        // The centred frame keeps both halves of the photo.
        assertEquals(Color.RED, photo.getPixel(5, 300));
        // The colour split at x 375 of the scaled photo lands at 240 in the crop, between the two
        // checked pixels.
        assertEquals(Color.BLUE, photo.getPixel(474, 300));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void skipKeepsTheWholePortraitPhotoAndBackGoesToTheStart() throws Exception {
        Crop_Activity crop = crop("isFromMain", 600, 900);
        crop.findViewById(R.id.skip).performClick();
        // A portrait photo is scaled by its height.
        Bitmap photo = shown(next(crop, EditorActivity.class).get());
        // 900 scaled to 750 is a factor of 5/6, taking 600 to 500.
        assertEquals(500, photo.getWidth());
        assertEquals(750, photo.getHeight());

        crop = crop("isFromMain", 1000, 800);
        crop.findViewById(R.id.back).performClick();
        assertEquals(StartMain_Activity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void theEditorsCallGetsTheCroppedFileBack() throws Exception {
        Crop_Activity crop = crop("isFromMain2", 1000, 800);
        // Kept to check that the result points at a new file, not the source.
        Uri source = AppState.imageUri;
        crop.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        assertNotEquals(source, AppState.imageUri);
        Bitmap cropped = BitmapFactory.decodeFile(AppState.imageUri.getPath());
        assertEquals(480, cropped.getWidth());
        assertEquals(600, cropped.getHeight());
    }

    @Test
    public void skipFromTheEditorHandsOnTheScaledPhoto() throws Exception {
        Crop_Activity crop = crop("isFromMain2", 1200, 900);
        crop.findViewById(R.id.skip).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap whole = BitmapFactory.decodeFile(AppState.imageUri.getPath());
        // Scaled to 750 wide: 900*750/1200 = 562.5, and the half pixel is dropped.
        assertEquals(750, whole.getWidth());
        assertEquals(562, whole.getHeight());
    }

    @Test
    public void unreadablePhotoLeavesAsBackDoes() throws Exception {
        // A file this test never writes, so loading fails and the screen leaves for the start
        // screen.
        AppState.imageUri = Uri.fromFile(new File(filesDir(), "removed.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_Activity.class).putExtra("isFromMain", true);
        Crop_Activity crop = Robolectric.buildActivity(Crop_Activity.class, intent).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(StartMain_Activity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());

        // No shared photo and no temp file.
        AppState.imageUri = null;
        // Built without an intent, so neither extra is set; the screen ends with RESULT_CANCELED.
        crop = Robolectric.buildActivity(Crop_Activity.class).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void exifOrientationTurnsThePhoto() throws Exception {
        File jpeg = new File(filesDir(), "camera.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Without an orientation tag the bitmap comes back unturned, still 40 wide.
        assertEquals(40, BitmapLoader.adjustBitmap(jpeg, photo).getWidth());
        ExifInterface exif = new ExifInterface(jpeg);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // After the ROTATE_90 tag is saved, the 40 by 20 picture comes back 20 by 40.
        Bitmap turned = BitmapLoader.adjustBitmap(jpeg, BitmapLoader.decodeSampledBitmap(jpeg, 20, 40));
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }

    @Test
    public void maskCutsTheImageToItsShape() throws Exception {
        Bitmap mask = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.TRANSPARENT);
        // Mask opaque on its left half only, x 0 to 4.
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 5; x++) {
                mask.setPixel(x, y, Color.BLACK);
            }
        }
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        // The result keeps the image's 40x20 size; x 5 stays green and x 35 ends fully
        // transparent.
        Bitmap cut = AppState.applyMask(mask, image);
        assertEquals(40, cut.getWidth());
        assertEquals(20, cut.getHeight());
        assertEquals(Color.GREEN, cut.getPixel(5, 10));
        assertEquals(0, Color.alpha(cut.getPixel(35, 10)));
    }

    @Test
    public void picturesGoToTheAppsFolder() {
        // Must be the app's folder under public Pictures and must exist as a directory.
        File dir = new File(AppState.getSaveDirectory(RuntimeEnvironment.getApplication()));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Burmese Text On Photo"), dir);
        assertTrue(dir.isDirectory());
    }
}
