package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.detail.list.TLogFragment;
import app.galratix.chart.TLogTableAdapter;

/** The trade log page lists the trades of its stock, newest first, and stops a replaced list's refresh timer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class TLogFragmentTest {

    @Test
    public void theTradesOfTheStockAreListedNewestFirst() throws Exception {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TLogFragment page = new TLogFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        Quote q = new Quote("00005.HK");
        ArrayList trades = new ArrayList();
        trades.add(new TradeLogEntry(1, new Date(), 63.40, 2000, -0.10, ""));
        trades.add(new TradeLogEntry(2, new Date(), 63.45, 4000, -0.05, ""));
        trades.add(new TradeLogEntry(3, new Date(), 63.50, 6000, 0.00, ""));
        q.addLogs(trades, true, true);
        page.setQuote(q);

        TLogTableAdapter rows = (TLogTableAdapter) page.tlogTable.getAdapter();
        // the table's refresh timer (30 ms) picks the logs up
        for (long end = System.currentTimeMillis() + 5000; rows.getCount() < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(3, rows.getCount());
        assertEquals(63.50, ((TradeLogEntry) rows.getItem(0)).price, 1e-9);
        assertEquals(63.40, ((TradeLogEntry) rows.getItem(2)).price, 1e-9);

        // A trade comes while the list lays out, and the table's timer, on its own thread, takes it up between the
        // list's measure and its layout: the list lays out the rows it was told of, then the new one with them.
        ListView list = rows.listView;
        list.requestLayout();
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        trades.clear();
        trades.add(new TradeLogEntry(4, new Date(), 63.55, 1000, 0.05, ""));
        q.addLogs(trades, false, true);
        for (long end = System.currentTimeMillis() + 5000; rows.offset > 0 && System.currentTimeMillis() < end; )
            Thread.sleep(5);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (long end = System.currentTimeMillis() + 5000; list.getCount() < 4 && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getCount());
        assertEquals(63.55, ((TradeLogEntry) rows.getItem(0)).price, 1e-9);

        // Another stock gets a new list adapter; the old list's refresh timer stops with it.
        Timer oldTimer = rows.timer;
        page.setQuote(new Quote("00700.HK"));
        assertNotSame(rows, page.tlogTable.getAdapter());
        try {
            oldTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the replaced list's refresh timer still runs");
        } catch (IllegalStateException cancelled) {
            // Timer already cancelled.
        }
    }
}
