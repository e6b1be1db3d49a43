/*
 * Immutable image entry carrying a file path, which the pager decodes, and a last-modified value.
 */
package models;

public class ImageItem {

    private final String path;
    private final long lastModified;

    public ImageItem(String id, String path, String name, long lastModified, boolean selected) {
        this.path = path;
        this.lastModified = lastModified;
    }

    public String getPath() {
        return path;
    }

    public long getLastModified() {
        return lastModified;
    }
}
