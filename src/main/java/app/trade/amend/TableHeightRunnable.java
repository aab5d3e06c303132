/*
 * Pins contentLayout's layout height to its current height, then, when an adapter is present,
 * sizes the adapter's tiles to the layout and resets it with a row count chosen by instrument
 * type.
 */
package app.trade.amend;

import android.view.ViewGroup;

import app.table.list.TableBaseAdapter;

public class TableHeightRunnable implements Runnable {
    public final AmendOrderFragment2 fragment;

    public TableHeightRunnable(AmendOrderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.views.contentLayout != null) {
            TableBaseAdapter adapter = fragment.views.contentLayout.getAdapter();
            ViewGroup.LayoutParams params = fragment.views.contentLayout.getLayoutParams();
            if (params != null) {
                // Copies the current height into the params; before the first layout pass
                // getHeight returns 0.
                params.height = fragment.views.contentLayout.getHeight();
            }
            if (adapter != null) {
                int contentWidth = fragment.views.contentLayout.getWidth();
                int contentHeight = fragment.views.contentLayout.getHeight();
                // Row count is 10 for warrants, else 12 for futures, else 15; a fragment flagged
                // as both gets 10 because isWarrant is checked first.
                int rowIdx = 15;
                if (fragment.isWarrant) {
                    rowIdx = 10;
                } else if (fragment.isFutures) {
                    rowIdx = 12;
                }
                adapter.setTileSize(contentWidth, contentHeight);
                fragment.views.contentLayout.setTotalRow(rowIdx);
                fragment.views.contentLayout.resetAdapter();
            }
        }
    }
}
