/*
 * Image sticker wrapping one Drawable. setAlpha writes straight to that drawable, from 0 for
 * transparent to 255 for opaque.
 */
package writes.burmesetext.onphoto.imagesticker;

import android.graphics.drawable.Drawable;

public class DrawableSticker extends ImageSticker {

	private final Drawable drawable;

	public DrawableSticker(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}

	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}
}
