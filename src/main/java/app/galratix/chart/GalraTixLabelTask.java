/*
 * Writes the fixed caption texts of a GalraTix meter from string resource ids: the header, free
 * and charge captions. Both sub-captions get the same maximum-quote label.
 */
package app.galratix.chart;

import app.ui.StringRes;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public class GalraTixLabelTask implements Runnable {
    public final UCGalraTixView meterView;

    public GalraTixLabelTask(UCGalraTixView meterView) {
        this.meterView = meterView;
    }

    @Override
    public void run() {
        // Unlike its sibling tasks, this one does not check views for null, so it must only run
        // after the meter's views exist.
        UCGalraTixView.setValueText(meterView, meterView.views.headerCap, StringRes.LBL_ACCUMULATED_USAGE);
        UCGalraTixView.setValueText(meterView, meterView.views.freeCap, StringRes.LBL_FREE_LEFT);
        UCGalraTixView.setValueText(meterView, meterView.views.freeSubCap, StringRes.LBL_MAX_QUOTE);
        UCGalraTixView.setValueText(meterView, meterView.views.chargeCap, StringRes.LBL_CHARGE_USAGE);
        UCGalraTixView.setValueText(meterView, meterView.views.chargeSubCap, StringRes.LBL_MAX_QUOTE);
    }
}
