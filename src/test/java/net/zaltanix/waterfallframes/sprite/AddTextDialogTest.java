/*
 * Drives AddTextDialog from a minimal host activity and presses Done. The test checks that the
 * text, font size and colour are saved where BrushSettings and MagnifySettings read them, and that
 * the host's onTextAdded is called once. It then checks that a newly built dialog restores the
 * typed text and the spinner position.
 */
package net.zaltanix.waterfallframes.sprite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.zaltanix.waterfallframes.R;
import net.zaltanix.waterfallframes.cutpaste.util.utils.MagnifySettings;
import net.zaltanix.waterfallframes.listener.GalleryListener;

/** The add-text dialog saves what the editors read back when they place the text. */
@RunWith(RobolectricTestRunner.class)
public class AddTextDialogTest {
    /**
     * Host passed to AddTextDialog; counting onTextAdded calls lets the test check exactly one
     * notification per Done.
     */
    public static class Editor extends Activity implements GalleryListener {
        int textsAdded;

        public void onTextAdded() {
            textsAdded++;
        }
    }

    @Test
    public void doneSavesTheTextSettingsTheEditorsReadAndTellsTheEditor() {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        AddTextDialog helper = new AddTextDialog(editor);
        helper.dialog.show();
        ((EditText) helper.dialog.findViewById(R.id.editTextEnterName)).setText("Hello");
        ((Spinner) helper.dialog.findViewById(R.id.spinnerFontSize)).setSelection(2);
        // The colour is set straight on the field rather than through a picker.
        helper.color = Color.GREEN;

        helper.dialog.findViewById(R.id.buttonDone).performClick();

        assertEquals(1, editor.textsAdded);
        assertEquals("Hello", BrushSettings.getText(editor));
        // Spinner position 2 is expected to be stored as size 40.
        assertEquals(40f, Float.parseFloat(BrushSettings.getTextSize(editor)), 0);
        assertEquals(Color.GREEN, BrushSettings.getTextColor(editor));
        assertEquals(Color.GREEN, MagnifySettings.getColor(editor));
        // A fresh dialog must fill its fields from the saved settings, not from the first dialog's
        // state.
        AddTextDialog reopened = new AddTextDialog(editor);
        assertEquals("Hello", reopened.nameInput.getText().toString());
        assertEquals(2, reopened.fontSizeSpinner.getSelectedItemPosition());
    }
}
