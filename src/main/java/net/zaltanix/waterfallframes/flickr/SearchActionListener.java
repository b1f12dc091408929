/*
 * Runs a search when the keyboard's go action fires in the search field, using the trimmed text
 * and hiding the keyboard and the category panel. Other actions are ignored, and returning false
 * leaves the editor's default handling in place.
 */
package net.zaltanix.waterfallframes.flickr;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import net.zaltanix.waterfallframes.R;

class SearchActionListener implements TextView.OnEditorActionListener {

    final FlickrActivity activity;

    SearchActionListener(FlickrActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.searchText = activity.searchInput.getText().toString().trim();
            // Without a network, only a toast is shown, and the keyboard stays up.
            if (activity.isNetworkAvailable()) {
                FlickrActivity.hideKeyboard(activity);
                new SearchPhotosTask(activity).execute(new Void[0]);
                activity.findViewById(R.id.layout_categories).setVisibility(View.GONE);
            } else {
                Toast.makeText(activity, "Please check internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}
