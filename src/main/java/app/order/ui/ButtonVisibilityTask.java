/*
 * Runnable that sets a row's check button both enabled and visible from one flag, so a button this
 * task shows is also clickable and one it hides is disabled. A missing button is skipped.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;

public class ButtonVisibilityTask implements Runnable {

    public final OrderRowView owner;
    public final boolean visible;

    @Override // java.lang.Runnable
    public void run() {
        ImageButton button = owner.views.checkButton;
        if (button != null) {
            button.setEnabled(visible);
            // View.INVISIBLE, so a hidden button still keeps its layout space.
            owner.views.checkButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public ButtonVisibilityTask(OrderRowView orderRowView, boolean z) {
        owner = orderRowView;
        visible = z;
    }
}
