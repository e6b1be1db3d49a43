/*
 * Sticker whose size and content come from a subclass's Drawable. Width and height are its
 * intrinsic size, and draw fills that rectangle in sticker-local coordinates. Placement is left to
 * the matrix that the view concatenates beforehand.
 */
package writes.burmesetext.onphoto.imagesticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import writes.burmesetext.onphoto.stickers.Sticker;

public abstract class ImageSticker extends Sticker {

	public abstract Drawable getDrawable();

	@Override
	public int getWidth() {
		return getDrawable().getIntrinsicWidth();
	}

	@Override
	public int getHeight() {
		return getDrawable().getIntrinsicHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		Drawable drawable = getDrawable();
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
	}
}
