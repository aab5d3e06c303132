/*
 * Writes a cell's text in an order queue view and colors it by queue mode when run. A null text is
 * shown as an empty string. When StringUtils.isEmpty reports the text empty, no style call is
 * made, so the cell keeps its earlier colors.
 */
package app.galratix.chart;

import android.widget.TextView;

import app.ui.ThemeKey;
import app.format.CellStyle;
import app.format.ColorHelper;
import app.format.StockHelper;
import app.compat.StringUtils;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class OrderQueueColorTask implements Runnable {
    public final UCOrderQueueView queueView;
    public final TextView textView;
    public final String text;
    public final short direction;
    public final boolean highlight;

    public OrderQueueColorTask(UCOrderQueueView queue, TextView textView, String text, short direction, boolean highlight) {
        this.queueView = queue;
        this.textView = textView;
        this.text = text;
        this.direction = direction;
        this.highlight = highlight;
    }

    public void run() {
        TextView target = this.textView;
        String value = this.text;
        if (value == null) {
            value = "";
        }

        target.setText(value);
        if (!StringUtils.isEmpty(this.text)) {
            // usePanelStyle is static, so one setting covers every UCOrderQueueView, and it wins
            // over isVnLayout; in panel style the color is the bid or ask theme color, chosen by
            // isBidSide.
            if (UCOrderQueueView.usePanelStyle) {
                int color = StockHelper.getThemeColor(this.queueView.isBidSide ? ThemeKey.FGCOLOR_TEXT_BID : ThemeKey.FGCOLOR_TEXT_ASK);
                this.textView.setTextColor(color);
            } else {
                TextView styledView;
                if (this.queueView.isVnLayout) {
                    styledView = this.textView;
                    // VN layout styles with the given direction; otherwise the null cast to Short
                    // selects the applyStyle overload that takes a Short and passes no direction.
                    ColorHelper.applyStyle(CellStyle.FlagUpDownNoChg, styledView, this.direction, this.highlight);
                } else {
                    styledView = this.textView;
                    ColorHelper.applyStyle(CellStyle.StyleVal, styledView, (Short) null, this.highlight);
                }
            }
        }

    }
}
