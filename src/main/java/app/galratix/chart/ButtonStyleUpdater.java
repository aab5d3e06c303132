/*
 * Restyles one link button from a price change, taking a text color from the theme by the change's
 * ordinal and the swap-colors setting, and a background drawable by the highlighted flag. All
 * inputs are fixed at construction, so every run applies the same styling, and a null button makes
 * the run do nothing.
 */
package app.galratix.chart;

import android.widget.Button;

import app.ui.DrawableRes;
import app.ui.ThemeKey;
import app.field.PriceChange;
import app.format.ColorHelper;
import app.format.StockHelper;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

public class ButtonStyleUpdater implements Runnable {

    public final Button button;
    public final PriceChange style;
    public final boolean highlighted;

    public ButtonStyleUpdater(UCWntLinkView view, PriceChange style, boolean highlighted, Button button) {
        this.style = style;
        this.highlighted = highlighted;
        this.button = button;
    }

    @Override
    public void run() {
        final PriceChange change = this.style;
        boolean highlighted = this.highlighted;
        Button target = this.button;
        if(target != null) {
            int gainColor = ThemeKey.FGCOLOR_WNT_GAIN;
            int lossColor = ThemeKey.FGCOLOR_WNT_LOSS;
            // Highlighted buttons get the cbbc highlight drawable and others the plain wnt one.
            // The drawable is chosen here but only applied after the text color.
            int background = highlighted?DrawableRes.btn_wnt_cbbc_highlight:DrawableRes.btn_wnt_highlight;
            int colorKey;
            // Ordinal 1 normally takes the loss color and ordinal 2 the gain color, and
            // swapUpDownColor exchanges the two. Any other ordinal falls back to the plain value
            // color. The style must not be null, since ordinal() is called on it.
            switch(change.ordinal()) {
                case 1:
                    if(ColorHelper.appSettings.swapUpDownColor) {
                        colorKey = gainColor;
                    } else {
                        colorKey = lossColor;
                    }
                    break;
                case 2:
                    if(ColorHelper.appSettings.swapUpDownColor) {
                        colorKey = lossColor;
                    } else {
                        colorKey = gainColor;
                    }
                    break;
                default:
                    colorKey = ThemeKey.FGCOLOR_TEXT_VAL;
            }
            int textColor = StockHelper.getThemeColor(colorKey);
            target.setTextColor(textColor);

            target.setBackgroundResource(background);

            target.invalidate();
        }
    }
}
