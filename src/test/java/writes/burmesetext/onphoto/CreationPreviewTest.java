/*
 * Tests for the screen that previews saved pictures: they write pictures with known times into the
 * app's save folder, open the preview at a position and check order, sharing and deletion.
 * Deletion is confirmed either through a test media provider that answers the delete request with
 * a PendingIntent, or, with SDK_INT forced to 29, through a dialog after which the file itself
 * must disappear.
 */
package writes.burmesetext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import utils.AppState;

public class CreationPreviewTest extends AppTestBase {

    /** The host's media provider: it knows every picture as id 7 and answers delete requests. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Uri of the last delete request; static so the test can read what the provider instance
         * stored.
         */
        static Uri requested;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query gets one row holding 7, which the app turns into the content Uri checked
            // in confirmDelete.
            cursor.addRow(new Object[] {"7"});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The Uri comes from the request's clip data; the returned PendingIntent under
            // "result" is what the app starts as an IntentSender request.
            requested = ((ClipData) extras.getParcelable("clip_data")).getItemAt(0).getUri();
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static File[] pictures(int count) throws Exception {
        File dir = new File(AppState.getSaveDirectory(RuntimeEnvironment.getApplication()));
        // As on a device, Pictures lies inside external storage (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = writePhoto(new File(dir, "saved" + i + ".png"), 40, 30);
            // One minute apart, so saved2 is newest and saved0 oldest.
            files[i].setLastModified(1000000000000L + i * 60000L);
        }
        return files;
    }

    private static CreationPreviewActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationPreviewActivity.class);
        return Robolectric.buildActivity(CreationPreviewActivity.class, intent.putExtra("position", position)).setup().get();
    }

    private static void confirmDelete(CreationPreviewActivity preview) {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        preview.findViewById(R.id.ImgDelete).performClick();
        // The app asks for consent through an IntentSender; answering that request with RESULT_OK
        // plays the user agreeing.
        ShadowActivity.IntentSenderRequest request = shadowOf(preview).getLastIntentSenderRequest();
        assertEquals(Uri.parse("content://media/external/images/media/7"), MediaProvider.requested);
        shadowOf(preview).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void newestFirstShareAndDelete() throws Exception {
        File[] files = pictures(3);
        CreationPreviewActivity preview = open(1);
        assertEquals(files[2].getPath(), preview.images.get(0).getPath());
        assertEquals(files[0].getPath(), preview.images.get(2).getPath());

        preview.findViewById(R.id.ImgShare).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("writes.burmesetext.onphoto.provider", uri.getAuthority());
        // Opened at position 1, the shared picture is saved1, the middle one in newest-first
        // order.
        assertTrue(uri.getPath().endsWith("/saved1.png"));

        confirmDelete(preview);
        // Deleting the picture on screen leaves two, with saved0 still last, and the screen stays
        // open.
        assertEquals(2, preview.images.size());
        assertEquals(files[0].getPath(), preview.images.get(1).getPath());
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void lastDeleteClosesAndOlderAndroidDeletesItself() throws Exception {
        File[] files = pictures(2);
        CreationPreviewActivity preview = open(0);
        confirmDelete(preview);
        confirmDelete(preview);
        // Two deletes empty the list, which finishes the screen with RESULT_OK.
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        int sdk = Build.VERSION.SDK_INT;
        // Restored in finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            // The provider never removed files, so both still exist; at position 0 the newest,
            // saved1, is the one deleted.
            preview = open(0);
            preview.findViewById(R.id.ImgDelete).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Polls while idling the main looper until the file is gone.
        waitFor(() -> !files[1].exists());
        assertTrue(files[0].exists());
        assertEquals(1, preview.images.size());
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
    }
}
