/*
 * Runnable that records a row's checked state and swaps its check button image to the themed
 * checked or unchecked drawable.
 */
package app.order.ui;

import android.widget.ImageButton;

import app.ui.ThemeKey;
import app.format.StockHelper;

public class CheckImageTask implements Runnable {

    public final boolean checked;
    public final OrderRowView owner;

    public CheckImageTask(OrderRowView orderRowView, boolean z) {
        owner = orderRowView;
        checked = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        OrderRowView orderRowView = owner;
        boolean z = checked;
        // The flag is stored before the button check, so the row's state changes even when no
        // button is bound.
        orderRowView.checked = z;
        ImageButton imageButton = orderRowView.views.checkButton;
        if (imageButton != null) {
            imageButton.setImageResource(StockHelper.getThemeResId(z ? ThemeKey.DRAW_BTN_CHECKED : ThemeKey.DRAW_BTN_UNCHECKED));
        }
    }
}
