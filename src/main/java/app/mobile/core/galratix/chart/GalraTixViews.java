/*
 * Holds plain references to the views of one quota display and has no behaviour: a header row, a
 * free row and a charge row, each with a caption and a value, plus three separators.
 */
package app.mobile.core.galratix.chart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the free and charged quota rows of a UCGalraTixView, filled in by its initViews.
 */
public class GalraTixViews {
    public RelativeLayout header;
    public TextView headerCap;
    public TextView headerVal;
    public TextView freeCap;
    public TextView freeVal;
    /**
     * The two bracket views and the sub caption and value between them carry a second figure for
     * the free row; the charge row repeats the same set.
     */
    public TextView freeOpenBracket;
    public TextView freeSubCap;
    public TextView freeSubVal;
    public TextView freeCloseBracket;
    public TextView freeNote;
    public RelativeLayout charge;
    public TextView chargeCap;
    public TextView chargeVal;
    public TextView chargeOpenBracket;
    public TextView chargeSubCap;
    public TextView chargeSubVal;
    public TextView chargeCloseBracket;
    public View sep1;
    public View sep2;
    public View sep3;
}
