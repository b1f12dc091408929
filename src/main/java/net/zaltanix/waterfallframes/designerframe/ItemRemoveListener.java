/*
 * Handles the landscape designer's options dialog: choice 0 removes the selected element from
 * drawView, and any other choice does nothing.
 */
package net.zaltanix.waterfallframes.designerframe;

import android.content.DialogInterface;

import net.zaltanix.waterfallframes.sprite.TextItem;

class ItemRemoveListener implements DialogInterface.OnClickListener {
		Object selectedItem;

		final ActivityDesignerFrameLandscape landscapeActivity;

		ItemRemoveListener(ActivityDesignerFrameLandscape parentActivity, Object selectedItem) {
			
			this.landscapeActivity = parentActivity;
			this.selectedItem = selectedItem;
			
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {

			case 0:

				landscapeActivity.drawView.removeElement(selectedItem);
				// Only a TextItem gets an explicit redraw here; this listener does not invalidate
				// the view after removing other types.
				if ((selectedItem instanceof TextItem)) {
					this.landscapeActivity.drawView.invalidate();

				}
				break;

		
			}
		}
	}
