/*
 * Static helpers that decode a bitmap from a content URI or a file. They can also downsample a
 * file by powers of two toward a requested size, or rotate a decoded bitmap to match its file's
 * EXIF orientation.
 */
package imaging;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    public static Bitmap loadBitmap(ContentResolver cr, Uri uri) throws IOException {
        try (InputStream in = cr.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static Bitmap decodeSampledBitmap(File f, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample size only while halving again still meets both requested sides
        // (height is passed first). Example: a 3000 high by 4000 wide image with 1000 by 1000
        // requested keeps 2, since 1500 and 2000 fit. It rejects 4, since 750 is under 1000, and
        // decodes at 1500 by 2000.
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    public static Bitmap adjustBitmap(File f, Bitmap b) {
        int degrees;
        try {
            int orientation = new ExifInterface(f).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                // Normal, flipped or transposed orientations, and any EXIF read failure, return
                // the input bitmap itself.
                default:
                    return b;
            }
        } catch (IOException e) {
            return b;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotation, and a 90 or 270 degree turn swaps width and height in
        // the new bitmap.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }
}
