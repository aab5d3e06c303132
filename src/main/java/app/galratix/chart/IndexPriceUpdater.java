/*
 * Updates an index price view in one pass. It sets three texts, then colors the arrow, the nominal
 * label and the two change labels from the signed change values through ColorHelper.applyStyle.
 */
package app.galratix.chart;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

public class IndexPriceUpdater implements Runnable {
    public final double change;
    public final String codeText;
    public final boolean flag;
    public final String nameText;
    public final String prevText;
    public final double prevChange;
    public final UCIndexPriceChgView view;

    /**
     * nameText goes into the nominal label, codeText into the net-change label and prevText into
     * the percent-change label.
     */
    public IndexPriceUpdater(UCIndexPriceChgView view, String nameText, String codeText, String prevText, double change, double prevChange, boolean flag) {
        this.view = view;
        this.nameText = nameText;
        this.codeText = codeText;
        this.prevText = prevText;
        this.change = change;
        this.prevChange = prevChange;
        this.flag = flag;
    }

    public void run() {
        this.view.views.nominal.setText(this.nameText);
        this.view.views.netChg.setText(this.codeText);
        TextView pctLabel = this.view.views.pctChg;
        // The percent label may be absent from the layout, so its text is set only when present.
        if(pctLabel != null) {
            pctLabel.setText(this.prevText);
        }

        // The arrow follows the current change, not the previous one, and is always styled with
        // the flag off.
        ColorHelper.applyStyle(CellStyle.UpDownArrow, this.view.views.arrow, this.change, false);
        double prevChange = this.prevChange;
        // A zero previous change styles the nominal label as zero with the flag forced off,
        // whatever flag was given. For example, prevChange 0.0 with flag true still passes false.
        if(prevChange != 0.0D) {
            ColorHelper.applyStyle(CellStyle.StylePrevUpDown, this.view.views.nominal, prevChange, this.flag);
        } else {
            ColorHelper.applyStyle(CellStyle.StylePrevUpDown, this.view.views.nominal, 0.0D, false);
        }

        // The net and percent change labels share one style and the same change value, so both
        // always show the same up or down coloring.
        CellStyle upDownStyle = CellStyle.StyleUpDown;
        TextView changeLabel = this.view.views.netChg;
        double change = this.change;
        ColorHelper.applyStyle(upDownStyle, changeLabel, change, false);
        ColorHelper.applyStyle(upDownStyle, this.view.views.pctChg, change, false);
    }
}
