/*
 * Crop view that draws a bitmap fitted and centred, shades it outside a fixed-ratio frame and lets
 * a drag move that frame. The frame is held in bitmap pixels; drawing and touch convert with the
 * same fit scale, and getCroppedImage cuts that rectangle straight from the bitmap.
 */
package writes.main.cropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImageCropView extends View {
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Crop frame in bitmap pixels, kept inside the bitmap by resetFrame and the drag clamp.
     */
    private final RectF frame = new RectF();
    private final RectF imageRect = new RectF();
    private final RectF viewFrame = new RectF();
    private Bitmap bitmap;
    private int ratioX = 1;
    private int ratioY = 1;
    private float lastX, lastY;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        resetFrame();
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        resetFrame();
    }

    public Bitmap getCroppedImage() {
        // Needs a bitmap set; frame edges are rounded to whole pixels.
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
    }

    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int w, h;
        // Largest ratioX:ratioY frame that fits, in integer maths: a 1000x800 bitmap at 3:4 fails
        // the test (4000 > 2400), so height is 800, width 800*3/4 = 600 and left is 200.
        if (bw * ratioY <= bh * ratioX) {
            w = bw;
            h = bw * ratioY / ratioX;
        } else {
            h = bh;
            w = bh * ratioX / ratioY;
        }
        // Integer division runs before the float conversion, so an odd leftover loses its half
        // pixel.
        float left = (bw - w) / 2;
        float top = (bh - h) / 2;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    private float viewScale() {
        // The smaller ratio, so the whole bitmap fits the view.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = viewScale();
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageRect.set(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale);
        viewFrame.set(dx + frame.left * scale, dy + frame.top * scale,
                dx + frame.right * scale, dy + frame.bottom * scale);
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four shaded bands: full width above and below the frame, then left and right only
        // between its top and bottom, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, viewFrame.top, shadePaint);
        canvas.drawRect(imageRect.left, viewFrame.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, viewFrame.top, viewFrame.left, viewFrame.bottom, shadePaint);
        canvas.drawRect(viewFrame.right, viewFrame.top, imageRect.right, viewFrame.bottom, shadePaint);
        canvas.drawRect(viewFrame, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float scale = viewScale();
            float dx = (x - lastX) / scale;
            float dy = (y - lastY) / scale;
            // Clamp keeps the frame inside the bitmap: with left at 10, a step of -25 becomes -10.
            dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }
        // Updated on every event, DOWN included, so the first MOVE measures from where the finger
        // landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
