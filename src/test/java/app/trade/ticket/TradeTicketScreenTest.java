package app.trade.ticket;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.request.DatedRequest;
import app.common.stock.LoginType;
import app.config.loader.TickSizeTable;
import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.ui.ViewIds;
import app.order.ui.OrderBookFragment;
import app.trade.TradeSession;
import com.taltelin.mobilecore.AppDelegate;
import stubs.Ports;
import stubs.data.StubData;

/**
 * The trade ticket as a quote page opens it: it takes the stock's quote from the info stream and its
 * lot size and spread table from the G2 gateway, steps the price by the spread table and the quantity
 * by the lot, refuses a quantity of zero, and its confirm step sends the order to the gateway, where
 * it shows in the order book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TradeTicketScreenTest {
    private final TradeSession session = new TradeSession();

    @Before
    public void setUp() throws Exception {
        session.start();
        session.network.requestSpreadTable();                      // the trade server's spread table
        var network = session.network;                             // the info stream, as InfoStreamConnectTask logs in
        network.urls.newsHost = Ports.HOST;
        network.urls.quotePort = Ports.QUOTE_STREAM;
        network.setupInfoStream();
        network.connStatus.connStateA = ConnectionState.Connected; // the trade login is done (TradeSession)
        network.connStatus.connStateD = ConnectionState.Send;
        assertTrue(network.infoStream.login(LoginType.Password, "demo", "demo123", "test/1.0", null));
        assertNotNull("no info login", await(() -> network.connStatus.connStateD == ConnectionState.Connected));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theTicketSendsTheConfirmedOrderToTheBook() throws Exception {
        OrderBookFragment book = session.show(DeepLinkTarget.Orderbook, ScreenMode.None);
        book.setPendingClose();
        TradeTicketFragment ticket = session.show(DeepLinkTarget.Ticket, ScreenMode.None);
        DatedRequest args = new DatedRequest("C1001");             // what the HK quote page's bid/ask tap hands the ticket
        args.symbol = StockHelper.normalizeSymbol("5.HK", QuoteDelayMode.Realtime);
        args.exchange = StockHelper.getExchange("5.HK");
        args.isBuy = true;
        args.price = 55.0;
        args.quantity = 0L;
        ticket.onPopoverArgs(args);
        ticket.setPendingClose();                                  // the popover opening
        await(() -> ticket.stockInfo != null && "01".equals(ticket.stockInfo.tradeSpreadCode));
        System.out.println("PROBE " + (ticket.stockInfo == null ? null : ticket.stockInfo.code + "/" + ticket.stockInfo.tradeSpreadCode + "/" + ticket.stockInfo.lotSize + "/" + ticket.stockInfo.tradeLotSize + "/" + ticket.stockInfo.bidPrice)
                + " " + TickSizeTable.getInstance().entries.keySet() + " " + ticket.orderEntry.lotSize + " " + ticket.pendingCode + " " + ticket.pendingName + " " + ticket.searchText + " " + app.config.StockCache.getInstance().quoteSets.keySet() + " " + StockHelper.formatSymbol("0005.HK", app.field.Exchange.None, QuoteDelayMode.Realtime)+ " " + StockHelper.formatSymbol("5", StockHelper.getExchange("5.HK"), QuoteDelayMode.Realtime) + " " + args.symbol + " " + args.exchange);
        assertNotNull("no quote", await(() -> ticket.stockInfo != null && "01".equals(ticket.stockInfo.tradeSpreadCode)
                && TickSizeTable.getInstance().entries.containsKey("01") && ticket.orderEntry.lotSize == 400));
        OrderTicketFragment entry = ticket.orderEntry;
        entry.views.qtyInput.setText("0");                          // a quantity of zero is refused: nothing is sent
        entry.views.submitButton.performClick();
        await(() -> Boolean.TRUE);
        assertEquals(OrderStage.Init, ticket.ticketState);
        assertEquals(OrderField.Qty, entry.inputMode);

        entry.views.priceInput.setText("55.03");                   // typed prices snap to the spread table (tick 0.05 here)
        entry.views.qtyInput.setText("450");
        entry.getView().findViewById(ViewIds.btn_QtyUp).performClick();      // the quantity steps by whole lots of 400
        assertEquals(55.05, entry.price1, 1e-9);
        assertEquals(800L, entry.qty);
        entry.views.submitButton.performClick();                    // the confirm step asks the gateway
        assertNotNull("no confirm page", await(() -> ticket.confirmPanel.order != null && ticket.confirmPanel.isResumed()));
        ticket.confirmPanel.views.confirmButton.performClick();     // and its confirm sends the order
        StubData.Order placed = await(() -> session.servers.data.ordersOf("C1001").stream().findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        assertEquals(StubData.WORKING, placed.status);
        assertEquals(55.05, placed.price, 1e-9);
        assertEquals(800L, placed.qty);
        assertNotNull("the book never listed the order",
                await(() -> book.displayedOrders.stream().anyMatch(o -> placed.id.equals(o.orderKey))));
    }
}
