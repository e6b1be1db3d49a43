/*
 * Sticker view that hands its base class the sticker list, the border flag and listener callbacks.
 * The list is a static field, so every StickerView works on the same stickers and clearing it
 * empties them all.
 */
package writes.burmesetext.onphoto.stickers;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends BaseStickerView<Sticker> {

	public static List<Sticker> stickers = new ArrayList<Sticker>();
	public boolean drawBorders = true;
	private OnStickerListener listener;

	public StickerView(Context context) {
		super(context);
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnStickerListener(OnStickerListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the current sticker in place, copying its matrix so the new one keeps the same
	 * position, scale and rotation; if the current sticker is not in the list or is the same
	 * object, only a redraw happens.
	 */
	public void updateSticker(Sticker sticker) {
		int index = stickers.indexOf(currentSticker);
		if (index >= 0 && currentSticker != sticker) {
			sticker.getMatrix().set(currentSticker.getMatrix());
			stickers.set(index, sticker);
			currentSticker = sticker;
		}
		invalidate();
	}

	@Override
	protected List<Sticker> getStickers() {
		return stickers;
	}

	@Override
	protected boolean isDrawBorders() {
		return drawBorders;
	}

	@Override
	protected void notifyAdded(Sticker sticker) {
		// Each notify method forwards only when a listener is set; otherwise the event is dropped.
		if (listener != null) {
			listener.onStickerAdded(sticker);
		}
	}

	@Override
	protected void notifyClicked(Sticker sticker) {
		if (listener != null) {
			listener.onStickerClicked(sticker);
		}
	}

	@Override
	protected void notifyDragFinished(Sticker sticker) {
		if (listener != null) {
			listener.onStickerDragFinished(sticker);
		}
	}

	@Override
	protected void notifyZoomFinished(Sticker sticker) {
		if (listener != null) {
			listener.onStickerZoomFinished(sticker);
		}
	}

	public interface OnStickerListener {
		void onStickerClicked(Sticker sticker);

		void onStickerDeleted(Sticker sticker);

		void onStickerAdded(Sticker sticker);

		void onStickerDragFinished(Sticker sticker);

		void onStickerZoomFinished(Sticker sticker);

		void onStickerFlipped(Sticker sticker);
	}
}
