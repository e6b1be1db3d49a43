/*
 * Base for an item drawn through its own Matrix: subclasses report a size and draw in a local box
 * from (0,0) to width and height, and these helpers map points between that box and the screen.
 */
package writes.burmesetext.onphoto.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

	protected final Matrix matrix = new Matrix();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void draw(Canvas canvas);

	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * Maps the screen point back into the local box; points on an edge count as inside.
	 */
	public boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
	}

	public float[] getBoundPoints() {
		float[] points = { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() };
		matrix.mapPoints(points);
		return points;
	}

	public float[] getMappedCenter() {
		float[] point = { getWidth() / 2f, getHeight() / 2f };
		matrix.mapPoints(point);
		return point;
	}
}
