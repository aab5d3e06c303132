/*
 * Recolors a GalraTix meter in three roles. Separators take textColor; captions, brackets and
 * sub-captions take valueColor; numeric values take rightValueColor. The colors are applied
 * exactly as given, with no theme lookup. The whole run is skipped while the meter's views are
 * null.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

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
        if (meterView.views == null) {
            return;
        }
        // All three separators share textColor, including sep3, which GalraTixPanelTask can hide.
        meterView.views.sep1.setBackgroundColor(textColor);
        meterView.views.sep2.setBackgroundColor(textColor);
        meterView.views.sep3.setBackgroundColor(textColor);

        // The header row splits into a caption on the left and a value on the right; each is
        // colored through the meter's own setValueColor helper.
        UCGalraTixView.setValueColor(meterView, meterView.views.headerCap, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.headerVal, rightValueColor);

        UCGalraTixView.setValueColor(meterView, meterView.views.freeCap, valueColor);
        // The brackets and the sub-caption take the caption color, so the bracketed part reads as
        // part of the caption.
        UCGalraTixView.setValueColor(meterView, meterView.views.freeOpenBracket, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.freeSubCap, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.freeCloseBracket, valueColor);

        // freeVal and freeSubVal are the values paired with the free caption and sub-caption, so
        // they take the value color.
        UCGalraTixView.setValueColor(meterView, meterView.views.freeVal, rightValueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.freeSubVal, rightValueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.chargeCap, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.chargeOpenBracket, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.chargeSubCap, valueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.chargeCloseBracket, valueColor);

        // The charge values pair with the charge captions in the same way as the free row above.
        UCGalraTixView.setValueColor(meterView, meterView.views.chargeVal, rightValueColor);
        UCGalraTixView.setValueColor(meterView, meterView.views.chargeSubVal, rightValueColor);
    }
}
