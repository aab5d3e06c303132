/*
 * Inflates the stock name layout into this RelativeLayout and keeps three of its text views in an
 * InfoBarHolder: nameView is bound to lblCap_Code, valueView to lblVal_Name and changeView to
 * lblVal_Market.
 */
package app.galratix.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;

public class StockNameView extends RelativeLayout {
    public final InfoBarHolder views;

    public StockNameView(Context context) {
        super(context);
        this.views = new InfoBarHolder();
        // "layout_inflater" is the same service key as Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View rootView = inflater.inflate(LayoutIds.uc_stock_name_view, this, true);
        this.views.nameView = (TextView) rootView.findViewById(ViewIds.lblCap_Code);
        this.views.valueView = (TextView) rootView.findViewById(ViewIds.lblVal_Name);
        this.views.changeView = (TextView) rootView.findViewById(ViewIds.lblVal_Market);
    }

}
