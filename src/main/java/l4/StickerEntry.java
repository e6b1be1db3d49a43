package l4;

import writes.burmesetext.onphoto.stickers.StickerView;

public class StickerEntry {

	private StickerView stickerView;
	private boolean selected;

	public void setStickerView(StickerView stickerView) {
		this.stickerView = stickerView;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
