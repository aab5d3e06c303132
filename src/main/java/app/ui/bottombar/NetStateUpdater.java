/*
 * Runnable that styles one network-state icon with the NetState cell style. The ConnectionState is
 * captured at construction, and a null icon makes the run a no-op.
 */
package app.ui.bottombar;

import android.widget.ImageView;

import app.field.ConnectionState;
import app.format.CellStyle;
import app.format.ColorHelper;

public class NetStateUpdater implements Runnable {
    public final ConnectionState state;
    public final ImageView icon;

    public NetStateUpdater(BottomAreaFragment context, ImageView button, ConnectionState value) {
        this.icon = button;
        this.state = value;
    }

    @Override
    public void run() {
        if(this.icon == null) return;
        ColorHelper.applyStyle(CellStyle.NetState, this.icon, this.state, false);
    }
}
