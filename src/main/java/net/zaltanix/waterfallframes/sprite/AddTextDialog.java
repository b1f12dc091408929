/*
 * Builds the text-entry dialog. The constructor first loads the font sizes and font faces from
 * resources, then inflates the dialog and gives each view its own small listener class. Those
 * listeners read and write this object's package-private fields, such as preview, color, nameInput
 * and fontFiles, so the fields are state shared among them. Values saved in BrushSettings set the
 * starting text, color and both spinner positions. The constructor does not show the dialog; it is
 * exposed through the public dialog field.
 */
package net.zaltanix.waterfallframes.sprite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.km.colorpickerlibrary.ColorPickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.listener.GalleryListener;
import net.zaltanix.waterfallframes.textoverimageview.RectColorView;

/**
 * Dialog for entering text with a font face, size and color. Choices are restored from
 * BrushSettings and saved back to it on Done.
 */
public class AddTextDialog {
	public Dialog dialog;
	TextView preview;
	String[] fontSizes;
	ArrayList fontSizeList;
	EditText nameInput;
	/**
	 * Maps each face name shown in the spinner to its font file path.
	 */
	HashMap fontFiles;
	Spinner fontFaceSpinner;
	Spinner fontSizeSpinner;
	/**
	 * Face names whose path is non-empty, sorted; the face spinner's positions index into this
	 * list.
	 */
	ArrayList fontFaceNames;
	String[] fontNames;
	String[] fontPaths;
	Context context;
	GalleryListener host;
	RectColorView colorView;
	/**
	 * Currently chosen text color; ColorPickedListener writes it and DoneClickListener saves it.
	 */
	int color;
	Typeface typeface;

	public AddTextDialog(Context context) {
		this.context = context;
		// The context must implement GalleryListener, and FontSpinnerAdapter casts it to Activity;
		// otherwise construction fails with ClassCastException.
		this.host = (GalleryListener) context;

		// Both loaders must run before initViews, because the spinner adapters are built from
		// fontSizeList, fontFaceNames and fontFiles.
		loadFontSizes();
		loadFontFaces();
		initViews();
	}

	private void initViews() {
		typeface = FontUtils.getDefaultTypeface(context);
		dialog = new Dialog(context, R.style.Theme_toolDialog);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_textpropertise);
		dialog.setTitle("Add Text");
		dialog.setContentView(R.layout.layout_dialog_add_text);
		dialog.setCancelable(true);
		preview = (TextView) dialog.findViewById(R.id.textViewPreview);
		colorView = (RectColorView) dialog.findViewById(R.id.rectview_currentcolor);
		// The swatch starts on the saved color; setupColorView later sets the color field and the
		// preview to the same value.
		colorView.setColor(BrushSettings.getTextColor(context));
		TextView currentColorLabel = (TextView) dialog.findViewById(R.id.textView_currentcolor);
		currentColorLabel.setTypeface(typeface);
		setupFontSizeSpinner();
		setupFontFaceSpinner();
		setupNameInput();
		setupDoneButton();
		setupColorView();
	}

	/**
	 * Copies the typed text into the preview; the listeners call it after changing the preview's
	 * style.
	 */
	final void updatePreview() {
		preview.setText(nameInput.getText().toString());
	}

	private void setupFontFaceSpinner() {
		fontFaceSpinner = (Spinner) dialog.findViewById(R.id.spinnerFontFace);
		FontSpinnerAdapter fontFaceAdapter = new FontSpinnerAdapter(this, context, R.layout.spinner_row, fontFaceNames, true, fontFiles);
		fontFaceSpinner.setAdapter(fontFaceAdapter);
		// Restores the saved index into the sorted fontFaceNames, so it selects the same face only
		// while that sorted list is unchanged.
		fontFaceSpinner.setSelection(BrushSettings.getFontFacePosition(context));
		fontFaceSpinner.setOnItemSelectedListener(new FontFaceSelectListener(this));
	}

	private void setupFontSizeSpinner() {
		fontSizeSpinner = (Spinner) dialog.findViewById(R.id.spinnerFontSize);
		FontSpinnerAdapter fontSizeAdapter = new FontSpinnerAdapter(this, context, R.layout.spinner_row, fontSizeList, false, fontSizes);
		fontSizeSpinner.setAdapter(fontSizeAdapter);
		fontSizeSpinner.setSelection(BrushSettings.getFontSizePosition(context));
		fontSizeSpinner.setOnItemSelectedListener(new FontSizeSelectListener(this));
	}

	private void setupNameInput() {
		nameInput = (EditText) dialog.findViewById(R.id.editTextEnterName);
		nameInput.setText(BrushSettings.getText(context));
		nameInput.addTextChangedListener(new NameTextWatcher(this));
	}

	private void setupDoneButton() {
		Button buttonDone = (Button) dialog.findViewById(R.id.buttonDone);
		buttonDone.setTypeface(typeface);
		buttonDone.setOnClickListener(new DoneClickListener(this));
	}

	private void loadFontSizes() {
		fontSizes = context.getResources().getStringArray(R.array.fontSize);
		fontSizeList = new ArrayList();

		for (int i = 0; i < fontSizes.length; i++) {
			fontSizeList.add(fontSizes[i]);
		}
	}

	/**
	 * Pairs font_names and font_path by index into the map from FontUtils.getFontMap, so font_path
	 * needs at least as many entries as font_names, and a repeated name keeps the later path;
	 * names whose path is null or empty are kept out of the spinner.
	 */
	private void loadFontFaces() {
		fontFaceNames = new ArrayList();
		fontFiles = new HashMap();
		fontFiles = FontUtils.getFontMap();
		fontNames = context.getResources().getStringArray(R.array.font_names);
		fontPaths = context.getResources().getStringArray(R.array.font_path);

		for (int i = 0; i < fontNames.length; i++) {
			fontFiles.put(fontNames[i], fontPaths[i]);
		}

		Iterator it = fontFiles.keySet().iterator();
		String key = null;

		while (it.hasNext()) {
			key = (String) it.next();

			if (!TextUtils.isEmpty((String) fontFiles.get(key))) {
				fontFaceNames.add(key);
			}
		}

		// Natural String order is case-sensitive, e.g. "Zeta" sorts before "alpha".
		Collections.sort(fontFaceNames);
	}

	/**
	 * Finds the same swatch as colorView and makes a click open the picker.
	 */
	private void setupColorView() {
		RectColorView currentColorView = (RectColorView) dialog.findViewById(R.id.rectview_currentcolor);
		currentColorView.setOnClickListener(new ColorPickerClickListener(this));
		color = BrushSettings.getTextColor(context);
		preview.setTextColor(color);
	}

	/**
	 * The picker opens on the current color, and the choice comes back through
	 * ColorPickedListener.
	 */
	public void showColorPicker() {
		ColorPickerDialog colorPicker = new ColorPickerDialog(context, color, false, new ColorPickedListener(this));
		colorPicker.show();
	}
}
