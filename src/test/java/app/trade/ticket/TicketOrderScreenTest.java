package app.trade.ticket;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.trade.TradeSession;
import com.taltelin.mobilecore.AppDelegate;
import stubs.data.StubData;

/** The trade ticket in the root activity: order entry, confirm step and the order reaching the G2 gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TicketOrderScreenTest {
    private final TradeSession session = new TradeSession();

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private TradeTicketFragment openTicket() throws Exception {
        TradeTicketFragment ticket = session.show(DeepLinkTarget.Ticket, ScreenMode.None);
        ticket.searchText = "5";
        ticket.setPendingClose();
        assertEquals("C1001", ticket.pendingCode);
        return ticket;
    }

    @Test
    public void anOrderEnteredOnTheTicketIsConfirmedAndReachesTheGateway() throws Exception {
        TradeTicketFragment ticket = openTicket();
        OrderTicketFragment entry = ticket.orderEntry;
        entry.qty = 800;
        entry.price1 = 55.0;
        OrderTicketFragment.commitOrderEntry(entry, null);
        assertNotNull("confirm step not answered", await(() -> ticket.confirmPanel.order));
        ticket.confirmPanel.views.confirmButton.performClick();
        StubData.Order placed = await(() -> session.servers.data.ordersOf("C1001").stream().findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        assertEquals(800, placed.qty);
        assertEquals(55.0, placed.price, 1e-9);
    }
}
