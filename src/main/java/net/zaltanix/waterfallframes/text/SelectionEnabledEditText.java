/*
 * An EditText that reports each selection change, as start and end offsets, to one optional
 * listener.
 */
package net.zaltanix.waterfallframes.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SelectionEnabledEditText extends EditText {
    private OnSelectionChangeListener selectionListener;

    public SelectionEnabledEditText(Context context) {
        super(context);
    }

    public SelectionEnabledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEnabledEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The base call runs first so the widget finishes its own handling before the listener
        // sees the offsets; with no listener set, nothing is forwarded.
        super.onSelectionChanged(selStart, selEnd);
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }
}
