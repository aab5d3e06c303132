/*
 * Turns a tap on a search result row into the table's event callback, passing the row's position
 * as the third argument of onColumnScrolled, which the fragment reads as an index into its
 * results.
 */
package app.stocksearch.view;

import android.view.View;

import app.table.list.TableBaseAdapter;
import app.table.list.TableEventListener;
import app.table.list.TableHost;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class RowClickListener implements View.OnClickListener {
    public final RowHolder row;

    public RowClickListener(RowHolder row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        RowHolder row = this.row;
        SearchRowOwner owner = row.owner;
        // A missing owner, table host or event listener makes the tap a no-op.
        if (owner != null) {
            int position = row.position;
            TableHost host = ((TableBaseAdapter) owner).tableHost;
            if (host != null) {
                TableEventListener listener = ((TableBaseView) host).eventListener;
                if (listener != null) {
                    listener.onColumnScrolled(view, 0, position);
                }
            }
        }
    }
}
