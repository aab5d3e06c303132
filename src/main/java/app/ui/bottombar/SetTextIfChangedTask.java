/*
 * Runnable that sets a TextView's text, turning null into an empty string, then applies the cell
 * style unless it is None. The text is written on every run, without comparing it to the current
 * text.
 */
package app.ui.bottombar;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class SetTextIfChangedTask implements Runnable {
    public final CellStyle mode;
    public final TextView view;
    public final String text;

    public SetTextIfChangedTask(WorkspaceFragment context, TextView target, String value, CellStyle style, boolean updateParent) {
        this.view = target;
        this.text = value;
        this.mode = style;
    }

    @Override
    public void run() {
        if(this.view == null) return;

        this.view.setText(this.text == null ? "" : this.text);
        if(this.mode != CellStyle.None)
            ColorHelper.applyStyle(this.mode, this.view, Boolean.FALSE, false);
    }
}
