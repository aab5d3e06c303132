/*
 * Styles a caption text view when run: sets its text, left and vertically centred gravity, the
 * theme color for the owner's capColor, and the owner's font size in pixels with font padding
 * turned off.
 */
package app.keypad.v2.grid;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.format.StockHelper;

public class GridCaptionBinder implements Runnable {

    public final PairView owner;
    public final TextView view;
    public final String text;

    public GridCaptionBinder(PairView owner, TextView view, String text) {
        this.owner = owner;
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setTextColor(StockHelper.getThemeColor(owner.capColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.fontSize);
        view.setIncludeFontPadding(false);
    }

}
