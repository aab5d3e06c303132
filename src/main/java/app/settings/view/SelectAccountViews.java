/*
 * Holds the back button and title view of the account list screen; the constructor ignores its
 * arguments.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;

public class SelectAccountViews {

    public ImageView backButton = null;
    public View titleView = null;

    public SelectAccountViews(AccountSelectFragment controller, TradeInfoClickListener tradeInfoClickListener) {
    }
}
