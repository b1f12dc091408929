/*
 * Callback that receives the file path of a chosen photo. GalleryActivity implements it to return
 * the path as its result.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils.customgallery;

public interface PathListener
{
    public void onPathSelected(String path);
}
