package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.loader.MessageDialogs;
import app.data.context.TradeLogEntry;
import app.detail.list.TLogFragment;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.galratix.chart.TLogTableAdapter;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The trade-log workspace page from the logged-in start: its stock's latest trade comes with the quote, the
 * earlier ones from the trade-log page; the table lists all the server's trades of the stock, newest first;
 * a code the server does not know, typed in the page's box, shows Invalid symbol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TLogPageTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theTableListsTheStocksTrades() throws Exception {
        RootActivity root = MarketSession.start();
        List<String[]> trades = MarketSession.data().tradesOf("0005.HK");
        TLogFragment page = MarketSession.host(root, DeepLinkTarget.TLog, ScreenMode.None);
        page.searchText = "0005.HK"; // as the workspace's cell hands its symbol to the page it shows
        page.setPendingClose();

        assertTrue(LoggedInStart.idleUntil(20, () -> page.tlogTable.getAdapter() != null
                && page.tlogTable.getAdapter().getCount() == trades.size() && !page.loading));
        TLogTableAdapter rows = (TLogTableAdapter) page.tlogTable.getAdapter();
        for (int n = 0; n < trades.size(); n++) {
            String[] t = trades.get(trades.size() - 1 - n); // newest first
            TradeLogEntry row = (TradeLogEntry) rows.getItem(n);
            assertEquals(Double.parseDouble(t[2]), row.price, 1e-9);
            assertEquals(Long.parseLong(t[3]), row.volume);
        }

        page.views.symbolInput.setText("AB9.HK"); // a code the server does not know, typed in the page's box
        page.views.symbolInput.views.editRight.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue("no Invalid symbol for AB9.HK", LoggedInStart.idleUntil(15, () -> MessageDialogs.alertDialog != null
                && MessageDialogs.alertDialog.isShowing() && "Invalid symbol".equals(MessageDialogs.alertDialog.title)));
    }
}
