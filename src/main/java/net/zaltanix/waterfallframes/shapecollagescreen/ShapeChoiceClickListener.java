package net.zaltanix.waterfallframes.shapecollagescreen;

import android.app.AlertDialog;
import android.graphics.Path;
import android.view.View;

import com.km.svg.SvgPaths;

class ShapeChoiceClickListener implements View.OnClickListener {
    final ShapeCollageActivity activity;
    final Object item;
    final AlertDialog dialog;

    ShapeChoiceClickListener(ShapeCollageActivity activity, Object item, AlertDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.collageView.removeItem(item);
        dialog.dismiss();
        // For shape items, this shows the add-photo overlay again round the first parsed path. It
        // relies on SvgPaths.paths holding at least one path.
        if (item instanceof ShapeItem) {
            activity.collageView.showOverlay(0);
            activity.collageView.setSvgPath((Path) SvgPaths.paths.get(0));
        }
    }
}
