package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.ColorPalette;
import webservice.CatalogServer;

public class TextScreenTest extends AppTestBase {

    private static FontText_Activity open() {
        return Robolectric.setupActivity(FontText_Activity.class);
    }

    private static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static String text(Activity activity) {
        return ((EditText) activity.findViewById(R.id.edit)).getText().toString();
    }

    /** Lays the list out and clicks its item at the position. */
    private static void pick(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void writeTextWithTheBurmeseKeyboard() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("eng_filipino_flag", false).commit();
        FontText_Activity first = open();
        press(first, R.id.KeyChangePress_Iv);
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Select Keyboard", choice.getTitle().toString());
        choice.clickOnItem(1);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("eng_filipino_flag", false));
        press(first, R.id.Cancel_Iv);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).getResultCode());
        assertTrue(first.isFinishing());

        FontText_Activity text = open();
        View keyboard = text.findViewById(R.id.xKeyBoard);
        press(text, R.id.xDone);
        assertEquals(View.GONE, keyboard.getVisibility());
        touch(text.findViewById(R.id.edit), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        TextView q = text.findViewById(R.id.xQ);
        TextView w = text.findViewById(R.id.xW);
        press(text, R.id.Correct_Iv);
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        press(text, R.id.xQ, R.id.xSpace, R.id.xW);
        assertEquals(q.getText() + " " + w.getText(), text(text));
        press(text, R.id.xDone);
        assertEquals(View.GONE, keyboard.getVisibility());

        EditText edit = text.findViewById(R.id.edit);
        press(text, R.id.fonts_2);
        assertNotNull(edit.getTypeface());
        assertSame(FontText_Activity.currentTypeface, edit.getTypeface());
        ((SeekBar) text.findViewById(R.id.SizeSeek)).setProgress(40);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                text.getResources().getDisplayMetrics()), edit.getTextSize(), 0.01f);
        press(text, R.id.Correct_Iv);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
    }

    @Test
    public void webFontIsDownloadedOnceAndApplied() throws Exception {
        FontText_Activity text = open();
        EditText edit = text.findViewById(R.id.edit);
        RecyclerView fonts = text.findViewById(R.id.RecyclerFonts);
        press(text, R.id.Fontstyle_Iv);
        waitFor(() -> fonts.getAdapter() != null);
        assertEquals(2, fonts.getAdapter().getItemCount());
        // Another tab, then Font again: the answer replaces the list.
        RecyclerView.Adapter<?> first = fonts.getAdapter();
        press(text, R.id.Color_Iv, R.id.Fontstyle_Iv);
        waitFor(() -> fonts.getAdapter() != first);
        assertEquals(2, fonts.getAdapter().getItemCount());

        // A download that fails keeps no font and applies none.
        FontText_Activity.currentTypeface = null;
        File font = new File(filesDir(), "Fonts/font_mono_oblique.ttf");
        int port = server.getPort();
        server.stop();
        try {
            pick(text, R.id.RecyclerFonts, 0);
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            server = CatalogServer.start(port);
        }
        assertFalse(font.exists());
        assertEquals(null, FontText_Activity.currentTypeface);

        pick(text, R.id.RecyclerFonts, 0);
        waitFor(() -> FontText_Activity.currentTypeface != null);
        assertEquals(new File("stubs/webservice/files/font_mono_oblique.ttf").length(), font.length());
        assertSame(FontText_Activity.currentTypeface, edit.getTypeface());
        Dialog download = ShadowDialog.getLatestDialog();
        assertFalse(download.isShowing());
        long written = font.lastModified();

        // Picked again: taken from the file, no new download.
        FontText_Activity.currentTypeface = null;
        pick(text, R.id.RecyclerFonts, 0);
        assertNotNull(FontText_Activity.currentTypeface);
        assertSame(FontText_Activity.currentTypeface, edit.getTypeface());
        assertSame(download, ShadowDialog.getLatestDialog());
        assertEquals(written, font.lastModified());
    }

    @Test
    public void speakText() {
        FontText_Activity text = open();
        FontText_Activity.speechResult = "";
        press(text, R.id.btnMice);
        Intent mic = shadowOf(text).peekNextStartedActivityForResult().intent;
        VoiceRecognitionActivity voice = next(text, VoiceRecognitionActivity.class).get();
        ShadowActivity.IntentForResult ask = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        assertEquals("my_MM", ask.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("မင်္ဂလာပါ", "မင်္ဂလာ")));
        shadowOf(voice).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        assertEquals("မင်္ဂလာပါ", FontText_Activity.speechResult);
        shadowOf(text).receiveResult(mic, Activity.RESULT_OK, null);
        assertEquals("မင်္ဂလာပါ", text(text));

        press(text, R.id.btnMice);
        VoiceRecognitionActivity silent = next(text, VoiceRecognitionActivity.class).get();
        ask = shadowOf(silent).getNextStartedActivityForResult();
        shadowOf(silent).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(silent).getResultCode());
    }

    @Test
    public void keySetsSwitchAndHeldBackKeyRepeats() {
        FontText_Activity text = open();
        TextView q = text.findViewById(R.id.xQ);
        String lower = (String) q.getTag();
        assertEquals(lower, q.getText().toString());
        press(text, R.id.xChange);
        String upper = (String) q.getTag();
        assertFalse(lower.equals(upper));
        assertEquals(upper, q.getText().toString());
        press(text, R.id.xChange);
        assertEquals(lower, q.getTag());
        assertEquals(lower, q.getText().toString());
        press(text, R.id.xNum);
        assertEquals("\u1040", q.getTag());
        assertEquals("\u1040", q.getText().toString());
        assertEquals("Abc", ((TextView) text.findViewById(R.id.xNum)).getText().toString());
        press(text, R.id.xNum);
        assertEquals("12#", ((TextView) text.findViewById(R.id.xNum)).getText().toString());
        assertFalse("\u1040".equals(q.getTag()));

        press(text, R.id.xQ, R.id.xQ, R.id.xQ, R.id.xQ, R.id.xQ, R.id.xQ);
        View back = text.findViewById(R.id.xBack);
        touch(back, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(5, text(text).length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
        assertEquals(5, text(text).length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(4, text(text).length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, text(text).length());
        touch(back, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, text(text).length());
    }

    @Test
    public void gradientSwatchesTakeStartAndEndColours() {
        FontText_Activity text = open();
        press(text, R.id.Color_Iv, R.id.Mutilne_cb);
        assertEquals(View.VISIBLE, text.findViewById(R.id.img1).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.img2).getVisibility());
        int start = ColorPalette.getColors().get(3);
        int end = ColorPalette.getColors().get(8);
        press(text, R.id.img1);
        pick(text, R.id.ColorRecyclerView, 3);
        press(text, R.id.img2);
        pick(text, R.id.ColorRecyclerView, 8);
        assertEquals(start, FontText_Activity.gradientColorStart);
        assertEquals(end, FontText_Activity.gradientColorEnd);
        press(text, R.id.img1);
        pick(text, R.id.ColorRecyclerView, 5);
        assertEquals(ColorPalette.getColors().get(5).intValue(), FontText_Activity.gradientColorStart);
        assertEquals(end, FontText_Activity.gradientColorEnd);

        // A shadow colour picked with the gradient on leaves the gradient alone.
        press(text, R.id.ShadowColor_Iv);
        pick(text, R.id.shadowRecyclerView, 10);
        assertEquals(ColorPalette.getColors().get(10).intValue(), FontText_Activity.shadowColor);
        assertEquals(end, FontText_Activity.gradientColorEnd);
    }
}
