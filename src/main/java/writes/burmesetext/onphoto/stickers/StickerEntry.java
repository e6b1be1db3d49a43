/*
 * Pairs a StickerView with a selected flag; both are only set through the setters.
 */
package writes.burmesetext.onphoto.stickers;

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
