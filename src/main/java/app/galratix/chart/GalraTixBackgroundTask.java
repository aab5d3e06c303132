/*
 * Colors the header of a GalraTix meter view and sets its header caption to the accumulated-usage
 * label. It does nothing while the meter's views are null.
 */
package app.galratix.chart;

import app.ui.StringRes;
import app.format.StockHelper;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public class GalraTixBackgroundTask implements Runnable {
    public final UCGalraTixView meterView;
    public final int color;

    public GalraTixBackgroundTask(UCGalraTixView meterView, int color) {
        this.meterView = meterView;
        this.color = color;
    }

    @Override
    public void run() {
        if (meterView.views == null) {
            return;
        }

        // color is resolved through getThemeColor first, so callers pass a theme key here rather
        // than a finished color.
        if (meterView.views.header != null)
            meterView.views.header.setBackgroundColor(
                    StockHelper.getThemeColor(color));

        // The caption is set even when header is null; only views itself is checked.
        UCGalraTixView.setValueText(meterView, meterView.views.headerCap,
                StringRes.LBL_ACCUMULATED_USAGE);
    }
}
