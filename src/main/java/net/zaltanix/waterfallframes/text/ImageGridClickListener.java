/*
 * Turns a tapped texture tile into the preview's fill. The drawable at that position in the
 * activity's imageIds is decoded and set as a repeating BitmapShader on the preview's paint, and
 * then the preview is redrawn.
 */
package net.zaltanix.waterfallframes.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;
import android.widget.AdapterView;

/**
 * Paints the preview's letters with the tapped texture, repeated.
 */
class ImageGridClickListener implements AdapterView.OnItemClickListener {
    final TextArtActivity_New activity;

    ImageGridClickListener(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bitmap texture = BitmapFactory.decodeResource(activity.getResources(), (Integer) activity.imageIds.get(position));
        // A resource that does not decode leaves the current fill as it is.
        if (texture == null) {
            return;
        }
        TextArtActivity_New.previewText.getPaint().setShader(
                new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        TextArtActivity_New.previewText.invalidate();
    }
}
