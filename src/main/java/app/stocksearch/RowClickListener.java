/*
 * Click handler for a search row that forwards the clicked view and the row's current section and
 * row indices to the event listener of the table view behind the row's adapter. It does nothing
 * when the row has no host, the adapter has no table host, or that table has no listener.
 */
package app.stocksearch;

import android.view.View;

import app.table.list.TableBaseAdapter;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class RowClickListener implements View.OnClickListener {
    public final SearchRow row;

    @Override
    public void onClick(View view) {
        int rowIndex;
        int sectionIndex;
        if (row.host == null) {
        }
        else {
            // Indices are read at click time, so a recycled row reports the position it was last
            // bound to.
            sectionIndex = row.sectionIndex;
            rowIndex = row.rowIndex;
            if(((TableBaseAdapter)row.host).tableHost == null) {
            }
            else if(((TableBaseView)((TableBaseAdapter) row.host).tableHost).eventListener == null) {
            }
            else {
                ((TableBaseView)((TableBaseAdapter) row.host).tableHost).eventListener.onColumnScrolled
                        (view, sectionIndex, rowIndex);
            }
        }
    }

    public RowClickListener(SearchRow row) {
        this.row = row;
    }
}
