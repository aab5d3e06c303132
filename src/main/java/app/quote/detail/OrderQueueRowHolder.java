/*
 * Plain holder of one order-queue row's views: price, volume and count labels for bid and ask, the
 * two side buttons and the row layout.
 */
package app.quote.detail;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class OrderQueueRowHolder {
    public TextView bidPriceText;
    public TextView bidVolumeText;
    public TextView bidCountText;
    public TextView askPriceText;
    public TextView askVolumeText;
    public TextView askCountText;
    public Button bidButton;
    public Button askButton;
    public RelativeLayout rowLayout;
}
