package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * Runnable that recolours a quote meter in one pass. The three colours are captured at
 * construction, so it can be posted to the UI thread and still apply the values chosen when it was
 * built.
 */
public class GalraTixColorTask implements Runnable {
    public final UCGalraTixView meterView;
    public final int textColor;
    public final int valueColor;
    public final int rightValueColor;

    public GalraTixColorTask(UCGalraTixView meterView, int textColor, int valueColor, int rightValueColor) {
        this.meterView = meterView;
        this.textColor = textColor;
        this.valueColor = valueColor;
        this.rightValueColor = rightValueColor;
    }

    @Override
    public void run() {
        // The meter's views may not be inflated yet. In that case nothing is recoloured and the
        // task has no later effect.
        if (meterView.views == null) {
            return;
        }
        // The textColor argument is used here as the background of the root, header and footer
        // layouts, not as a foreground colour.
        meterView.views.rootLayout.setBackgroundColor(textColor);
        meterView.views.headerLayout.setBackgroundColor(textColor);
        meterView.views.footerLayout.setBackgroundColor(textColor);

        // Left-hand cells take valueColor and right-hand cells take rightValueColor. Keep that
        // pairing when adding a cell.
        UCGalraTixView.setValueColor(meterView, meterView.views.usageText, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.priceText, rightValueColor);

        UCGalraTixView.setValueColor(meterView, meterView.views.freeLeftText, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.volumeText, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.maxText, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.highText, valueColor);

        UCGalraTixView.setValueColor(meterView, meterView.views.chargeRow, rightValueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.rateText, rightValueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.chargeUsageText, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.lowText, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.maxLabel, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.openText, valueColor);

        UCGalraTixView.setValueColor(meterView, meterView.views.chargeValueText, rightValueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.closeText, rightValueColor);
    }
}
