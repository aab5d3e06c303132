/*
 * Configures the charge row of a GalraTix meter. It hides or shows the row and its separator, sets
 * the caption text, and shows the bracketed maximum only when flag is false. Nothing happens while
 * the meter's views are null.
 */
package app.galratix.chart;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public class GalraTixPanelTask implements Runnable {
    public final UCGalraTixView meterView;
    public final boolean hidden;
    public final int label;
    public final boolean flag;
    public final int maxLabel;

    public GalraTixPanelTask(UCGalraTixView meterView, boolean hidden, int label, boolean flag, int maxLabel) {
        this.meterView = meterView;
        this.hidden = hidden;
        this.label = label;
        this.flag = flag;
        this.maxLabel = maxLabel;
    }

    @Override
    public void run() {
        if (meterView.views == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when the
        // row is toggled.
        meterView.views.charge.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        meterView.views.sep3.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        // The caption and value are forced visible on every run, which undoes any earlier hide of
        // these two views.
        meterView.views.chargeCap.setVisibility(View.VISIBLE);
        meterView.views.chargeVal.setVisibility(View.VISIBLE);
        UCGalraTixView.setValueText(meterView, meterView.views.chargeCap, label);
        // For example, flag true hides both brackets, the sub-caption and the sub-value; flag
        // false shows all four.
        int visibility = flag ? View.INVISIBLE : View.VISIBLE;
        meterView.views.chargeOpenBracket.setVisibility(visibility);
        meterView.views.chargeSubCap.setVisibility(visibility);
        meterView.views.chargeSubVal.setVisibility(visibility);
        meterView.views.chargeCloseBracket.setVisibility(visibility);
        // The sub-caption text is written even while it is hidden, so it is already correct once
        // flag clears.
        UCGalraTixView.setValueText(meterView, meterView.views.chargeSubCap, maxLabel);
    }
}
