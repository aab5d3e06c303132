/*
 * Applies a background color and two flags to a status view's held child views, skipping any that
 * are null. The price view shows when visibleFlag is set, and the change view shows when it is
 * not.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

public class StatusViewUpdater implements Runnable {
    public final UCStatusView statusView;
    public final int backgroundColor;
    public final Boolean visibleFlag;
    public final Boolean hiddenFlag;

    public StatusViewUpdater(UCStatusView statusView, int backgroundColor, Boolean visibleFlag, Boolean hiddenFlag) {

        super();
        this.statusView = statusView;
        this.backgroundColor = backgroundColor;
        this.visibleFlag = visibleFlag;
        this.hiddenFlag = hiddenFlag;
    }

    @Override
    public void run() {
        if (statusView.holder.backgroundView != null) {
            statusView.holder.backgroundView.setBackgroundColor(backgroundColor);
            // The background shows unless visibleFlag is set and hiddenFlag is not. Both flags
            // must be non-null, since unboxing a null Boolean throws NullPointerException.
            statusView.holder.backgroundView.setVisibility((!visibleFlag || hiddenFlag) ? View.VISIBLE : View.INVISIBLE);
        }

        if (statusView.holder.changeView != null) {
            statusView.holder.changeView.setVisibility(visibleFlag ? View.INVISIBLE : View.VISIBLE);
        }

        if (statusView.holder.priceView != null) {
            statusView.holder.priceView.setVisibility(visibleFlag ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
