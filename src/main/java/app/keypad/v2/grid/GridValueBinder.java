/*
 * When run, sets a value cell's text and then has ColorHelper.applyStyle style the view from the
 * cell format, the numeric value and the bold flag. The text is set first, and styling gets the
 * raw number, not the text.
 */
package app.keypad.v2.grid;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class GridValueBinder implements Runnable {

    public final TextView view;
    public final String text;
    public final CellStyle format;
    public final Number value;
    public final boolean bold;

    public GridValueBinder(PairView owner, TextView view, String text, CellStyle format, Number value, boolean bold) {
        this.view = view;
        this.text = text;
        this.format = format;
        this.value = value;
        this.bold = bold;
    }

    @Override
    public void run() {
        view.setText(text);
        ColorHelper.applyStyle(format, view, value, bold);
    }

}
