/*
 * Shows either the my-quote icon or the add-to-watchlist button, never both. A visible value of
 * true shows the icon and hides the button, and false does the reverse. INVISIBLE keeps each
 * view's layout space, and a null view is skipped.
 */
package app.chart.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ImageVisibilityRunnable implements Runnable {

    public final ChartFragment owner;
    public final boolean visible;

    public ImageVisibilityRunnable(ChartFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        ImageView imagView = owner.views.myQuoteIcon;
        if (imagView != null) {
            imagView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        ImageButton imageButton = owner.views.addToMyQuoteButton;
        if (imageButton != null) {
            imageButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
