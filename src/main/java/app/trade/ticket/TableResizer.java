/*
 * Refits the ticket's table to its current size. It pins the layout height to the measured height,
 * passes width and height to the adapter as the tile size, sets the row count and refreshes the
 * visible rows. Without an adapter, only the height pin happens.
 */
package app.trade.ticket;

import android.view.ViewGroup;

import app.table.list.TableBaseAdapter;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class TableResizer implements Runnable
{
    @Override
    public void run()
    {
        TableBaseView table = screen.views.table;
        if (table != null)
        {
            TableBaseAdapter adapter = table.getAdapter();
            ViewGroup.LayoutParams layoutParams = screen.views.table.getLayoutParams();
            if (layoutParams != null)
                layoutParams.height = screen.views.table.getHeight();

            if (adapter != null)
            {
                int width = screen.views.table.getWidth();
                int height = screen.views.table.getHeight();
                // Row count is 10 for warrants, 12 for futures and 15 otherwise; isWarrant wins if
                // both flags are set.
                int totalRow = 15;
                TradeTicketFragment screen = TableResizer.this.screen;
                if (screen.isWarrant)
                    totalRow = 10;
                else if (screen.isFuture)
                    totalRow = 12;

                adapter.setTileSize(width, height);
                screen.views.table.setTotalRow(totalRow);
                screen.views.table.refreshVisibleRows();
            }
        }
    }

    public TableResizer(TradeTicketFragment activity)
    {
        screen = activity;
    }

    public final TradeTicketFragment screen;
}
