/*
 * Click handler that passes the TradeInfo setting item to the period settings fragment's listener,
 * and does nothing when no listener is set.
 */
package app.settings.view;

import android.view.View;

import app.ui.bottombar.SettingItem;

public class PeriodBackClickListener implements View.OnClickListener {

    public final PeriodSettingFragment owner;

    public PeriodBackClickListener (PeriodSettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onAction (this.owner, SettingItem.TradeInfo);
        }
    }
}
