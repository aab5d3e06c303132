/*
 * Runnable that puts text into a TextView when it runs and applies the cell style through
 * ColorHelper unless the style is CellStyle.None.
 */
package app.table.view;

import android.widget.TextView;

import app.compat.StringUtils;

import app.format.CellStyle;
import app.format.ColorHelper;

public class SetTextTask implements Runnable {

    public final TextCellBinder binder;
    public final TextView textView;
    public final String text;
    public final CellStyle textType;
    public final Boolean flag;

    public SetTextTask(TextCellBinder textCellBinder, TextView textView, String str, CellStyle cellstyle, Boolean boolean1) {
        binder = textCellBinder;
        this.textView = textView;
        text = str;
        textType = cellstyle;
        flag = boolean1;
    }

    @Override
    public void run() {
        // A null TextView makes the task do nothing, not even the styling.
        if (textView != null) {
            // Null or empty text is shown as an empty string, which clears whatever the view
            // showed before.
            CharSequence str = StringUtils.isNullOrEmpty(text) ? "" : text;
            textView.setText(str);
            if (textType != CellStyle.None) {
                // The stored flag is handed on as it is, boxed, together with a fixed false.
                ColorHelper.applyStyle(textType, textView, flag, false);
            }
        }
    }
}
