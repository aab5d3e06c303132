/*
 * Resizes and re-anchors the quote panel's RelativeLayout children to suit its mode and product
 * kind. Compact mode splits popoverWidth between a left column and secondStockDataView. The other
 * mode anchors tLogContainer and rowPanel2 to the stock data view. Each view is skipped when null,
 * and every layout params cast assumes a RelativeLayout parent. A final step sets the stock data
 * view's height in both modes.
 */
package app.detail.panel;

import android.view.View;
import android.widget.RelativeLayout;

import app.format.StockHelper;

public class LayoutUpdateRunnable implements Runnable {
    public final QuoteVNView panel;

    public LayoutUpdateRunnable(QuoteVNView panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        int dp;
        int dimension;
        if(panel.compactMode) {
            // Left column width in pixels: half of popoverWidth for an index, otherwise 228 dp
            // converted to pixels.
            if(panel.isIndex) {
                dp = panel.popoverWidth / 2;
            } else {
                dp = StockHelper.dpToPx(228);
            }
            // dimension is the width left for secondStockDataView; for an index it equals dp.
            // Example: popoverWidth 1000 for an index gives 500 and 500; for a stock, if
            // dpToPx(228) returns 456, dimension is 544.
            if(panel.isIndex) {
                dimension = dp;
            } else {
                dimension = panel.popoverWidth - dp;
            }
            if(panel.views.rowPanel11 != null) {
                // This row shows only for warrants and futures.
                panel.views.rowPanel11.setVisibility(panel.isWarrant || panel.isFutures ? View.VISIBLE : View.GONE);
            }
            if(panel.views.rowPanel3 != null) {
                int stockID = 0;
                if(panel.views.stockDataView != null) {
                    stockID = panel.views.stockDataView.getId();
                }
                int tableID = 0;
                if(panel.views.tLogTable != null) {
                    tableID = panel.views.tLogTable.getId();
                }
                int anchor = 0;
                // Non-index products sit right of tLogTable, an index right of stockDataView; a
                // missing anchor view leaves id 0, which RelativeLayout treats as no anchor.
                anchor = !panel.isIndex ? tableID : stockID;
                RelativeLayout.LayoutParams rowPanel3 = (RelativeLayout.LayoutParams)panel.views.rowPanel3.getLayoutParams();
                rowPanel3.addRule(RelativeLayout.RIGHT_OF, anchor);
            }
            if(panel.views.priceChangeView != null) {
                RelativeLayout.LayoutParams priceChangeView = (RelativeLayout.LayoutParams)panel.views.priceChangeView.getLayoutParams();
                if(priceChangeView != null) {
                    // priceChangeView and stockDataView both take the left column width dp.
                    priceChangeView.width = dp;
                }
            }
            if(panel.views.stockDataView != null) {
                RelativeLayout.LayoutParams stockDataView = (RelativeLayout.LayoutParams)panel.views.stockDataView.getLayoutParams();
                if(stockDataView != null) {
                    stockDataView.width = dp;
                    // The rule value is 1 for an index and 0 otherwise, which clears
                    // ALIGN_PARENT_TOP.
                    stockDataView.addRule(RelativeLayout.ALIGN_PARENT_TOP, panel.isIndex ? 1 : 0);
                }
            }
            if(panel.views.secondStockDataView != null) {
                RelativeLayout.LayoutParams secondStockDataView = (RelativeLayout.LayoutParams)panel.views.secondStockDataView.getLayoutParams();
                if(secondStockDataView != null) {
                    secondStockDataView.height = StockHelper.dpToPx(panel.isIndex ? 180 : 300);
                }
            }
            if(panel.views.tLogTable != null) {
                RelativeLayout.LayoutParams tLogTable = (RelativeLayout.LayoutParams)panel.views.tLogTable.getLayoutParams();
                if(tLogTable != null) {
                    int anchor = 0;
                    if(panel.views.secondStockDataView != null) {
                        anchor = panel.views.secondStockDataView.getId();
                    }
                    // Warrants and futures pass 0, clearing ALIGN_BOTTOM. Other kinds align
                    // tLogTable's bottom with secondStockDataView, or also get 0 when that view is
                    // absent.
                    tLogTable.addRule(RelativeLayout.ALIGN_BOTTOM, panel.isWarrant || panel.isFutures ? 0 : anchor);
                }
            }
            if(panel.views.secondStockDataView != null) {
                RelativeLayout.LayoutParams secondStockDataView = (RelativeLayout.LayoutParams)panel.views.secondStockDataView.getLayoutParams();
                if(secondStockDataView != null) {
                    // Second pass over the same params, applying the remaining width computed at
                    // the top.
                    secondStockDataView.width = dimension;
                }
            }
        } else {
            if(panel.views.tLogContainer != null) {
                RelativeLayout.LayoutParams tLogContainer = (RelativeLayout.LayoutParams)panel.views.tLogContainer.getLayoutParams();
                if(tLogContainer != null) {
                    int stockID = 0;
                    if(panel.views.stockDataView != null) {
                        stockID = panel.views.stockDataView.getId();
                    }
                    // With no stockDataView the id stays 0 and the alignment is cleared, while the
                    // 500 dp height still applies.
                    tLogContainer.addRule(RelativeLayout.ALIGN_BOTTOM, stockID);
                    tLogContainer.height = StockHelper.dpToPx(500);
                }
            }
            if(panel.views.rowPanel2 != null) {
                RelativeLayout.LayoutParams rowPanel2 = (RelativeLayout.LayoutParams)panel.views.rowPanel2.getLayoutParams();
                if(rowPanel2 != null) {
                    int stockID = 0;
                    if(panel.views.stockDataView != null) {
                        stockID = panel.views.stockDataView.getId();
                    }
                    int tableID = 0;
                    if(panel.views.tLogContainer != null) {
                        tableID = panel.views.tLogContainer.getId();
                    }
                    // Only a plain stock (not index, warrant or futures) aligns rowPanel2 to
                    // tLogContainer; the others align it to stockDataView.
                    int anchor = stockID;
                    if(!panel.isIndex && !panel.isWarrant && !panel.isFutures) {
                        anchor = tableID;
                    }
                    rowPanel2.addRule(RelativeLayout.ALIGN_BOTTOM, anchor);
                }
            }
            if(panel.views.secondStockDataView != null) {
                RelativeLayout.LayoutParams secondStockDataView = (RelativeLayout.LayoutParams)panel.views.secondStockDataView.getLayoutParams();
                if(secondStockDataView != null) {
                    secondStockDataView.height = StockHelper.dpToPx(panel.isWarrant ? 180 : 90);
                }
            }
        }
        // height of the stock data view depends on layout mode and product kind
        if(panel.views.stockDataView != null) {
            RelativeLayout.LayoutParams stockDataView = (RelativeLayout.LayoutParams)panel.views.stockDataView.getLayoutParams();
            if(stockDataView != null) {
                // dp is reused here as a dp count, not pixels, and converted only at the end.
                // Example: a compact warrant gives 210 dp; full mode gives 340 for an index and
                // 290 for any other kind.
                if(panel.compactMode) {
                    if(panel.isIndex) {
                        dp = 180;
                    } else if(panel.isWarrant) {
                        dp = 210;
                    } else {
                        dp = 120;
                    }
                } else {
                    if (panel.isIndex) {
                        dp = 340;
                    } else if (panel.isWarrant) {
                        dp = 290;
                    } else {
                        dp = 290;
                    }
                }
                stockDataView.height = StockHelper.dpToPx(dp);
            }
        }
    }
}
