package app.trade.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.model.OrderInfo;
import app.account.model.Position;
import app.config.PortfolioCache;
import app.trade.cache.FixMessageParser;
import com.taltelin.mobilecore.AppDelegate;
import stubs.g2.Fix;

/**
 * The G2 stream pushes, encoded as the gateway sends them, through the app's parser and
 * AccountSyncHandler: order status transitions, executions and holdings in the book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TradePushRulesTest {
    /**
     * The application's eventBus, so pushes reach the same handler the app uses.
     */
    private AccountSyncHandler handler;
    private final PortfolioCache book = PortfolioCache.getInstance();

    @Before
    public void setUp() {
        handler = ((AppDelegate) RuntimeEnvironment.getApplication()).eventBus;
        // PortfolioCache is a shared singleton, so it is cleared before each test; otherwise
        // orders and holdings left by earlier tests would change the counts below.
        book.clearAll();
    }

    private void push(Fix.Message m) {
        push(handler, m);
    }

    public static void push(AccountSyncHandler handler, Fix.Message m) {
        // Each push goes through encoding to bytes and back through the app's parser, not straight
        // into the handler.
        handler.processMessage(FixMessageParser.parseMessage(Fix.encode(m)));
    }

    private static Fix.Message status(String ref, String code, long exec, long outstanding) {
        // Fills in client C1001, stock 5 and a buy side, so tests give only the reference, status
        // code and quantities.
        return status(ref, "C1001", "5", "B", code, exec, outstanding);
    }

    /** An order status push (SU02) as the gateway sends it. */
    public static Fix.Message status(String ref, String client, String stock, String side, String code, long exec, long outstanding) {
        Fix.Message m = new Fix.Message("SU02");
        Map<Integer, String> x = m.add(Fix.ORDER).section();
        x.put(Fix.REF_SEQ_NUM, ref);
        x.put(Fix.CLIENT_ID, client);
        x.put(Fix.STOCK_CODE, stock);
        x.put(Fix.EXCHANGE_ID, "SEHK");
        x.put(Fix.BUY_SELL, side);
        // Price and order quantity are fixed at 62.05 and 1000; tests vary only exec and
        // outstanding, which here add up to 1000 (for example 400 + 600).
        x.put(Fix.PRICE, "62.05");
        x.put(Fix.ORDER_QTY, "1000");
        x.put(Fix.EXEC_QTY, String.valueOf(exec));
        x.put(Fix.OUTSTANDING_QTY, String.valueOf(outstanding));
        x.put(Fix.ORDER_STATUS, code);
        return m;
    }

    private static Fix.Message execution(String ref, String match, long qty) {
        Fix.Message m = new Fix.Message("SU03");
        Map<Integer, String> x = m.add(Fix.ORDER_DETAIL).section();
        x.put(Fix.REF_SEQ_NUM, ref);
        // An execution names its order by REF_SEQ_NUM and its own fill by MATCH_NUM; the tests
        // send a different match number for each fill.
        x.put(Fix.MATCH_NUM, match);
        x.put(Fix.PRICE, "62.05");
        x.put(Fix.EXEC_LAST_QTY, String.valueOf(qty));
        return m;
    }

    private static Fix.Message holding(long qty, String avg) {
        Fix.Message m = new Fix.Message("SU14");
        Map<Integer, String> x = m.add(Fix.STOCK_HOLDING).section();
        x.put(Fix.CLIENT_ID, "C1001");
        x.put(Fix.STOCK_CODE, "5");
        x.put(Fix.EXCHANGE_ID, "SEHK");
        x.put(Fix.HOLDING_QTY, String.valueOf(qty));
        // AVG_BUY_PRICE is passed as text, exactly as the gateway field would carry it.
        x.put(Fix.AVG_BUY_PRICE, avg);
        return m;
    }

    @Test
    public void statusPushesMoveTheOrderFromQueuedThroughPartialFillToFilled() {
        push(status("7", "QE", 0, 1000));
        // The order is found by its reference "7"; the same object is checked after the later
        // pushes, so the updates must happen in place.
        OrderInfo order = book.getOrder("7", false);
        assertNotNull(order);
        assertEquals("QE", order.status.name());
        assertEquals(1000, order.outstanding);

        // The execution is pushed before its status; matches counts execution pushes, giving 1
        // after M1 and 2 after M2.
        push(execution("7", "M1", 400));
        push(status("7", "PF", 400, 600));
        assertEquals(1, order.matches);
        assertEquals("PF", order.status.name());
        assertEquals(400, order.execQty);
        assertEquals(600, order.outstanding);

        push(execution("7", "M2", 600));
        push(status("7", "FF", 1000, 0));
        assertEquals(2, order.matches);
        assertEquals("FF", order.status.name());
        assertEquals(0, order.outstanding);
        assertEquals(1, book.orders.size());          // the same book entry followed every push
    }

    @Test
    public void executionsOfUnknownOrdersAndRebuiltOrdersWithoutReferenceAreDropped() {
        // An execution whose reference has no order in the book creates no entry.
        push(execution("99", "M9", 100));
        assertFalse(book.hasOrder("99"));

        Fix.Message rebuild = new Fix.Message("SU01");
        Fix.Block trigger = rebuild.add(Fix.ORDER_REBUILD_TRIGGER);
        trigger.section().put(Fix.CLIENT_ID, "C1001");
        Fix.Block order = new Fix.Block(Fix.ORDER_REBUILD);
        order.section().put(Fix.STOCK_CODE, "5");     // no REF_SEQ_NUM
        // The rebuilt order is nested in the trigger block and lacks REF_SEQ_NUM, so the book must
        // stay empty.
        trigger.nested.add(order);
        push(rebuild);
        assertEquals(0, book.orders.size());
    }

    @Test
    public void holdingPushesUpdateOneHoldingInPlace() {
        push(holding(2000, "58.10"));
        Position held = book.getStockHolding("C1001", "5", "SEHK", false);
        assertNotNull(held);
        assertEquals(2000, held.onHandQty);

        push(holding(2400, "58.90"));
        // Checked on the Position fetched after the first push: the second push updates that same
        // object.
        assertEquals(2400, held.onHandQty);
        assertEquals(1, book.stockHoldings.size());
        // A different stock code under the same client finds nothing.
        assertNull(book.getStockHolding("C1001", "700", "SEHK", false));
    }
}
