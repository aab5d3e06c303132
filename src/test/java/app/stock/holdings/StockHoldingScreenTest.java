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
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.model.detail.Book;
import app.trade.TradeSession;
import com.taltelin.mobilecore.AppDelegate;

/** The holdings page as the root's drawer opens it: a fill pushed by the G2 gateway shows as the account's holding. */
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

    @Test
    public void aFillShowsAsTheAccountsHolding() throws Exception {
        StockHoldingFragment page = session.show(DeepLinkTarget.StockHolding, ScreenMode.None);
        page.setPendingClose();                                   // the drawer opening
        Book order = new Book("C1001");                          // above the last price: filled at once
        order.stockCode = "5";
        order.isBuy = true;
        order.price = 70.0;
        order.quantity = 400;
        assertTrue(session.network.sendG2Request(RequestBuilder.newOrder(order, null), TradeSession.orderRequest("C1001", order)));
        Position row = await(() -> {
            synchronized (page.rows) {
                for (Position p : page.rows)
                    if ("5".equals(p.subCode) && p.onHandQty == 2400) return p;   // 2000 held + 400 bought
            }
            return null;
        });
        assertNotNull("the page did not show the holding", row);
    }
}
