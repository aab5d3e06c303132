/*
 * Runnable that hands a stored record to the ticket's completion callback, then clears the
 * ticket's overlay flag and posts a WorkspaceLayoutAttacher with false to the UI thread through
 * the ticket's activity.
 */
package app.order.confirm;

import app.format.StockHelper;
import app.model2.record.RangeRecord;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;

/**
 * 延迟交付OTP查询记录的任务
 */
public class QueryOtpRunnable implements Runnable {
    public final SubTicketFragment presenter;
    public final RangeRecord orderInfo;

    public QueryOtpRunnable(SubTicketFragment presenter, RangeRecord orderInfo) {
        this.presenter = presenter;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // The record is delivered before the overlay flag is reset and the layout work is queued.
        presenter.onRequestCompleted(orderInfo);
        WatchlistFragment fragment = presenter;
        fragment.isOverlayShown = false;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(fragment, false), fragment.activity);
    }
}
