/*
 * Shows the PNG images saved in the app's save directory in a swipeable pager, newest first, and
 * lets the user share or delete the image on screen. onCreate loads and sorts the shared images
 * list, then reads the starting page into position, which onPageSelected keeps up to date. A
 * delete on Android 11 and later goes through a MediaStore request whose answer arrives in
 * onActivityResult; older versions confirm in a dialog and delete the file directly. Both paths
 * then remove the item from images, rebuild the adapter, set RESULT_OK and finish once the list is
 * empty.
 */
package writes.burmesetext.onphoto;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import adapters.ImagePagerAdapter;

import models.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utils.AppState;

public class CreationPreviewActivity extends AppCompatActivity {

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView deleteButton;
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;


    private ProgressDialog progressDialog;
    /**
     * Page to show; taken from the "position" extra, then updated on each page change and lowered
     * after some deletes.
     */
    private int position = 0;
    /**
     * Backs the pager adapter; its order must match the pages, because every handler looks up the
     * item at viewPager.getCurrentItem().
     */
    ArrayList<ImageItem> images = new ArrayList<>();

    /**
     * Matched in onActivityResult to recognise the answer to the MediaStore delete request.
     */
    private final int DELETE_REQUEST_CODE = 1010;


    private void setupListeners() {


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is taken from the page currently shown, not from the position field.
                File file = new File(images.get(viewPager.getCurrentItem()).getPath());
                // The authority must be the package name plus ".provider" to match the
                // FileProvider the app declares.
                Uri fileUri = FileProvider.getUriForFile(CreationPreviewActivity.this, getPackageName() + ".provider", file);

                grantUriPermission(getPackageName(), fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setDataAndType(fileUri, getContentResolver().getType(fileUri));
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Intent.setType clears the data URI set just above, so the image reaches the
                // receiving app through EXTRA_STREAM.
                share.setType("image/*");
                startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
            }
        });

    }

    // Returns true when the file no longer exists afterwards.
    public static boolean deleteFile(File fdelete) {

        if (fdelete.exists()) {
            fdelete.delete();
        }


        // Reports whether the file is gone rather than what delete() returned, so a file that
        // never existed also yields true.
        return !fdelete.exists();
    }

    private ArrayList<ImageItem> loadImages(String imagesPath) {
        // The old list is emptied and then replaced, so the adapter built by onCreate gets the new
        // list object.
        images.clear();
        images = new ArrayList<>();
        File imagesDir = new File(imagesPath);

        File[] listFile = imagesDir.listFiles();
        // A missing or unreadable directory makes listFiles return null, which this bound turns
        // into an empty result.
        for (int i = 0; i < (listFile != null ? listFile.length : 0); i++) {
            // The suffix test is case-sensitive, so ".PNG" files are skipped.
            if (listFile[i].getName().endsWith(".png")) {
                // The id is the index in the raw directory listing, so ids skip the numbers of
                // non-PNG files.
                images.add(new ImageItem(i + "", listFile[i].getPath(), listFile[i].getName(), listFile[i].lastModified(), false));
            }
        }
        return images;
    }

    private void findViews() {

        viewPager = findViewById(R.id.vpFullImage);
        deleteButton = findViewById(R.id.ImgDelete);
        shareButton = findViewById(R.id.ImgShare);
        backButton = findViewById(R.id.ImgBack);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ad Loading...");

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Without the extra, position stays 0 and the newest image is shown first.
            position = extras.getInt("position");
        }

    }

    // On Android 11+ the user has to confirm the deletion through a MediaStore request.
    private void requestMediaDelete(int i, int requestCode, String path) {
        // Below Android 11 this does nothing, and onCreate shows the confirmation dialog instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List<Uri> uriList = new ArrayList<>();
            // getMediaId returns 0 when the path is not indexed, so the request then names id 0.
            uriList.add(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), getMediaId(path, this)));
            PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), uriList);
            try {
                // The user's choice comes back to onActivityResult under requestCode.
                startIntentSenderForResult(pi.getIntentSender(), requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public long getMediaId(String filePath, Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{
                filePath
        };
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID
        };
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);

        // Stays 0 when the cursor is null or no row has this DATA path.
        long fileId = 0L;
        if (cursor != null) {
            // When several rows match, the loop keeps the id of the last one.
            while (cursor.moveToNext()) {
                fileId = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
            }
            cursor.close();
        }
        return fileId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request returns another result code and leaves the list unchanged.
        if (requestCode == DELETE_REQUEST_CODE && resultCode == RESULT_OK) {

            // The item is read from the pager, which still shows the image that was named in the
            // delete request.
            ImageItem deletedImageItem = images.get(viewPager.getCurrentItem());
            images.remove(deletedImageItem);
            if (images.isEmpty()) {
                setResult(RESULT_OK);
                finish();
            } else if (position > images.size()) {
                position--;
            }

            // finish() does not return early, so the adapter is rebuilt even when the list has
            // just become empty.
            adapter = new ImagePagerAdapter(CreationPreviewActivity.this);
            adapter.setImages(images);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            setResult(RESULT_OK);
            Toast.makeText(this, "Delete", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Counts page changes in the page listener below.
     */
    private int pageCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_preview);
        // Images must be loaded and sorted before the adapter is built, since the adapter shows
        // images in list order.
        loadImages(AppState.getSaveDirectory(this));
        sortNewestFirst(images);
        // findViews reads the starting page from the intent, so it runs before setCurrentItem
        // below.
        findViews();
        setupListeners();
        adapter = new ImagePagerAdapter(this);
        adapter.setImages(images);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Keeps position on the page shown, and counts page changes, wrapping back to 0 after 15.
            @Override
            public void onPageSelected(int i) {
                position = i;
                if (pageCounter == 15) {
                    pageCounter = 0;
                } else {
                    pageCounter++;
                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Replaces the back listener set in setupListeners with one that does the same.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android 11 and later the list changes only after the user agrees, in
                    // onActivityResult.
                    ImageItem itemToRemove = images.get(viewPager.getCurrentItem());
                    requestMediaDelete(0, DELETE_REQUEST_CODE, itemToRemove.getPath());
                } else {


                    AlertDialog.Builder builder = new AlertDialog.Builder(CreationPreviewActivity.this);
                    builder.setTitle("Delete");
                    builder.setMessage("Are you sure to delete this image?");
                    // Add the buttons
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            // User clicked OK button
                            ImageItem ima = images.get(viewPager.getCurrentItem());
                            File filetodelete = new File(ima.getPath());
                            // If the path is not a regular file, nothing happens and no message is
                            // shown.
                            if (filetodelete.isFile()) {

                                boolean delete = deleteFile(filetodelete);

                                if (delete) {
                                    // Removed only when the file is really gone; otherwise the
                                    // image stays and a failure toast appears.
                                    images.remove(ima);

                                    if (images.isEmpty()) {

                                        setResult(RESULT_OK);
                                        finish();

                                    } else {
                                        if (position > images.size()) {
                                            position--;
                                        }
                                    }
                                    adapter = new ImagePagerAdapter(CreationPreviewActivity.this);
                                    adapter.setImages(images);
                                    viewPager.setAdapter(adapter);
                                    viewPager.setCurrentItem(position);
                                    setResult(RESULT_OK);
                                    Toast.makeText(CreationPreviewActivity.this, "Delete", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CreationPreviewActivity.this, "File not Deleted", Toast.LENGTH_SHORT).show();

                                }


                            }


                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
// Create the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    // The dialog's buttons can only be fetched once it is shown, so their text
                    // color is set in onShow.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button btn_pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            btn_pos.setTextColor(ContextCompat.getColor(CreationPreviewActivity.this, R.color.black));
                            Button btn_neg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            btn_neg.setTextColor(ContextCompat.getColor(CreationPreviewActivity.this, R.color.black));
                        }
                    });

                    alertDialog.show();


                }


            }
        });
    }

    private void sortNewestFirst(ArrayList<ImageItem> list) {
        Collections.sort(list, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                // Comparing o2 to o1 sorts by descending lastModified; for times 100 and 300 the
                // item at 300 comes first, and Long.compare avoids the overflow a subtraction
                // could cause.
                return Long.compare(o2.getLastModified(), o1.getLastModified());
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Ends the screen without setting a result here, so RESULT_OK set by an earlier delete is
        // what the caller receives.
        finish();

    }


}
