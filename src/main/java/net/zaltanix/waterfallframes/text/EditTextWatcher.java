/*
 * Mirrors the edit field into the text art preview: after every change the whole text is stored in
 * the activity's artText, and the activity is asked to refresh its preview.
 */
package net.zaltanix.waterfallframes.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed text into the preview as it changes.
 */
class EditTextWatcher implements TextWatcher {
    final TextArtActivity_New activity;

    EditTextWatcher(TextArtActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.artText = s.toString();
        activity.updatePreviewText();
    }
}
