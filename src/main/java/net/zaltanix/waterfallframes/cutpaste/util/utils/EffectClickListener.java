/*
 * Forwards a click on an effect item to the ValueCallback as the item view's id.
 * EffectListPopulator sets that id to the effect's icon resource id.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.view.View;

final class EffectClickListener implements View.OnClickListener {
    final ValueCallback callback;
    final View itemView;

    EffectClickListener(ValueCallback listener, View view) {
        this.callback = listener;
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        this.callback.onValueChanged(this.itemView.getId());
    }
}
