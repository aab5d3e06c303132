package app.ticket.equity;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.SettingsMenuItem;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.settings.language.ProfileFragment;
import app.trade.TradeSession;
import app.ui.StringRes;
import app.ui.ViewIds;
import com.taltelin.mobilecore.AppDelegate;

/**
 * The equity ticket page (Ticket/Equity, as the workspace makes it) in the logged-in trade session: its
 * instrument lookup loads the quote, the order typed on its number pad goes to the confirm step (the
 * settings' order confirmation on), and the confirm screen's button sends the order to the G2 gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class TicketEquityScreenTest {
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
    public void theConfirmedOrderReachesTheGateway() throws Exception {
        TicketEquityFragment ticket = session.show(DeepLinkTarget.Ticket, ScreenMode.Equity);
        confirmRowSwitches();                                    // the settings' switch, off and on again
        ticket.onPopoverArgsChanged("5.HK", true);               // the code a quote page holds (realtime form: demo's package)
        assertNotNull("the lookup loaded no quote: " + ticket.pendingCode + " " + ticket.requestedSymbol + " " + ticket.lastSymbol + " " + ticket.quote, await(() -> ticket.quote != null && ticket.priceChart.quote != null));

        EquityOrderFragment entry = ticket.priceChart;
        entry.views.btnPrice1.performClick();                    // price field, its number pad
        entry.numPad.setInputText("55");
        entry.numPad.onConfirm();                                // next: to the quantity
        entry.numPad.setInputText("400");
        entry.numPad.notifyEnter();
        entry.views.btnBuy.performClick();

        OrderConfirmFragment confirm = await(() -> ticket.orderPanel.isResumed() && ticket.orderPanel.currentOrder != null
                && ticket.orderPanel.holder.confirmButton != null ? ticket.orderPanel : null);
        assertNotNull("no confirm screen", confirm);
        assertTrue("the confirm screen lays out no row", await(() -> valuesStandApart(confirm.getView()) > 0 ? confirm : null) != null);
        confirm.holder.confirmButton.performClick();
        assertNotNull("the gateway got no order", await(() -> session.servers.data.ordersOf("C1001").stream()
                .anyMatch(o -> o.buy && o.qty == 400 && o.price == 55.0)));

        entry.views.btnPrice1.performClick();                    // "57" typed, then a price picked off the queue
        entry.numPad.setInputText("57");
        entry.applyPrice(false, 56.0);
        await(() -> entry.views.lblValPrice1.getText().toString().startsWith("56"));
        assertEquals("the price field shows the picked price", 56.0, Double.parseDouble(entry.views.lblValPrice1.getText().toString()), 1e-9);
    }

    /** The profile's Order confirm row, tapped twice, reads the switch each time: off, then on (the ticket below follows it). */
    private void confirmRowSwitches() throws InterruptedException {
        ProfileFragment profile = new ProfileFragment();
        session.root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        for (int label : new int[] {StringRes.LBL_TURN_OFF, StringRes.LBL_TURN_ON}) {
            confirmRow(profile).performClick();
            await(() -> true);
            assertEquals(StockHelper.getResString(label), ((TextView) confirmRow(profile).findViewById(ViewIds.lbl_Val1)).getText().toString());
        }
    }

    private static View confirmRow(ProfileFragment profile) {
        for (int i = 0; ; i++) {
            View row = profile.adapter.getView(i, null, profile.views.tableView.viewHolder.listView);
            TextView cap = row == null ? null : (TextView) row.findViewById(ViewIds.lbl_Cap);
            if (cap != null && ValueFormat.getMenuLabel(SettingsMenuItem.ConfirmOrder).equals(cap.getText().toString()))
                return row;
        }
    }

    /** The confirm rows laid out, each with its value apart from its caption, not run together ("Price(HKD)1050"). */
    private static int valuesStandApart(View view) {
        int rows = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            rows += valuesStandApart(((ViewGroup) view).getChildAt(i));
        View title = view.findViewById(ViewIds.lbl_Title), value = view.findViewById(ViewIds.lbl_Value);
        if (view instanceof ViewGroup && title != null && value != null && title.getParent() == view && value.getParent() == view && title.getWidth() > 0) {
            assertTrue("a confirm row's value runs into its caption", value.getLeft() > title.getRight());
            rows++;
        }
        return rows;
    }
}
