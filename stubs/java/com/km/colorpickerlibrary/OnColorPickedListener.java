/*
 * Stand-in for the colour picker library the app was built with (not served by any registry):
 * the callback of ColorPickerDialog.
 */
package com.km.colorpickerlibrary;

public interface OnColorPickedListener {
    void onColorPicked(ColorPickerDialog dialog, int color);

    void onCancel(ColorPickerDialog dialog);
}
