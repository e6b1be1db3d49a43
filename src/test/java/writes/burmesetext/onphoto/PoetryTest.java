/*
 * Follows one poem from the editor's poetry button through the poem list screen and back into a
 * text sticker.
 */
package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import writes.burmesetext.onphoto.stickers.StickerView;
import writes.burmesetext.onphoto.stickers.TextSticker;

public class PoetryTest extends AppTestBase {

    @Test
    public void aPickedPoemBecomesATextSticker() throws Exception {
        EditorActivity editor = openEditor(480, 600);
        editor.findViewById(R.id.Linshayari).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MainPoetry_Activity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(8, open.requestCode);

        MainPoetry_Activity poetry = Robolectric.buildActivity(MainPoetry_Activity.class, open.intent).setup().get();
        ListView list = poetry.findViewById(R.id.lvPoems);
        String[] poems = poetry.getResources().getStringArray(R.array.poems);
        assertEquals(poems.length, list.getAdapter().getCount());
        // Position 3 is clicked with the row view the adapter builds for it, as a real tap would
        // supply.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(poems[3], MainPoetry_Activity.getSelectedPoem());
        assertEquals(Activity.RESULT_OK, shadowOf(poetry).getResultCode());
        assertTrue(poetry.isFinishing());

        // The result carries no data, so the sticker's text can only come from the poem the list
        // screen stored for getSelectedPoem.
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals(1, StickerView.stickers.size());
        assertEquals(poems[3], ((TextSticker) StickerView.stickers.get(0)).getText());
    }
}
