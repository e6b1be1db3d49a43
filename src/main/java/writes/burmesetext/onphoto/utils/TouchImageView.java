/*
 * Image view that adds pinch zoom and one-finger panning on top of an ordinary fit. While at scale
 * 1 the view keeps its fit scale type; the first zoom step copies the current on-screen mapping
 * into the matrix and switches to MATRIX, and zooming back to 1 or setting a new bitmap restores
 * the saved fit.
 */
package writes.burmesetext.onphoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 5f;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private ScaleType fitType;
    /**
     * Zoom relative to the fitted image, kept from 1 to MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target: at scale 4.5 a factor of 1.5 gives 6.75, cut to 5, so the
                // matrix below scales by 5/4.5 about the pinch focus.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                if (newScale <= 1f) {
                    scale = 1f;
                    restoreFit();
                    return true;
                }
                startZoom();
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    private void startZoom() {
        if (getScaleType() == ScaleType.MATRIX || getDrawable() == null) {
            return;
        }
        fitType = getScaleType();
        // With FIT_XY the image matrix does not hold the stretch, so it is built from the
        // drawable's intrinsic size and the view size inside its padding.
        if (fitType == ScaleType.FIT_XY) {
            RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        } else {
            matrix.set(getImageMatrix());
        }
        setScaleType(ScaleType.MATRIX);
    }

    private void restoreFit() {
        if (fitType != null && getScaleType() == ScaleType.MATRIX) {
            setScaleType(fitType);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        restoreFit();
        super.setImageBitmap(bm);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Leaving MATRIX resets the zoom so the next pinch starts from the fit.
        if (scaleType != ScaleType.MATRIX) {
            scale = 1f;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning only with one finger and only once zoomed.
                if (event.getPointerCount() == 1 && getScaleType() == ScaleType.MATRIX) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the anchor moves to a finger still down so the next move
                // does not jump.
                int other = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(other);
                y = event.getY(other);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
