/*
 * Orders album entries by name, ignoring case, so "beach" comes before "Camera". Elements must be
 * AlbumItem objects with non-null names, or the cast or the comparison throws.
 */
package net.zaltanix.waterfallframes.multiImagePicker;

import java.util.Comparator;

class ItemNameComparator implements Comparator {
    final MultiImagePickerController controller;

    ItemNameComparator(MultiImagePickerController controller) {
        this.controller = controller;
    }

    public int compareByName(AlbumItem folder, AlbumItem anotherFolder) {
        return folder.getName().compareToIgnoreCase(anotherFolder.getName());
    }

    public int compare(Object object1, Object object2) {
        return compareByName((AlbumItem) object1, (AlbumItem) object2);
    }
}
