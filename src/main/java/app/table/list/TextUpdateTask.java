/*
 * A Runnable that writes text into a cell view and then applies its display style, so both can be
 * posted to run later together. Text is set only when the view is a TextView, and null is shown as
 * an empty string. The style step is skipped for the None style, and the owner's animationsEnabled
 * flag, read when the task runs, can turn off the requested animation.
 */
package app.table.list;

import android.view.View;
import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class TextUpdateTask implements Runnable {
    public final TableBase owner;
    public final View view;
    public final String text;
    public final CellStyle action;
    public final Object data;
    public final boolean animate;

    public TextUpdateTask(TableBase owner, View view, String text, CellStyle action, Object data, boolean animate) {
        this.owner = owner;
        this.view = view;
        this.text = text;
        this.action = action;
        this.data = data;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (this.view == null) {
            return;
        }

        // Update cell content based on its data type
        if (this.view instanceof TextView) {
            String showText = this.text == null ? "" : this.text;
            ((TextView) this.view).setText(showText);
        }

        // Set background based on cell display style
        if (this.action != CellStyle.None) {
            boolean animate = this.animate && this.owner.animationsEnabled;
            ColorHelper.applyStyle(this.action, this.view, this.data, animate);
        }
    }
}
