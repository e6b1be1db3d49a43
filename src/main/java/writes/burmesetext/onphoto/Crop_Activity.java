/*
 * Lets the user crop a photo to a fixed 4:5 frame, or skip cropping, and passes the resulting
 * image on through AppState.imageUri. onCreate loads the bitmap from AppState.imageUri or, when
 * that is null, from a temp file in the public Pictures folder or the app's files directory. It
 * then makes the bitmap mutable, scales its longer side to 750 pixels and shows it in the crop
 * view. Done and skip each save a bitmap with AppState.saveBitmap; when the screen was opened with
 * isFromMain they start EditorActivity, otherwise they return RESULT_OK with an empty intent. Back
 * from the main flow returns to StartMain_Activity with the activities above it cleared.
 */
package writes.burmesetext.onphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import imaging.BitmapLoader;

import ads.AdsHelper;

import java.io.File;
import java.io.IOException;

import utils.AppState;

import writes.main.cropper.view.ImageCropView;

public class Crop_Activity extends AppCompatActivity {
    ImageCropView cropView;
    ImageView backButton, doneButton;
    TextView skipButton;
    private File tempFile;
    Uri sourceUri;
    Bitmap bitmap;

    int screenWidth;
    int screenHeight;
    /**
     * Read in onCreate after setupViews; the listeners only check it when clicked, so that order
     * works.
     */
    Boolean fromMain = false;
    void setupViews() {

        cropView = findViewById(R.id.cropImageView);
        // Locks the crop frame to width 4 by height 5.
        cropView.setAspectRatio(4, 5);

        doneButton = findViewById(R.id.done);
        skipButton = findViewById(R.id.skip);
        backButton = findViewById(R.id.back);



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromMain) {
                    Intent intent1 = new Intent(Crop_Activity.this, StartMain_Activity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                } else {
                    finish();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skip saves the whole scaled bitmap uncropped and, like done, hands it on through
                // AppState.imageUri.
                File file = AppState.saveBitmap(Crop_Activity.this, bitmap);
                // In the main flow and in the result flow alike, the next screen reads the image
                // from AppState.imageUri, not from the intent.
                AppState.imageUri = Uri.fromFile(file);
                if (fromMain) {
                    Intent intent= new Intent(Crop_Activity.this, EditorActivity.class);
                    intent.putExtra("isFromMain",true);
                    startActivity(intent);
                    finish();
                } else {

                    Intent data = new Intent();
                    // The returned intent carries no data; the caller has to read
                    // AppState.imageUri.
                    setResult(RESULT_OK, data);
                    finish();

                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the region inside the 4:5 frame is saved, unlike skip.
                Bitmap cropped = cropView.getCroppedImage();
                File file = AppState.saveBitmap(Crop_Activity.this, cropped);


                if (fromMain) {
                    AppState.imageUri = Uri.fromFile(file);
                    Intent intent= new Intent(Crop_Activity.this, EditorActivity.class);
                    intent.putExtra("isFromMain",true);
                    startActivity(intent);
                    finish();

                } else {

                    AppState.imageUri = Uri.fromFile(file);

                    Intent data = new Intent();

                    setResult(RESULT_OK, data);
                    finish();


                }
            }
        });

    }
    // Scales the bitmap so that its longer side equals wantedSize, keeping the aspect ratio.
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float factor = width / (float) height;
        int scaledWidth;
        int scaledHeight;
        // A square image has factor 1 and takes the else branch, giving 750 by 750 for a size of
        // 750.
        if (factor > 1) {
            scaledWidth = wantedSize;
            // For 3000 by 2000, factor is 1.5, giving 750 by 500; for 1000 by 2000, factor 0.5
            // gives 375 by 750 in the else branch, and smaller images are scaled up.
            scaledHeight = (int) (wantedSize / factor);
        } else {
            scaledHeight = wantedSize;
            scaledWidth = (int) (wantedSize * factor);
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
    @Override
    public void onBackPressed() {
        if (fromMain) {
            Intent intent1 = new Intent(Crop_Activity.this, StartMain_Activity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        } else {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onPause, onStop and onDestroy, and set only here, so it does not come back
        // after the screen resumes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_crop_);
        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.primaryColorDark));
        setupViews();

        RelativeLayout adContainer = findViewById(R.id.banner_container);



        AdsHelper.loadBanner(getApplicationContext(), adContainer);

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Defaults to false, which makes done, skip and back return to the caller instead of
        // opening another screen.
        fromMain =  getIntent().getBooleanExtra("isFromMain", false);

        try {
            if ( AppState.imageUri != null) {
                sourceUri =  AppState.imageUri;
                try {
                    bitmap = BitmapLoader.loadBitmap(getContentResolver(), sourceUri);
                    // copy with true makes a mutable ARGB_8888 bitmap; if loading leaves bitmap
                    // null, this call throws NullPointerException, which the outer catch takes.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                } catch (IOException e) {
                    e.printStackTrace();

                }


            } else {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                    // When imageUri is null the photo is expected at this fixed temp path, chosen
                    // by the same storage check.
                    tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");

                } else {

                    tempFile = new File(getFilesDir(), "tempBackgroung.jpg");

                }

                // The screen size is passed as the sampling target so a large photo is decoded at
                // reduced size.
                bitmap = BitmapLoader.decodeSampledBitmap(tempFile, screenHeight, screenWidth);
                bitmap = BitmapLoader.adjustBitmap(tempFile, bitmap);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

        } catch (NullPointerException e) {
            // Logging only; bitmap keeps whatever value it had, and the null check below decides
            // what happens.
            Log.d("Errorx", e.toString());
        }
        // A photo that cannot be read leaves the screen as back does.
        if (bitmap == null) {
            Toast.makeText(this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // Scaling follows the null check because scaleBitmap reads the bitmap's width and height.
        bitmap = scaleBitmap(bitmap, 750);
        cropView.setImageBitmap(bitmap);



    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }

}
