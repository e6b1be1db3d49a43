/*
 * Checks the editor screen's own controls: replacing the photo through the gallery and crop
 * screens, tinting with a palette colour, saving with Done, a failed save, and the back dialog.
 * Each test opens the editor on a 600x750 photo and steps Robolectric shadows by hand. The result
 * of each started activity is handed back to the editor with receiveResult. The sticker lists are
 * static fields on StickerView and StickerImageView, so tests fill them directly and read them
 * after the editor acts.
 */
package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AppState;
import utils.ColorPalette;
import writes.burmesetext.onphoto.imagesticker.DrawableSticker;
import writes.burmesetext.onphoto.imagesticker.StickerImageView;
import writes.burmesetext.onphoto.stickers.StickerView;
import writes.burmesetext.onphoto.stickers.TextSticker;

public class EditorTest extends AppTestBase {

    /** The editor as the crop screen leaves it: AppState.imageUri on a cropped 600x750 photo. */
    @Test
    public void galleryPhotoGoesThroughCropAndReplacesThePhoto() throws Exception {
        EditorActivity editor = openEditor(600, 750);
        ImageView zoom = editor.findViewById(R.id.ZoomableImageView);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(600, shown(zoom).getWidth());
        assertEquals(750, shown(zoom).getHeight());

        // Add photo only reveals the camera and gallery buttons; the gallery button then starts
        // the pick with request code 2.
        editor.findViewById(R.id.BtnAddPhoto).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnECamera).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnEGallary).getVisibility());
        editor.findViewById(R.id.btnEGallary).performClick();
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);

        File picked = writePhoto(new File(filesDir(), "picked.png"), 800, 600);
        // The picked 800x600 file comes back as a file URI, and the editor answers by starting the
        // crop screen with request code 98 and the isFromMain2 flag.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop_Activity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(98, crop.requestCode);
        assertTrue(crop.intent.getBooleanExtra("isFromMain2", false));

        // The crop screen is built from the very intent the editor started, so it sees the same
        // extras.
        Crop_Activity cropScreen = Robolectric.buildActivity(Crop_Activity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.done).performClick();
        ShadowActivity cropShadow = shadowOf(cropScreen);
        assertTrue(cropScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
        // Forwards the crop screen's own result code and intent to the editor, as the system
        // would.
        shadow.receiveResult(crop.intent, cropShadow.getResultCode(), cropShadow.getResultIntent());

        // The cropped part of the 750x562 landscape photo, 4:5, now shows, drawn at 4:5.
        Bitmap now = shown(zoom);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertTrue(now.getHeight() <= 562);
        // The int products are compared as doubles within 5 to allow for rounding: a 560 px tall
        // crop must be about 448 wide, since 448*5 = 2240 = 560*4.
        assertEquals(now.getWidth() * 5, now.getHeight() * 4, 5);
        RectF drawn = drawn(zoom);
        assertEquals(drawn.width() * 5, drawn.height() * 4, 5);
    }

    @Test
    public void colourPickTintsThePhoto() throws Exception {
        EditorActivity editor = openEditor(600, 750);
        editor.findViewById(R.id.LinColorEffect).performClick();
        RecyclerView colours = editor.findViewById(R.id.ColorRecyclerView);
        List<Integer> palette = ColorPalette.getColors();
        assertEquals(palette.size(), colours.getAdapter().getItemCount());
        // Runs pending main-looper work so the list lays out its children before getChildAt reads
        // one.
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the swatch (id drawcolor_Iv) lands on its item.
        View item = colours.getChildAt(3);
        assertEquals((int) palette.get(3), ((ColorDrawable) item.findViewById(R.id.drawcolor_Iv).getBackground()).getColor());
        item.performClick();
        ImageView zoom = editor.findViewById(R.id.ZoomableImageView);
        // The photo is tinted by a multiply filter with the picked colour; its pixels are left
        // unchanged.
        assertEquals(new PorterDuffColorFilter(palette.get(3), PorterDuff.Mode.MULTIPLY), zoom.getColorFilter());
    }

    @Test
    public void doneSavesTheFrameAndViewImageShowsIt() throws Exception {
        EditorActivity editor = openEditor(600, 750);
        View frame = editor.findViewById(R.id.flEditor);
        editor.findViewById(R.id.done).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // The viewer is started only after the save, so waiting for a started activity also waits
        // for the file.
        waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent view = shadow.peekNextStartedActivity();
        File png = new File(view.getStringExtra("imgPath"));
        assertEquals(new File(AppState.getSaveDirectory(editor)), png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // The saved image has the on-screen size of the flEditor frame.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        // All photo, 4:5, with no white band.
        assertEquals(saved.getWidth() * 5, saved.getHeight() * 4);
        // Opposite corners must carry the photo's own colours, so a white band at any edge would
        // fail one of them.
        assertEquals(Color.RED, saved.getPixel(0, 0));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));

        // Opens the viewer from the intent the editor started and checks it shows the saved image
        // at full size.
        ViewImage_Activity viewer = next(editor, ViewImage_Activity.class).get();
        Bitmap onScreen = shown(viewer.findViewById(R.id.ivViewImage));
        assertEquals(frame.getWidth(), onScreen.getWidth());
        assertEquals(frame.getHeight(), onScreen.getHeight());
    }

    @Test
    public void failedSaveKeepsTheEditorAndItsStickers() throws Exception {
        EditorActivity editor = openEditor(600, 750);
        StickerView.stickers.add(new TextSticker(editor));
        File folder = new File(AppState.getSaveDirectory(editor));
        // Replacing the save directory with a plain file makes writing into it fail.
        folder.delete();
        assertTrue(folder.createNewFile()); // the output folder cannot be written
        try {
            editor.findViewById(R.id.done).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // Removed in finally so the blocking file never outlives this test.
            folder.delete();
        }
        assertEquals(null, shadowOf(editor).peekNextStartedActivity());
        assertFalse(editor.isFinishing());
        // The sticker added before the failed save is still there, so the failure keeps the user's
        // work.
        assertEquals(1, StickerView.stickers.size());
    }

    @Test
    public void backAsksAndYesClearsStickersAndGoesToStart() throws Exception {
        EditorActivity editor = openEditor(600, 750);
        StickerView.stickers.add(new TextSticker(editor));
        StickerImageView.stickers.add(new DrawableSticker(new ColorDrawable(0xFF00FF00)));

        // The first press answers No: the editor stays open and keeps its sticker.
        editor.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("Are you sure"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the button click posted before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        assertEquals(1, StickerView.stickers.size());

        editor.onBackPressed();
        // The second press answers Yes: both static sticker lists empty, the start screen launches
        // and the editor finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StickerView.stickers.isEmpty());
        assertTrue(StickerImageView.stickers.isEmpty());
        assertEquals(StartMain_Activity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
