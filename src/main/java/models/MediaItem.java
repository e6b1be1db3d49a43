/*
 * Immutable media entry: a full URL sent on click, a thumbnail URL shown in the grid, and a
 * placeholder flag.
 */
package models;

public class MediaItem {

	private final String url;
	private final String thumbUrl;
	private final boolean placeholder;

	public MediaItem(String id, String url, String thumbUrl, boolean placeholder) {
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.placeholder = placeholder;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public boolean hasPlaceholder() {
		return placeholder;
	}
}
