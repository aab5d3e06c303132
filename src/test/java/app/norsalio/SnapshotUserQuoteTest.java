/*
 * Logs in through the login screen as a snapshot-package user on a landscape tablet layout with a
 * paused looper. It then exercises the info thread through several quote requests, a filled buy
 * and a holdings page that asks two quotes in one snapshot request. A default uncaught-exception
 * handler is installed for the whole test. It keeps only the errors of the thread named
 * ProcessInfoThread and passes others to the handler that was there before. The previous handler
 * is restored in finally. Every step waits by polling LoggedInStart.idleUntil, and the last
 * assertion fails if the info thread died at any point, even when the pages still showed data.
 */
package app.norsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.field.AppScreen;
import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.page.QuoteHKFragment;
import app.stock.holdings.PortfolioTableView;
import app.stock.holdings.StockHoldingFragment;
import app.trade.ticket.TradeTicketFragment;
import stubs.data.StubData;

/**
 * A snapshot user (alice: the info login grants her a snapshot package) after the app's login: the end notice of each
 * snapshot (the login's own index list, then the quote page's symbols) is posted back as a refresh of its request,
 * whose source no info request sets, and the info thread goes on: quote after quote is answered. After she buys 5000 1398.HK
 * (filled), the tablet's holdings page asks 0388's and 1398's quotes in one snapshot request, which the stream answers symbol by
 * symbol (its record, then its end record): both rows show their names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SnapshotUserQuoteTest {

    @After
    public void tearDown() {
        // Ends the login session after each test so its threads and state do not carry into the
        // next one.
        LoggedInStart.stop();
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotUsersInfoThreadOutlivesTheSnapshotReplies() throws Exception {
        // The list is filled from the dying thread while the test thread reads it, hence a
        // concurrent list.
        List<Throwable> infoThreadErrors = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // Errors of other threads still go to the earlier handler, so this test only captures,
            // and does not hide, failures outside the info thread.
            if ("ProcessInfoThread".equals(thread.getName())) infoThreadErrors.add(e);
            else if (before != null) before.uncaughtException(thread, e);
        });
        try {
            RootActivity root = LoggedInStart.loginScreen();
            AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
            app.login.ui.LoginFragment form = (app.login.ui.LoginFragment) root.loginView;
            form.loginIdEdit.setText("alice");
            form.passwordEdit.setText("alice456");
            form.loginButton.performClick();
            // Waits up to 60 rounds, since the login must both reach the main view and bring the
            // connection state to Connected.
            assertTrue("main view", LoggedInStart.idleUntil(60, () -> app.appState.screen == AppScreen.MainView
                    && app.session.connStateD == ConnectionState.Connected));
            assertTrue(app.dataSync.isPackSnap());
            // A snapshot package reports no realtime HK quotes, so the quotes below travel the
            // snapshot path.
            assertFalse("a snapshot package's HK quotes stay delayed", app.dataSync.hasHkRealtime());

            QuoteHKFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
            for (String symbol : new String[] {"0005.HK", "0700.HK"}) {
                // Leading zeros are stripped to match the quote's code: "0005.HK" gives "5.HK" and
                // "0700.HK" gives "700.HK".
                String code = symbol.replaceFirst("^0+", "");
                page.setSymbol(symbol, false);
                // A positive nominal shows a real answer arrived, not just a quote object for the
                // new code.
                assertTrue(code + " not answered", LoggedInStart.idleUntil(15,
                        () -> page.quote != null && code.equals(page.quote.code) && page.quote.nominal > 0));
                // One idle round between symbols lets the previous snapshot's end notice be
                // handled before the next symbol is requested.
                LoggedInStart.idle(1);
            }
            page.setSymbol("1398.HK", false);
            assertTrue("no quote", LoggedInStart.idleUntil(15, () -> page.quote != null && page.views.directBuyLayout != null));
            page.views.directBuyLayout.performClick();
            // A one-element array lets the polling lambda below store the ticket it finds.
            TradeTicketFragment[] ticket = new TradeTicketFragment[1];
            // The ticket is assigned inside the chain only after the content fragment is known to
            // be a resumed TradeTicketFragment. Its stockInfo and quantity field are then checked
            // on that same object.
            assertTrue("no ticket on 1398", LoggedInStart.idleUntil(15, () -> root.popoverCommon != null
                    && root.popoverCommon.contentFragment instanceof TradeTicketFragment && root.popoverCommon.contentFragment.isResumed()
                    && (ticket[0] = (TradeTicketFragment) root.popoverCommon.contentFragment).stockInfo != null
                    && ticket[0].orderEntry.views.qtyInput != null));
            ticket[0].orderEntry.views.priceInput.setText("5.80");
            ticket[0].orderEntry.views.qtyInput.setText("5000");
            ticket[0].orderEntry.views.actionButton4.performClick();                       // Buy
            assertTrue("no confirm step", LoggedInStart.idleUntil(15, () -> ticket[0].confirmPanel.views.confirmButton != null
                    && ticket[0].confirmPanel.views.confirmButton.isShown()));
            ticket[0].confirmPanel.views.confirmButton.performClick();
            StubData data = MarketSession.data();
            // The fill is checked in the stub server's own order list for the account, not in the
            // app's pages.
            assertTrue("the buy did not fill", LoggedInStart.idleUntil(15, () -> data.ordersOf("C1002").stream()
                    .anyMatch(o -> o.qty == 5000 && "FILLED".equals(o.status))));
            StockHoldingFragment holdings = root.stockHoldingView;
            root.bottomView.stockHoldButton.performClick();
            ListView list = holdings.holdingsTable.views.listView;
            Map<String, String> names = new TreeMap<>();
            // The result of this wait is not asserted here; the assertEquals below reports the
            // names actually read.
            LoggedInStart.idleUntil(30, () -> {
                // Drawing the whole window into a one-pixel bitmap on each poll is what advances
                // the slide.
                root.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));   // the drawer's slide
                // The map is rebuilt on every poll so a row read before its name arrived does not
                // linger.
                names.clear();
                // Rows are read only while the list is shown and has an adapter, and each row view
                // is built fresh by getView to read its tag.
                for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object tag = list.getAdapter().getView(i, null, list).getTag();
                    if (tag instanceof PortfolioTableView && ((PortfolioTableView) tag).position != null) {
                        PortfolioTableView row = (PortfolioTableView) tag;   // its name cell, as bindAccount fills it
                        // Falls back to the code cell when the row has no name view.
                        names.put(row.position.subCode, String.valueOf(row.holder.stockNameView != null
                                ? row.holder.stockNameView.views.valueView.getText() : row.holder.codeView.getText()));
                    }
                }
                // The keys are sub-codes without leading zeros, so the second holding is keyed
                // "388".
                return Map.of("1398", "ICBC", "388", "HKEX").equals(names);
            });
            assertEquals("alice's holdings' names", Map.of("1398", "ICBC", "388", "HKEX"), names);
            assertTrue("info thread died: " + infoThreadErrors, infoThreadErrors.isEmpty());
        } finally {
            // Restored even when an assertion fails, so the capturing handler never outlives this
            // test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
