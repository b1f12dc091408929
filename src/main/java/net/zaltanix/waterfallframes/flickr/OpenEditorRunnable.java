/*
 * Opens the screen that receives the downloaded photo, chosen from the activity's flags in this
 * order: paste, blend, shape collage, and otherwise a portrait or landscape editor. Each intent
 * carries the saved file path as url and the photo page as license; only the shape-collage path
 * also finishes the Flickr screen.
 */
package net.zaltanix.waterfallframes.flickr;

import android.content.Intent;

import net.zaltanix.waterfallframes.EditLandscapeScreen;
import net.zaltanix.waterfallframes.EditScreen;
import net.zaltanix.waterfallframes.cutpaste.util.utils.StickerActivity;
import net.zaltanix.waterfallframes.shapecollagescreen.ShapeCollageActivity;

class OpenEditorRunnable implements Runnable {

    final DownloadImageTask task;

    OpenEditorRunnable(DownloadImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // isForPaste takes precedence over the other flags when several are set.
        if (task.activity.isForPaste) {
            // Both sticker paths send the same four extras, paste_photo, url, license and
            // isLandscape, to two different StickerActivity classes.
            Intent i = new Intent(task.activity, StickerActivity.class);
            i.putExtra("paste_photo", true);
            i.putExtra("url", task.savedPath);
            i.putExtra("license", task.activity.photoPageUrl);
            i.putExtra("isLandscape", task.isLandscape);
            task.activity.startActivity(i);

        } else if(task.activity.isBlendPhoto){
            Intent i = new Intent(task.activity, net.zaltanix.waterfallframes.smartblend.StickerActivity.class);
            i.putExtra("paste_photo", true);
            i.putExtra("url", task.savedPath);
            i.putExtra("license", task.activity.photoPageUrl);
            i.putExtra("isLandscape", task.isLandscape);
            task.activity.startActivity(i);

        }else if(task.activity.isShapeCollage){
            Intent i = new Intent(task.activity, ShapeCollageActivity.class);
            i.putExtra("frameindex",-1);
            i.putExtra("url", task.savedPath);
            i.putExtra("license", task.activity.photoPageUrl);
            task.activity.startActivity(i);
            task.activity.finish();
        } else {
            // Both editors' static frame fields (EditScreen.currentFrame,
            // EditLandscapeScreen.frameInfo) are reset before either one is started.
            EditLandscapeScreen.frameInfo = null;
            EditScreen.currentFrame = null;
            Intent intent;
            // A square image is not landscape, so it goes to EditScreen.
            if (!task.isLandscape) {
                intent = new Intent(task.activity, EditScreen.class);
            } else {
                intent = new Intent(task.activity, EditLandscapeScreen.class);
            }
            intent.putExtra("url", task.savedPath);
            intent.putExtra("iscut", false);
            intent.putExtra("isCollage", task.activity.isCollage);
            intent.putExtra("isGallery", true);
            // The key here is spelled isLandScape, unlike the isLandscape key sent in the sticker
            // intents.
            intent.putExtra("isLandScape", task.isLandscape);
            intent.putExtra("license", task.activity.photoPageUrl);
            task.activity.startActivity(intent);
        }
    }
}
