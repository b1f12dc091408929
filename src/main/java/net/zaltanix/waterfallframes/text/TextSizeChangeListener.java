package net.zaltanix.waterfallframes.text;

import android.widget.SeekBar;

/**
 * The seek bar's value is the preview's text size in sp.
 */
class TextSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
    TextSizeChangeListener(TextArtActivity_New activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextArtActivity_New.previewText.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
