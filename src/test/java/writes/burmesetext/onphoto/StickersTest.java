/*
 * Tests image and text stickers on the editor. It covers placing, dragging and fading an image
 * sticker, adding and editing text stickers through the text screen, hit testing among overlapping
 * stickers, and gradient drawing. The helpers synthesise touch sequences and answer the text
 * screen. Stickers land in the static lists on StickerImageView and StickerView, which the tests
 * read to find the sticker to act on. Touch points come from each sticker's mapped centre and
 * bound points, so they follow wherever the view placed it.
 */
package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import utils.ColorPalette;
import writes.burmesetext.onphoto.imagesticker.DrawableSticker;
import writes.burmesetext.onphoto.imagesticker.StickerImageView;
import writes.burmesetext.onphoto.stickers.Sticker;
import writes.burmesetext.onphoto.stickers.StickerView;
import writes.burmesetext.onphoto.stickers.TextSticker;

public class StickersTest extends AppTestBase {

    private static void drag(View view, float x, float y, float toX, float toY) {
        // Sends down, one move to the midpoint, a move to the target and up, so the view sees the
        // movement in two steps rather than a jump.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void tap(View view, float[] at) {
        touch(view, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(view, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** Answers the text screen the editor started for the request: types the text, picks a colour, presses the button. */
    private FontText_Activity textScreen(EditorActivity editor, int request, String text, int colour, int button)
            throws Exception {
        // Peeks rather than takes the started request so it stays queued for next to open the
        // screen; the request code tells a new text (3) from an edit (4).
        ShadowActivity.IntentForResult started = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        FontText_Activity screen = next(editor, FontText_Activity.class).get();
        ((EditText) screen.findViewById(R.id.edit)).setText(text);
        // The colour list is opened with the colour icon first, so the pick follows that click.
        screen.findViewById(R.id.Color_Iv).performClick();
        pick(screen.findViewById(R.id.ColorRecyclerView), colour);
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        // Forwards the text screen's result to the editor the way the system would on finish.
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void pickedStickerIsMovedAndFaded() throws Exception {
        EditorActivity editor = openEditor(400, 500);
        editor.findViewById(R.id.Linsticker).performClick();
        RecyclerView list = editor.findViewById(R.id.recyclerviewStickers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        pick(list, 0);
        waitFor(() -> StickerImageView.stickers.size() == 1);
        DrawableSticker sticker = (DrawableSticker) StickerImageView.stickers.get(0);

        View stickers = editor.findViewById(R.id.sticker_Imageview);
        float[] c = sticker.getMappedCenter();
        // Dragging from the centre by (60, 40) must move the sticker's centre by the same amounts,
        // within half a pixel.
        drag(stickers, c[0], c[1], c[0] + 60, c[1] + 40);
        float[] moved = sticker.getMappedCenter();
        assertEquals(c[0] + 60, moved[0], 0.5f);
        assertEquals(c[1] + 40, moved[1], 0.5f);

        SeekBar bar = editor.findViewById(R.id.TransparencySeek);
        waitFor(() -> bar.getWidth() > 0);
        float y = bar.getHeight() / 2f;
        // Sliding from the middle to a quarter of the width lowers progress below 200, and the
        // sticker drawable's alpha must equal it.
        drag(bar, bar.getWidth() / 2f, y, bar.getWidth() / 4f, y);
        assertTrue(bar.getProgress() < 200);
        assertEquals(bar.getProgress(), sticker.getDrawable().getAlpha());

        // A tap at (1, 1), away from the sticker, leaves none selected, so moving the bar again
        // only raises a toast.
        tap(stickers, new float[] {1, 1});
        drag(bar, bar.getWidth() / 4f, y, bar.getWidth() / 2f, y);
        assertEquals("please Pick the sticker!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textStickerIsAddedReopenedAndUpdated() throws Exception {
        EditorActivity editor = openEditor(400, 500);
        editor.findViewById(R.id.Lintext).performClick();
        textScreen(editor, 3, "Hello", 3, R.id.Correct_Iv);
        assertEquals(1, StickerView.stickers.size());
        TextSticker sticker = (TextSticker) StickerView.stickers.get(0);
        assertEquals("Hello", sticker.getText());
        assertEquals((int) ColorPalette.getColors().get(3), sticker.getGradientStartColor());

        View stickers = editor.findViewById(R.id.sticker_view);
        // Tapping the sticker reopens the text screen with its current text in the Msg extra.
        tap(stickers, sticker.getMappedCenter());
        assertEquals("Hello", shadowOf(editor).peekNextStartedActivity().getStringExtra("Msg"));
        FontText_Activity screen = textScreen(editor, 4, "World", 5, R.id.Correct_Iv);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, StickerView.stickers.size());
        // The edit updates the same sticker object rather than adding one.
        assertSame(sticker, StickerView.stickers.get(0));
        assertEquals("World", sticker.getText());
        assertEquals((int) ColorPalette.getColors().get(5), sticker.getGradientStartColor());

        editor.findViewById(R.id.Lintext).performClick();
        // A cancelled new-text screen adds no sticker; the colour chosen on it, index 7, reaches
        // the existing sticker once the Color button is pressed.
        textScreen(editor, 3, "", 7, R.id.Cancel_Iv);
        editor.findViewById(R.id.Color).performClick();
        assertEquals((int) ColorPalette.getColors().get(7), sticker.getGradientStartColor());
        assertEquals(1, StickerView.stickers.size());
    }

    @Test
    public void touchPicksTheTopmostSticker() throws Exception {
        EditorActivity editor = openEditor(400, 500);
        StickerImageView view = editor.findViewById(R.id.sticker_Imageview);
        DrawableSticker big = sticker(editor, 200);
        DrawableSticker small = sticker(editor, 50);
        view.addSticker(big);
        view.addSticker(small);
        // The big sticker is added first and the small one last; the first tap lands 5 px inside
        // the big one's first bound corner, the second on the small one's centre.
        float[] corner = {big.getBoundPoints()[0] + 5, big.getBoundPoints()[1] + 5};
        tap(view, corner);
        assertSame(big, view.currentSticker);
        tap(view, small.getMappedCenter());
        assertSame(small, view.currentSticker);
    }

    private static DrawableSticker sticker(Activity activity, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        return new DrawableSticker(new BitmapDrawable(activity.getResources(), bitmap));
    }

    @Test
    public void gradientTextIsShadedElsePlain() throws Exception {
        EditorActivity editor = openEditor(400, 500);
        TextSticker sticker = new TextSticker(editor);
        sticker.setText("Hello\nWorld");
        sticker.setTextSize(40);
        sticker.setGradientStartColor(Color.RED);
        sticker.setGradientEndColor(Color.BLUE);
        sticker.setGradientEnabled(true);
        sticker.refresh();
        // With a red-to-blue gradient over two lines, the top row's first opaque pixel must be
        // redder and the bottom row's bluer.
        int[] ends = opaqueEnds(sticker);
        assertTrue(Color.red(ends[0]) > Color.blue(ends[0]));
        assertTrue(Color.blue(ends[1]) > Color.red(ends[1]));

        sticker.setGradientEnabled(false);
        // With the gradient off, both ends must be the plain start colour.
        sticker.applyGradient();
        ends = opaqueEnds(sticker);
        assertEquals(Color.RED, ends[0]);
        assertEquals(Color.RED, ends[1]);
    }

    /** The first fully opaque pixel of the topmost and of the bottommost row drawn. */
    private static int[] opaqueEnds(Sticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        int[] ends = new int[2];
        // Each row stops at its first fully opaque pixel; ends[0] is set only from the first such
        // row, and ends[1] is overwritten on every such row, so it ends holding the bottommost.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) == 255) {
                    // Zero can mark unset because a fully opaque pixel always has a nonzero alpha
                    // byte.
                    if (ends[0] == 0) {
                        ends[0] = pixel;
                    }
                    ends[1] = pixel;
                    break;
                }
            }
        }
        // Fails when nothing opaque was drawn at all.
        assertNotEquals(0, ends[0]);
        return ends;
    }
}
