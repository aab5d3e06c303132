/*
 * Runnable that writes text to a TextView or CustEditText, then styles the view with the given
 * mode and tag. A null view makes the run a no-op. A view of neither type keeps its text but is
 * still styled unless the mode is None.
 */
package app.ui.bottombar;

import android.view.View;
import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class SetTextTask implements Runnable {
    public final View view;
    public final CellStyle mode;
    public final String text;
    public final Object tag;

    public SetTextTask(WorkspaceFragment context, View target, String value, CellStyle mode, Object data, boolean updateParent) {
        this.view = target;
        this.text = value;
        this.mode = mode;
        this.tag = data;
    }

    @Override
    public void run() {
        if(this.view == null) return;

        if(this.view instanceof TextView) ((TextView) view).setText(text);
        else if(view instanceof CustEditText) ((CustEditText) view).setText(text);

        if(this.mode != CellStyle.None)
            ColorHelper.applyStyle(mode, this.view, this.tag, false);
    }
}
