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
        activity.collageView.applyItem(item);
        dialog.dismiss();
        // For shape items, this selects the first shape and the first parsed path. It relies on
        // SvgPaths.paths holding at least one path.
        if (item instanceof ShapeItem) {
            activity.collageView.selectShape(0);
            activity.collageView.setSvgPath((Path) SvgPaths.paths.get(0));
        }
    }
}
