package app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.key.KeySource;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.config.SessionState;
import app.config.loader.UrlBuilder;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.data.context.SymbolList;
import app.field.DataKey;
import app.keypad.v2.grid.GridCell;
import app.norsalio.WorkspaceController;
import app.trade.sync.NetworkManager;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

/** The HK quote page shows the quote bound to it (last, change, volume, bid/ask queue) and follows its updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class QuoteHKFragmentTest {

    @Test
    public void theBoundQuoteAndItsUpdatesReachTheLabels() {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        // the page factory hands the phone page another chart class than the one it casts to (reported)
        app.field.DeviceType device = app.config.AppSettings.getInstance().deviceSize;
        app.config.AppSettings.getInstance().deviceSize = app.field.DeviceType.Tablet;
        QuoteHKFragment page;
        try { page = new QuoteHKFragment(); } finally { app.config.AppSettings.getInstance().deviceSize = device; }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        Quote q = new Quote("00005.HK");
        q.nominal = 63.5; q.netChg = 0.75; q.pctChg = 1.2; q.volRaw = 1234567; q.bidPrice = 63.45; q.askPrice = 63.5;
        q.yearHigh = 0.385; // a year high in a stock's three decimals
        q.initLevels();
        QuoteState bid = (QuoteState) q.bidLevels.get(0);
        bid.lastPrice = 63.45; bid.updateAverage(); bid.setVolume(20000);
        page.setMainQuote(q, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("63.50", page.views.priceChgView.viewHolder.lastView.getText().toString());
        assertEquals("+0.75", page.views.priceChgView.viewHolder.changeView.getText().toString());
        assertEquals("+1.20%", page.views.priceChgView.viewHolder.percentView.getText().toString());
        assertEquals("1.235M", volume(page));
        assertEquals("63.45", ((TextView) page.views.orderQueueView.nominalViews.get(0)).getText().toString());
        assertEquals("20K", ((TextView) page.views.orderQueueView.volumeViews.get(0)).getText().toString());
        assertEquals("0.385", cell(page, DataKey.YearHigh));

        q.setVolume(2345678); // a stream update notifies the page
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.346M", volume(page));

        page.onPopoverClosed(true); // paused: the reopened page asks again for the shown symbol
        assertEquals("00005.HK", page.pendingName);
    }

    /** Adding to the watchlist saves it through the list page, with the ids that the info login left. */
    @Test
    public void savingTheWatchlistSendsTheInfoLoginIds() throws Exception {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create();
        app.field.DeviceType device = app.config.AppSettings.getInstance().deviceSize;
        app.config.AppSettings.getInstance().deviceSize = app.field.DeviceType.Tablet;
        QuoteHKFragment page;
        try { page = new QuoteHKFragment(); } finally { app.config.AppSettings.getInstance().deviceSize = device; }
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        WorkspaceController controller = new WorkspaceController();
        controller.services.network = new NetworkManager() {
            @Override
            public boolean sendWebMsg(RequestBase request) {
                sent.add(request.title);
                return true;
            }
        };
        page.controller = controller;
        SymbolList list = new SymbolList("WL1", KeySource.Server);
        list.lock.set(Language.English, "Mine");
        list.symbols.add("00005.HK");
        SessionState session = UrlBuilder.sessionState;
        String host = controller.services.urlBuilder.mainHost, uid = session.dbUid, sid = session.dbSid;
        controller.services.urlBuilder.mainHost = "127.0.0.1:1";
        session.dbUid = "u1";
        session.dbSid = "s1";
        try {
            page.saveWatchlist(list, false);
            String url = sent.poll(5, TimeUnit.SECONDS);
            assertTrue("save url: " + url, url != null && url.startsWith("http://127.0.0.1:1/dbasp/update_stock_list.asp?DBUid=u1&DBSid=s1&grp=WL1"));
        } finally {
            controller.services.urlBuilder.mainHost = host;
            session.dbUid = uid;
            session.dbSid = sid;
        }
    }

    /** The text of a grid's cell for that field, from the first of the page's stock data grids that has it. */
    static String cell(QuoteHKFragment page, DataKey field) {
        for (QuoteHKStockDataView grid : new QuoteHKStockDataView[] { page.views.stockDataView, page.views.stockDataBasicL, page.views.stockDataBasicR, page.views.stockDataHalfL, page.views.stockDataHalfR }) {
            GridCell row = grid == null ? null : grid.findRow(field);
            if (row != null)
                return (row.active ? grid.captionViews : grid.valueViews).get(row.key + 1).getText().toString();
        }
        return "no cell";
    }

    /** The volume that the page's stock data shows (the full page's grid, else the basic left one). */
    static String volume(QuoteHKFragment page) {
        QuoteHKStockDataView grid = page.views.stockDataView != null ? page.views.stockDataView : page.views.stockDataBasicL;
        GridCell row = grid.findRow(DataKey.Volume);
        return row == null ? "" : (row.active ? grid.captionViews : grid.valueViews).get(row.key + 1).getText().toString();
    }
}
