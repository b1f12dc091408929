/*
 * Handles the landscape designer's overlay options dialog: choice 0 removes the selected element,
 * and for a TextOverlayItem it also passes the stored touch point to removeFromSlot before
 * redrawing drawView.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.TouchPoint;
import net.zaltanix.waterfallframes.textoverimageview.TextOverlayItem;

class OverlayOptionListener implements DialogInterface.OnClickListener {
		Object selectedItem;
		TouchPoint clickedPoint;
		final ActivityDesignerFrameLandscape landscapeActivity;

		OverlayOptionListener(ActivityDesignerFrameLandscape parentActivity, Object selectedItem,
				TouchPoint clickedPoint) {
			this.landscapeActivity = parentActivity;
			this.selectedItem = selectedItem;
			this.clickedPoint = clickedPoint;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {

			case 0:
				landscapeActivity.drawView.removeElement(selectedItem);
				if ((selectedItem instanceof TextOverlayItem)) {
					landscapeActivity.removeFromSlot(this.clickedPoint);
				}
				// The redraw runs for every removal, unlike ItemRemoveListener, which redraws only
				// for a TextItem.
				this.landscapeActivity.drawView.invalidate();
				break;
			}
		}
	}
