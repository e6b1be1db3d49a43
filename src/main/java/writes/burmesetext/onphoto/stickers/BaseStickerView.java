/*
 * Draws a list of stickers, each through its own matrix. The user can drag one sticker with a
 * finger, or scale and rotate it with two. Subclasses supply the list and the border flag, and
 * they receive add, click, drag-end and zoom-end events. Each gesture copies the sticker's matrix
 * into startMatrix and rebuilds the live matrix from that copy on every move, so moves do not
 * compound.
 */
package writes.burmesetext.onphoto.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

public abstract class BaseStickerView<T extends Sticker> extends View {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	public T currentSticker;
	protected boolean editable;
	protected boolean selectable = true;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path borderPath = new Path();
	private final Matrix startMatrix = new Matrix();
	private final int touchSlop;
	private int mode = NONE;
	private boolean moved;
	private float downX, downY, startDistance, startAngle, centerX, centerY;

	public BaseStickerView(Context context) {
		this(context, null);
	}

	public BaseStickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.WHITE);
	}

	protected abstract List<T> getStickers();

	protected abstract boolean isDrawBorders();

	protected abstract void notifyAdded(T sticker);

	protected abstract void notifyClicked(T sticker);

	protected abstract void notifyDragFinished(T sticker);

	protected abstract void notifyZoomFinished(T sticker);

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void addSticker(T sticker) {
		Matrix matrix = sticker.getMatrix();
		matrix.reset();
		// Before layout the size is zero, so the sticker is added with an identity matrix, at the
		// top-left and at natural size.
		if (getWidth() > 0 && getHeight() > 0) {
			// Shrinks to fit but never enlarges. Example: a 400 by 200 sticker in a 300 by 600
			// view gets scale min(1, 0.75, 3) = 0.75 and is then centered at 150, 300.
			float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
					(float) getHeight() / sticker.getHeight()));
			matrix.setTranslate(-sticker.getWidth() / 2f, -sticker.getHeight() / 2f);
			matrix.postScale(scale, scale);
			matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		}
		getStickers().add(sticker);
		currentSticker = sticker;
		notifyAdded(sticker);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (T sticker : getStickers()) {
			canvas.save();
			canvas.concat(sticker.getMatrix());
			sticker.draw(canvas);
			canvas.restore();
			if (sticker == currentSticker && isDrawBorders()) {
				// Drawn after restore on the untransformed canvas, so the eight values must be
				// four corners already mapped to view coordinates, in path order.
				float[] p = sticker.getBoundPoints();
				borderPath.reset();
				borderPath.moveTo(p[0], p[1]);
				borderPath.lineTo(p[2], p[3]);
				borderPath.lineTo(p[4], p[5]);
				borderPath.lineTo(p[6], p[7]);
				borderPath.close();
				canvas.drawPath(borderPath, borderPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!selectable) {
			return false;
		}
		Matrix matrix;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				currentSticker = findSticker(event.getX(), event.getY());
				invalidate();
				// A touch on empty space clears the selection and declines the gesture, so the
				// rest of that gesture's events do not reach this view.
				if (currentSticker == null) {
					mode = NONE;
					return false;
				}
				mode = DRAG;
				moved = false;
				downX = event.getX();
				downY = event.getY();
				startMatrix.set(currentSticker.getMatrix());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the second finger starts a pinch, and only during a gesture that began on a
				// sticker; third and later fingers are ignored.
				if (mode != NONE && event.getPointerCount() == 2) {
					mode = ZOOM;
					moved = true;
					startDistance = distance(event);
					startAngle = angle(event);
					// The pivot is the sticker's mapped center, fixed at pinch start, not the
					// midpoint between the fingers.
					float[] center = currentSticker.getMappedCenter();
					centerX = center[0];
					centerY = center[1];
					startMatrix.set(currentSticker.getMatrix());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					float dx = event.getX() - downX;
					float dy = event.getY() - downY;
					// Movement within the touch slop is ignored, so a slightly shaky tap still
					// counts as a click. Once past the slop, the sticker follows the full offset
					// from the down point, including the slop.
					if (!moved && Math.hypot(dx, dy) > touchSlop) {
						moved = true;
					}
					if (moved) {
						matrix = currentSticker.getMatrix();
						matrix.set(startMatrix);
						matrix.postTranslate(dx, dy);
						invalidate();
					}
				} else if (mode == ZOOM && event.getPointerCount() >= 2) {
					// Example: fingers 100 px apart at start and 150 px now give scale 1.5, and
					// the change in angle, in degrees, rotates about the same pivot.
					float scale = distance(event) / startDistance;
					matrix = currentSticker.getMatrix();
					matrix.set(startMatrix);
					matrix.postScale(scale, scale, centerX, centerY);
					matrix.postRotate(angle(event) - startAngle, centerX, centerY);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting either finger ends the pinch, and the remaining finger then moves
				// nothing until a new down.
				if (mode == ZOOM) {
					mode = NONE;
					notifyZoomFinished(currentSticker);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mode == DRAG) {
					if (moved) {
						notifyDragFinished(currentSticker);
					} else {
						notifyClicked(currentSticker);
					}
				}
				mode = NONE;
				break;
			case MotionEvent.ACTION_CANCEL:
				mode = NONE;
				break;
		}
		return true;
	}

	private T findSticker(float x, float y) {
		List<T> stickers = getStickers();
		for (int i = stickers.size() - 1; i >= 0; i--) {
			if (stickers.get(i).contains(x, y)) {
				return stickers.get(i);
			}
		}
		return null;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		// atan2 gives -180 to 180 degrees. Crossing that boundary mid-pinch makes the difference
		// jump by 360, which is a full turn and draws the same.
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
