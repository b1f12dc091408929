/*
 * Holds one album entry: its display name, the path its thumbnail loads from, a key passed on to
 * load that album's photos, and a selection flag that the album adapter draws as a row border.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

public class AlbumItem {
    final MultiImagePickerController controller;
    public String folderKey;
    String name;
    String path;
    private boolean selected;

    public AlbumItem(MultiImagePickerController controller) {
        this.controller = controller;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
