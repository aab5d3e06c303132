/*
 * Applies five flags plus the panel's product flags (index, futures, warrant, compact mode) to the
 * order buttons, charts and rows of a QuoteVNView. Each button is enabled only while its matching
 * flag is false. The same flags also decide which chart and table views show. Every view is
 * null-checked on its own, so a layout lacking some of them still has the rest updated.
 */
package app.detail.panel;

import android.view.View;
import android.widget.RelativeLayout;

import app.ui.ViewIds;

public class ButtonStateRunnable implements Runnable {
    public final QuoteVNView panel;
    public final boolean flagOne;
    public final boolean enableSecond;
    public final boolean enableThird;
    public final boolean enableFourth;
    public final boolean enableFifth;

    public ButtonStateRunnable(QuoteVNView panel, boolean flagOne, boolean enableSecond, boolean enableThird, boolean enableFourth, boolean enableFifth) {
        this.panel = panel;
        this.flagOne = flagOne;
        this.enableSecond = enableSecond;
        this.enableThird = enableThird;
        this.enableFourth = enableFourth;
        this.enableFifth = enableFifth;
    }

    @Override
    public void run() {
        if(panel.views.buyButton != null) {
            // Inverted: a true flagOne disables buy and, further down, shows tLogTable.
            panel.views.buyButton.setEnabled(!flagOne);
            panel.views.buyButton.setVisibility(panel.isIndex ? View.GONE : View.VISIBLE);
        }
        if(panel.views.sellButton != null) {
            panel.views.sellButton.setEnabled(!enableSecond);
        }
        if(panel.views.cancelButton != null) {
            panel.views.cancelButton.setEnabled(!enableThird);
        }
        if(panel.views.modifyButton != null) {
            panel.views.modifyButton.setEnabled(!enableFourth);
        }
        if(panel.views.confirmButton != null) {
            panel.views.confirmButton.setEnabled(!enableFifth);
        }
        if(panel.views.tLogTable != null) {
            panel.views.tLogTable.setVisibility(flagOne ? View.VISIBLE : View.GONE);
        }
        if(panel.views.mtcChartView != null) {
            // INVISIBLE rather than GONE, so the hidden chart still keeps its space in the layout.
            panel.views.mtcChartView.setVisibility(enableSecond ? View.VISIBLE : View.INVISIBLE);
        }
        if(panel.views.cancelButton != null) {
            panel.views.cancelButton.setVisibility(panel.isFutures ? View.GONE : View.VISIBLE);
        }
        if(panel.views.mthChartView != null) {
            boolean showMthChart = (enableThird && !panel.isFutures);
            panel.views.mthChartView.setVisibility(showMthChart ? View.VISIBLE : View.GONE);
            if(showMthChart && panel.views.contentView != null) {
                // The cast requires contentView's parent to be a RelativeLayout. Adding BELOW
                // replaces any earlier BELOW anchor, so content sits under the Mth chart when it
                // shows and under the MTC chart otherwise.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)panel.views.contentView.getLayoutParams();
                rlp.addRule(RelativeLayout.BELOW, ViewIds.view_ChartMth);
            } else if(panel.views.contentView != null) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)panel.views.contentView.getLayoutParams();
                rlp.addRule(RelativeLayout.BELOW, ViewIds.view_ChartMTC);
            }
        }
        if(panel.views.rowPanel13 != null) {
            panel.views.rowPanel13.setVisibility((enableThird && !panel.isFutures) ? View.VISIBLE : View.GONE);
        }
        if(panel.views.modifyButton != null) {
            panel.views.modifyButton.setVisibility((!panel.compactMode && panel.isWarrant) ? View.VISIBLE : View.GONE);
        }
        if(panel.views.confirmButton != null) {
            panel.views.confirmButton.setVisibility((!panel.compactMode && panel.isFutures) ? View.VISIBLE : View.GONE);
        }
        if(panel.views.secondStockDataView != null) {
            // Example: not compact, a warrant with enableFourth true gives VISIBLE; not compact, a
            // plain stock gives INVISIBLE; in compact mode the result is always VISIBLE.
            panel.views.secondStockDataView.setVisibility((!panel.compactMode && !(enableFourth && panel.isWarrant) && !(enableFifth && panel.isFutures)) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
