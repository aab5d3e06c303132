package app.stock.holdings;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.Position;
import app.cache.request.DetailRequest;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.model.detail.Book;
import app.trade.TradeSession;
import com.taltelin.mobilecore.AppDelegate;

/** The holdings page as the root's drawer opens it: the account's holdings from the G2 gateway, following a fill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class StockHoldingScreenTest {
    private final TradeSession session = new TradeSession();

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Position shownRow(StockHoldingFragment page, String stock, long qty) {
        synchronized (page.rows) {
            for (Position p : page.rows)
                if (stock.equals(p.subCode) && p.onHandQty == qty) return p;
        }
        return null;
    }

    @Test
    public void thePageListsTheHoldingAndFollowsAFill() throws Exception {
        StockHoldingFragment page = session.show(DeepLinkTarget.StockHolding, ScreenMode.None);
        page.setPendingClose();                                   // the drawer opening
        Position before = await(() -> shownRow(page, "5", 2000));
        System.out.println("PROBE groups=" + app.config.SessionState.getInstance().clientGroups + " cache=" + app.config.PortfolioCache.getInstance().stockHoldings.size());
        System.out.println("PROBE rows=" + page.rows.size() + " pending=" + page.pendingCode);
        for (Position p : page.rows) System.out.println("PROBE row " + p.code + " " + p.subCode + " " + p.onHandQty);
        assertNotNull("the page never listed the holding", before);

        Book order = new Book("C1001");                          // above the last price: filled at once
        order.stockCode = "5";
        order.isBuy = true;
        order.price = 70.0;
        order.quantity = 400;
        assertTrue(session.network.sendG2Request(RequestBuilder.newOrder(order, null), new DetailRequest("C1001")));
        assertNotNull("the page's row did not follow the fill", await(() -> shownRow(page, "5", 2400)));
    }
}
