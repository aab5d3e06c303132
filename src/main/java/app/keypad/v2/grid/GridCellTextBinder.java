/*
 * When run, shows a value in a text view as one left-aligned, vertically centred, end-ellipsized
 * line. PairView.toText turns the value into text, and the color and pixel font size come from the
 * owner's capColor theme color and fontSize.
 */
package app.keypad.v2.grid;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.format.StockHelper;

public class GridCellTextBinder implements Runnable {

    public final PairView owner;
    public final TextView view;
    public final Object value;

    public GridCellTextBinder(PairView owner, TextView view, Object value) {
        this.owner = owner;
        this.view = view;
        this.value = value;
    }

    @Override
    public void run() {
        view.setLines(1);
        view.setSingleLine(true);
        view.setText(PairView.toText(owner, value));
        view.setTextColor(StockHelper.getThemeColor(owner.capColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.fontSize);
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

}
