/*
 * Click handler for a period label. It reads the period from the label's tag, stores it as the
 * trade password expiry and notifies TradePINPeriod subscribers only when the value changed. It
 * then rebuilds the period views and reports TradeInfo to the listener. Views that are not
 * TextViews are ignored.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.field.DataKey;
import app.ui.bottombar.SettingItem;

public class TradePinPeriodClickListener implements View.OnClickListener {

    public final PeriodSettingFragment owner;

    public TradePinPeriodClickListener (PeriodSettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (v instanceof TextView) {
            TextView tv = (TextView)v;
            // The tag must be a Long; a null tag or a tag of another type makes this cast and
            // unboxing throw.
            long value = (Long)tv.getTag ();
            if (this.owner.store.tradePwdExpiry != value) {
                this.owner.store.tradePwdExpiry = value;
                // Notify change on trade pin period
                this.owner.store.notifySubscribers (DataKey.TradePINPeriod);
            }
            // Update UI
            this.owner.buildPeriodViews ();
            // Inform activity
            ImageView iconView = this.owner.viewHolder.backButton;
            if (this.owner.listener != null)
                this.owner.listener.onAction (this.owner, SettingItem.TradeInfo);
        }
    }

}
