package app.galratix.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ListView;

import app.data.context.Quote;
import app.data.context.TradeLogEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trade log list: the timer catches up with the quote's log range and rows run newest first. */
@RunWith(RobolectricTestRunner.class)
public class TLogTableAdapterTest {

    @Test
    public void timerCatchesUpAndRowsRunNewestFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TLogTableAdapter adapter = new TLogTableAdapter(activity, new ListView(activity));
        Quote quote = new Quote("00005");
        for (int key = 4; key <= 6; key++)
            quote.logs.put(key, new TradeLogEntry(key));
        quote.minLogIndex = 4;
        quote.maxLogIndex = 6;
        adapter.tlogData = quote;

        // Without a pending tick the timer leaves the range alone.
        new ChartTimerTask(adapter).run();
        assertEquals(0, adapter.getCount());

        adapter.offset = 1;
        new ChartTimerTask(adapter).run();
        assertEquals(0, adapter.offset);
        assertEquals(3, adapter.getCount());
        assertSame(quote.logs.get(6), adapter.getItem(0));
        assertSame(quote.logs.get(4), adapter.getItem(2));
        assertNull(adapter.getItem(3));

        // A fixed row total set by the table wins over the log count.
        adapter.headerWidth = 15;
        assertEquals(15, adapter.getCount());
    }
}
