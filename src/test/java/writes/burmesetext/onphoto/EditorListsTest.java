/*
 * Drives the editor's catalog-backed lists through Robolectric and checks what each pick puts on
 * screen: backgrounds with their categories, stickers, light overlays and frames. Every test opens
 * the editor on a 300x400 photo through the base class and waits on list item counts. It then
 * picks a position and reads back the bitmap an ImageView shows, or the toast raised. The catalog
 * server in the inherited server field serves the lists. One test stops it and restarts it on the
 * same port, and another points baseUrl at an address where requests fail.
 */
package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import webservice.CatalogServer;


public class EditorListsTest extends AppTestBase {

    /**
     * Counts items as zero while no adapter is attached, so a wait condition can be checked before
     * the list is filled instead of failing on a null adapter.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void backgroundPickReplacesThePhoto() throws Exception {
        EditorActivity editor = openEditor(300, 400);
        RecyclerView categories = editor.findViewById(R.id.recycleBKGCategory);
        RecyclerView backgrounds = editor.findViewById(R.id.recyclerviewBKG);
        waitFor(() -> count(categories) == 2 && count(backgrounds) == 2);

        pick(backgrounds, 1);

        ImageView photo = editor.findViewById(R.id.ivPhotoImage);
        waitFor(() -> photo.getVisibility() == View.VISIBLE && shown(photo) != null);
        // The 400x500 size differs from the 300x400 photo the editor opened with, so these checks
        // pass only if the pick replaced the photo.
        assertEquals(400, shown(photo).getWidth());
        assertEquals(500, shown(photo).getHeight());
        assertEquals(0xff1565c0, shown(photo).getPixel(5, 5)); // bkg_nature_2.png
    }

    @Test
    public void stickerTabListsCategoriesAndTheirStickers() throws Exception {
        EditorActivity editor = openEditor(300, 400);
        editor.findViewById(R.id.Linsticker).performClick();
        RecyclerView categories = editor.findViewById(R.id.recycleCategory);
        RecyclerView stickers = editor.findViewById(R.id.recyclerviewStickers);
        waitFor(() -> count(categories) == 2 && count(stickers) == 2);
        // The adapter is kept so the wait can tell when another category swaps in a new one; the
        // count alone stays 2 for both categories.
        RecyclerView.Adapter<?> love = stickers.getAdapter();

        pick(categories, 1); // "Happy Birthday", sent as Happy%20Birthday

        waitFor(() -> stickers.getAdapter() != love);
        assertEquals(2, count(stickers));
        // No toast means the request for the category whose name holds a space succeeded.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void overlayPickLaysTheMaskedLightAndTheBarFadesIt() throws Exception {
        EditorActivity editor = openEditor(300, 400);
        editor.findViewById(R.id.Linoverlay).performClick();
        RecyclerView masks = editor.findViewById(R.id.LstLightMask);
        waitFor(() -> count(masks) == 3);

        pick(masks, 1);

        ImageView overlay = editor.findViewById(R.id.ivOverlay);
        waitFor(() -> shown(overlay) != null);
        assertEquals(0xffff7043, shown(overlay).getPixel(128, 128)); // light_warm.png
        // Shifting the pixel right by 24 leaves its alpha byte; zero at the corner shows the mask
        // cut the light away there.
        assertEquals(0, shown(overlay).getPixel(0, 0) >>> 24); // cut by mask.png

        SeekBar bar = editor.findViewById(R.id.SBLightOpecity);
        // Pressing at the middle and sliding to a fifth of the width lowers the progress; the
        // overlay's image alpha must then equal it.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 5f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 5f, bar.getHeight() / 2f);
        assertTrue(bar.getProgress() < 100);
        assertEquals(bar.getProgress(), overlay.getImageAlpha());

        // Position 0 is the none entry, which must remove the overlay bitmap.
        pick(masks, 0);
        waitFor(() -> shown(overlay) == null);
    }

    @Test
    public void framePickLaysTheFrameAndNoneClearsIt() throws Exception {
        EditorActivity editor = openEditor(300, 400);
        editor.findViewById(R.id.LinFram).performClick();
        RecyclerView frames = editor.findViewById(R.id.LstFrame);
        waitFor(() -> count(frames) == 3);

        pick(frames, 1);

        ImageView frame = editor.findViewById(R.id.ivFrame);
        waitFor(() -> shown(frame) != null);
        assertEquals(0xffffd700, shown(frame).getPixel(5, 5)); // frame_gold.png
        // Its border lies on the photo's edge.
        RectF photo = drawn(editor.zoomImageView);
        // The editor bitmap is read one pixel inside the left edge of where the photo is drawn,
        // halfway down, so the frame must fit the photo's drawn rectangle rather than the whole
        // view.
        assertEquals(0xffffd700, editor.getEditorBitmap().getPixel((int) photo.left + 1, (int) photo.centerY()));

        pick(frames, 0);
        waitFor(() -> shown(frame) == null);
    }

    @Test
    public void searchedCategoryPicksItsPlaceInTheFullList() throws Exception {
        EditorActivity editor = openEditor(300, 400);
        RecyclerView categories = editor.findViewById(R.id.recycleBKGCategory);
        RecyclerView backgrounds = editor.findViewById(R.id.recyclerviewBKG);
        waitFor(() -> count(categories) == 2 && count(backgrounds) == 2);
        RecyclerView.Adapter<?> nature = backgrounds.getAdapter();

        ((EditText) editor.findViewById(R.id.inputBKGSearch)).setText("city");
        // Checked straight after setText with no wait, so filtering takes effect at once and
        // leaves one entry.
        assertEquals(1, count(categories));
        // Position 0 of the filtered list must load that category's backgrounds; a changed adapter
        // shows a different category from the first one loaded.
        pick(categories, 0);
        waitFor(() -> backgrounds.getAdapter() != nature && count(backgrounds) == 2);
        pick(backgrounds, 0);

        ImageView photo = editor.findViewById(R.id.ivPhotoImage);
        waitFor(() -> shown(photo) != null);
        assertEquals(0xff212121, shown(photo).getPixel(5, 5)); // bkg_city_1.png
    }

    @Test
    public void afterAFailedRequestOnePickSendsTheNext() throws Exception {
        EditorActivity editor = openEditor(300, 400);
        RecyclerView categories = editor.findViewById(R.id.recycleBKGCategory);
        RecyclerView backgrounds = editor.findViewById(R.id.recyclerviewBKG);
        waitFor(() -> count(categories) == 2 && count(backgrounds) == 2);
        RecyclerView.Adapter<?> nature = backgrounds.getAdapter();
        // The port is kept so the server can start again on the address the app already uses.
        int port = server.getPort();
        server.stop();
        try {
            pick(categories, 1);
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // Restarted in finally so the server field again refers to a running server even if
            // the wait throws.
            server = CatalogServer.start(port);
        }

        // The same pick, repeated after the failure, must send a new request and load the
        // category.
        pick(categories, 1);
        waitFor(() -> backgrounds.getAdapter() != nature && count(backgrounds) == 2);
    }

    @Test
    public void noneEntryComesFirstWithItsThumbnail() throws Exception {
        EditorActivity editor = openEditor(300, 400);
        editor.findViewById(R.id.LinFram).performClick();
        RecyclerView frames = editor.findViewById(R.id.LstFrame);
        // Also waits for the first row's view holder, which exists only once the list has laid
        // that row out.
        waitFor(() -> count(frames) == 3 && frames.findViewHolderForAdapterPosition(0) != null);
        ImageView none = frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ImgFrame);
        waitFor(() -> shown(none) != null && shown(none).getWidth() == 64); // none.png from the assets
    }

    @Test
    public void failedRequestShowsTheErrorToast() throws Exception {
        // Set before the editor opens so its requests go to port 1 on the local host, fail, and
        // raise the error toast.
        System.setProperty("baseUrl", "http://127.0.0.1:1/");
        openEditor(300, 400);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong! Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
