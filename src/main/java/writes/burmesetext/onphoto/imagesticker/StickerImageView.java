/*
 * Sticker view for image stickers whose sticker list and border flag are static, so every instance
 * and any other class share one list and one setting. It forwards add, click, drag-end and
 * zoom-end events from BaseStickerView to an optional listener. On each add it also makes
 * EditorActivity's transparency layout visible.
 */
package writes.burmesetext.onphoto.imagesticker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import writes.burmesetext.onphoto.EditorActivity;
import writes.burmesetext.onphoto.stickers.BaseStickerView;

public class StickerImageView extends BaseStickerView<ImageSticker> {

	public static List<ImageSticker> stickers = new ArrayList<ImageSticker>();
	/**
	 * Read on every draw through isDrawBorders, so a change takes effect at the next redraw of any
	 * instance.
	 */
	public static boolean drawBorders = true;
	private OnImageStickerListener listener;

	public StickerImageView(Context context) {
		super(context);
	}

	public StickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Passing null turns notifications off, since each notify method checks for it.
	 */
	public void setOnImageStickerListener(OnImageStickerListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<ImageSticker> getStickers() {
		return stickers;
	}

	@Override
	protected boolean isDrawBorders() {
		return drawBorders;
	}

	@Override
	protected void notifyAdded(ImageSticker sticker) {
		// Runs even when no listener is set, and needs EditorActivity.transparencyLayout to be
		// assigned already.
		EditorActivity.transparencyLayout.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onImageStickerAdded(sticker);
		}
	}

	@Override
	protected void notifyClicked(ImageSticker sticker) {
		if (listener != null) {
			listener.onImageStickerClicked(sticker);
		}
	}

	@Override
	protected void notifyDragFinished(ImageSticker sticker) {
		if (listener != null) {
			listener.onImageStickerDragFinished(sticker);
		}
	}

	@Override
	protected void notifyZoomFinished(ImageSticker sticker) {
		if (listener != null) {
			listener.onImageStickerZoomFinished(sticker);
		}
	}

	public interface OnImageStickerListener {
		void onImageStickerClicked(ImageSticker sticker);

		void onImageStickerDeleted(ImageSticker sticker);

		void onImageStickerAdded(ImageSticker sticker);

		void onImageStickerDragFinished(ImageSticker sticker);

		void onImageStickerZoomFinished(ImageSticker sticker);

		void onImageStickerFlipped(ImageSticker sticker);
	}
}
