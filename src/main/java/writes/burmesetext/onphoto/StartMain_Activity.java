/*
 * Start screen that lets the user pick a gallery image, take a camera photo or browse creations. A
 * gallery pick stores the returned content URI in AppState.imageUri. A camera shot writes to a
 * fixed temp file and leaves imageUri null. Both paths then open Crop_Activity with isFromMain
 * set.
 */
package writes.burmesetext.onphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import utils.AppState;

public class StartMain_Activity extends AppCompatActivity {
    private static final int CAMERA_REQUEST = 1;
    private static final int GALLERY_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_main);

        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });

        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that the crop screen falls back to the temp file instead of a stale
                // gallery URI.
                AppState.imageUri = null;
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile()));
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });

        findViewById(R.id.btnCreations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartMain_Activity.this, CreationPreviewActivity.class));
            }
        });
    }

    // The same temp file Crop_Activity reads when no image uri is set.
    private File tempFile() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getFilesDir();
        return new File(dir, "tempBackgroung.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and shots do nothing. A camera result that writes to
        // EXTRA_OUTPUT carries no data, so the camera branch does not check data.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A gallery result with null data matches neither branch and is ignored.
        if (requestCode == GALLERY_REQUEST && data != null) {
            AppState.imageUri = data.getData();
            openCrop();
        } else if (requestCode == CAMERA_REQUEST) {
            openCrop();
        }
    }

    private void openCrop() {
        Intent intent = new Intent(this, Crop_Activity.class);
        intent.putExtra("isFromMain", true);
        startActivity(intent);
    }
}
