package net.zaltanix.waterfallframes.text;

/**
 * Told of each selection change of a SelectionEnabledEditText.
 */
public interface OnSelectionChangeListener {
    void onSelectionChanged(int selStart, int selEnd);
}
