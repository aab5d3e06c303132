/*
 * Rebuilds the broker queue's cells and lays them out in the holder's RelativeLayout. Each of
 * rowCount × colCount positions gets a price cell and a spread cell. IDAndName mode stacks the
 * price cells in one column with a spread cell beside each, and other modes fill a grid column by
 * column. Cell size divides itemOffset and pageIndex, which BrokerQueueMeasureTask sets from the
 * view's inner width and height.
 */
package app.galratix.chart;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

import java.util.ArrayList;
import java.util.Collections;

public class BrokerQueueLayoutTask implements Runnable {

    public final UCBrokerQueueView view;

    public BrokerQueueLayoutTask(UCBrokerQueueView view) {
        this.view = view;
    }

    public void run() {
        TLogNameMode idAndName = TLogNameMode.IDAndName;
        this.view.priceViews.clear();
        this.view.spreadViews.clear();
        // Example: 5 rows and 2 columns give 10 cells, stored under keys 0 to 9 because the loop
        // counts from 1 and stores at index - 1.
        Integer cellCount = this.view.rowCount * this.view.colCount;

        for (int index = 1; index <= cellCount; ++index) {
            TextView priceCell = this.view.createCell(index * 1000);
            TextView spreadCell = this.view.createCell(index * 1001);
            this.view.priceViews.put(index - 1, priceCell);
            this.view.spreadViews.put(index - 1, spreadCell);
        }

        TextView previous = null;
        if (this.view.mode == idAndName) {
            this.view.queueHolder.layout.removeAllViews();
            // Integer division drops the remainder, so a width of 301 over 2 columns gives 150; a
            // zero colCount or rowCount throws ArithmeticException.
            int cellWidth = this.view.itemOffset / this.view.colCount;
            int cellHeight = this.view.pageIndex / this.view.rowCount;
            ArrayList<Integer> keys = new ArrayList<>(this.view.priceViews.keySet());
            // Sorting makes placement follow key order whatever order the map iterates in, since
            // each cell is anchored to the one placed before it.
            Collections.sort(keys);

            // One column: each cell goes below the previous one, its spread cell fills the row to its right
            for (Integer key : keys) {
                TextView cell = (TextView) this.view.priceViews.get(key);
                if (cell != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
                    // The first cell takes ALIGN_PARENT_TOP (10) and ALIGN_PARENT_LEFT (9), and
                    // each later one goes BELOW (3) and ALIGN_LEFT (5) the previous cell, so
                    // colCount adds no columns here.
                    if (previous == null) {
                        params.addRule(10);
                        params.addRule(9);
                    } else {
                        int previousId = previous.getId();
                        params.addRule(3, previousId);
                        params.addRule(5, previousId);
                    }

                    cell.setLayoutParams(params);
                    this.view.queueHolder.layout.addView(cell);
                    TextView spreadCell = (TextView) this.view.spreadViews.get(key);
                    if (spreadCell != null) {
                        int cellId = cell.getId();
                        // MATCH_PARENT width with RIGHT_OF (1) the price cell fills the rest of
                        // the row; the 0 height is replaced by ALIGN_TOP (6) and ALIGN_BOTTOM (8),
                        // so it matches the price cell's height.
                        RelativeLayout.LayoutParams spreadParams = new RelativeLayout.LayoutParams(-1, 0);
                        spreadParams.addRule(6, cellId);
                        spreadParams.addRule(8, cellId);
                        spreadParams.addRule(1, cellId);
                        spreadCell.setLayoutParams(spreadParams);
                        this.view.queueHolder.layout.addView(spreadCell);
                    }

                    previous = cell;
                }
            }
        } else {
            // In this mode only price cells go into the layout; the spread cells made above stay
            // in spreadViews without being added.
            this.view.queueHolder.layout.removeAllViews();
            int cellWidth = this.view.itemOffset / this.view.colCount;
            int cellHeight = this.view.pageIndex / this.view.rowCount;
            ArrayList<Integer> keys = new ArrayList<>(this.view.priceViews.keySet());
            Collections.sort(keys);

            // Grid filled column by column: every rowCount-th cell starts a new column at the top
            for (Integer key : keys) {
                TextView cell = (TextView) this.view.priceViews.get(key);
                if (cell != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
                    if (previous == null) {
                        params.addRule(10);
                        params.addRule(9);
                    } else {
                        int previousId = previous.getId();
                        int rule;
                        // With 5 rows, keys 5 and 10 start new columns at the parent's top and
                        // RIGHT_OF (1) the previous cell; other keys go BELOW and ALIGN_LEFT (5)
                        // of it.
                        if (key % this.view.rowCount == 0) {
                            params.addRule(10);
                            rule = 1;
                        } else {
                            params.addRule(3, previousId);
                            rule = 5;
                        }

                        params.addRule(rule, previousId);
                    }

                    cell.setLayoutParams(params);
                    this.view.queueHolder.layout.addView(cell);
                    previous = cell;
                }
            }
        }

        this.view.refreshRows(this.view.brokerQueue);
        // The view is enabled in IDAndName mode and disabled in every other mode.
        this.view.setEnabled(this.view.mode.equals(idAndName));
    }

}
