/*
 * Each call to show builds a new dialog that holds a size text, a seek bar and a colour button.
 * Moving the bar changes brushSize at once, and showSize refreshes the label and tints the button
 * with the current colour. A colour is passed on to the listener the moment it is picked, but the
 * size reaches it only when OK is pressed. Because the constructor casts the activity to
 * ColorPickListener, any other activity throws ClassCastException.
 */
package net.zaltanix.waterfallframes.sprite;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.km.colorpickerlibrary.ColorPickerDialog;
import com.km.colorpickerlibrary.OnColorPickedListener;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.listener.ColorPickListener;

/**
 * The freehand brush dialog: a brush size bar and a colour button. The activity, which must be a
 * ColorPickListener, is told the picked colour and, on OK, the brush size.
 */
public class FreehandDrawer implements SeekBar.OnSeekBarChangeListener, OnColorPickedListener {
	/**
	 * The bar runs from 0 to MAX_BRUSH_SIZE - 1, and one is added to its progress, giving sizes 1
	 * to 50.
	 */
	private static final int MAX_BRUSH_SIZE = 50;

	private final Activity activity;
	private final ColorPickListener listener;
	private int brushSize;
	private int color;
	private TextView sizeText;
	private Button colorButton;

	public FreehandDrawer(Activity activity, int brushSize, int color) {
		this.activity = activity;
		this.listener = (ColorPickListener) activity;
		// A size below 1 is raised to 1, so the starting progress is never negative.
		this.brushSize = Math.max(1, brushSize);
		this.color = color;
	}

	public void show() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		sizeText = new TextView(activity);
		layout.addView(sizeText);
		SeekBar sizeBar = new SeekBar(activity);
		sizeBar.setMax(MAX_BRUSH_SIZE - 1);
		sizeBar.setProgress(brushSize - 1);
		sizeBar.setOnSeekBarChangeListener(this);
		layout.addView(sizeBar);
		colorButton = new Button(activity);
		colorButton.setText(R.string.brush_color);
		colorButton.setOnClickListener(v -> new ColorPickerDialog(activity, color, false, FreehandDrawer.this).show());
		layout.addView(colorButton);
		// Must run after colorButton exists, because showSize tints it.
		showSize();

		// Cancel discards a size change, but a colour picked meanwhile has already been reported.
		new AlertDialog.Builder(activity).setTitle(R.string.brush_title).setView(layout)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onBrushSizeChanged(brushSize))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	private void showSize() {
		sizeText.setText(activity.getString(R.string.brush_size, brushSize));
		colorButton.setTextColor(color);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Same offset as the bar's range: progress 9 gives size 10.
		brushSize = progress + 1;
		showSize();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {}

	public void onStopTrackingTouch(SeekBar seekBar) {}

	public void onColorPicked(ColorPickerDialog dialog, int picked) {
		color = picked;
		showSize();
		// Reported at once, even if the brush dialog is then cancelled.
		listener.onColorPicked(picked);
	}

	/**
	 * Cancelling the colour picker keeps the previous colour.
	 */
	public void onCancel(ColorPickerDialog dialog) {}
}
