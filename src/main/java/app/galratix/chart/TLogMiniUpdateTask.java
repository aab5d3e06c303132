/*
 * Fills the four text views of a mini TLog row from the holder and colors them by one style code
 * when run. The same style int drives the StyleTLogBuySell text style on all four. While
 * UCTLogMiniView.initialized is false it also drives the StyleTLogBG background on the container.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import app.format.CellStyle;
import app.format.ColorHelper;

public class TLogMiniUpdateTask implements Runnable {
    public final TLogMiniViews holder;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final int style;

    public TLogMiniUpdateTask(UCTLogMiniView view, TLogMiniViews holder, String firstText, String secondText, String thirdText, String fourthText, int style) {
        this.holder = holder;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.style = style;
    }

    public void run() {
        this.holder.nameView.setText(this.firstText);
        this.holder.priceView.setText(this.secondText);
        this.holder.volumeView.setText(this.thirdText);
        this.holder.rateView.setText(this.fourthText);
        ColorHelper.applyStyle(CellStyle.StyleTLogBuySell, this.holder.nameView, this.style, false);
        ColorHelper.applyStyle(CellStyle.StyleTLogBuySell, this.holder.priceView, this.style, false);
        ColorHelper.applyStyle(CellStyle.StyleTLogBuySell, this.holder.volumeView, this.style, false);
        ColorHelper.applyStyle(CellStyle.StyleTLogBuySell, this.holder.rateView, this.style, false);
        // initialized is a static flag, so it decides for every mini view at once; once it is
        // true, containers keep their last background style.
        if (!UCTLogMiniView.initialized) {
            ColorHelper.applyStyle(CellStyle.StyleTLogBG, this.holder.container, this.style, false);
        }

    }
}
