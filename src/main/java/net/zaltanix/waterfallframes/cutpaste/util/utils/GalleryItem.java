package net.zaltanix.waterfallframes.cutpaste.util.utils;

/**
 * A picture in a grid: its label and file path.
 */
public class GalleryItem {
    private String title;
    private String path;

    public GalleryItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
