/*
 * Checks that both ways in from the start screen, a gallery pick and a camera capture, end on the
 * crop screen with the photo loaded and scaled.
 */
package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import utils.AppState;

public class StartMainTest extends AppTestBase {

    @Test
    public void galleryPickOpensCropWithThePhoto() throws Exception {
        File photo = writePhoto(new File(filesDir(), "picked.png"), 600, 900);
        StartMain_Activity start = Robolectric.setupActivity(StartMain_Activity.class);
        start.findViewById(R.id.btnGallery).performClick();
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick targets the shared external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Crop_Activity crop = next(start, Crop_Activity.class).get();
        assertTrue(crop.getIntent().getBooleanExtra("isFromMain", false));
        // Besides reaching the crop screen, the picked URI is kept in AppState.imageUri.
        assertEquals(Uri.fromFile(photo), AppState.imageUri);
        // The photo shows scaled to 750 px on its long side.
        assertEquals(500, crop.bitmap.getWidth());
        assertEquals(750, crop.bitmap.getHeight());
    }

    @Test
    public void cameraPhotoOpensCrop() throws Exception {
        StartMain_Activity start = Robolectric.setupActivity(StartMain_Activity.class);
        start.findViewById(R.id.btnCamera).performClick();
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes its photo into the file it was handed.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture result below carries no data, so the app must read the photo from the file
        // it named in EXTRA_OUTPUT.
        writePhoto(new File(output.getPath()), 1200, 900);

        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);

        Crop_Activity crop = next(start, Crop_Activity.class).get();
        assertTrue(crop.getIntent().getBooleanExtra("isFromMain", false));
        // 1200x900 with 1200 scaled to 750 gives a height of 900*750/1200 = 562.5, kept as 562.
        assertEquals(750, crop.bitmap.getWidth());
        assertEquals(562, crop.bitmap.getHeight());
    }
}
