package app.derivatives.simple;

import static com.taltelin.mobilecore.LoggedInStart.idle;
import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.ui.ViewIds;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The derivatives ticket's positions tab on the futures account picked in the account bar: the row of the stub's HSI
 * futures position (2 @ 17420) shows its profit as (last - 17420) x 2 x 50, 50 being the contract's point value; the ticket
 * shows the position in its position values, its profit following the moving last, its Close (Balance) and Invert ask to confirm, and Close's Confirm closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DerivativesPositionProfitTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void thePositionsRowShowsTheProfitAtThePointValue() throws Exception {
        RootActivity root = MarketSession.start();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        SessionState session = app.session;
        assertTrue("no G2FF session", idleUntil(30, () -> session.connStateC == ConnectionState.Connected && !session.clientFuturesGroups.isEmpty()));
        root.viewHolder.bottomBar.performClick();                 // the account bar: the futures account
        idle(1);
        root.accountPopup.onLeftItemSelected(root.accountPopup.leftItems.indexOf(session.clientFuturesGroups.get(0)));
        root.accountPopup.onConfirmClick(null);
        idle(1);

        StubData.Instrument hsi = MarketSession.data().instrument("HSIc1");
        DerivativesTicketFragment ticket = (DerivativesTicketFragment) app.themeManager.createPage(DeepLinkTarget.Ticket, ScreenMode.Derivatives, true);
        ticket.onPopoverArgs(hsi.symbol);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ticket).commitNow();
        assertTrue("no position row", idleUntil(20, () -> ticket.simpleListProvider != null && !ticket.simpleListProvider.items.isEmpty()));
        // the row as the positions list shows it (the list's first row is its header)
        TextView profit = ticket.simpleListProvider.adapter.getView(1, null, ticket.simpleListProvider.holder.table.viewHolder.listView)
                .findViewById(ViewIds.lbl_Profit);
        boolean shown = idleUntil(20, () -> profit.getText().toString().equals(String.format(Locale.US, "%+,.2f", (hsi.last - 17420) * 2 * 50)));
        assertTrue("the row's profit is not (last - 17420) x 2 x 50 at " + hsi.last + ": " + profit.getText(), shown);

        // the ticket's position values show the position; Close (Balance) and Invert ask to confirm,
        // Cancel keeps the position, and Close's Confirm sells the 2 (net 0 at the gateway)
        DerivativesSimpleFragment simple = ticket.simpleFragment;
        assertTrue("the ticket's position values are blank: '" + simple.views.askLabel.getText() + "' '" + simple.views.lastLabel.getText() + "'",
                idleUntil(20, () -> simple.views.askLabel.getText().toString().startsWith("2@") && simple.views.lastLabel.length() > 0
                        && !Double.isNaN(simple.getPrice(false))));
        // the ticket's profit follows the position's profit as the server's last moves
        double from = hsi.last;
        List<Long> went = new ArrayList<>(List.of((long) from));
        boolean follows = idleUntil(30, () -> {
            double last = hsi.last;
            if ((long) last != went.get(went.size() - 1)) went.add((long) last);
            return last != from && simple.views.lastLabel.length() > 0
                    && Math.abs(Double.parseDouble(simple.views.lastLabel.getText().toString().replace(",", "")) - (last - 17420) * 2 * 50) < 1;
        });
        assertTrue("the ticket's profit shows " + simple.views.lastLabel.getText() + " while the server's last went " + went + " (2 @ 17420)", follows);
        StubData data = MarketSession.data();
        simple.views.clearButton.performClick();                  // Close (Balance)
        option("Trade balance confirm", "Cancel").performClick();
        simple.views.submitButton.performClick();                 // Invert
        option("Trade invert confirm", "Cancel").performClick();
        idle(2);
        assertEquals("Cancel sent an order", 0, data.ordersOf("F1001").size());
        assertEquals(2, data.holding("F1001", "HSIc1", false).qty);
        simple.views.clearButton.performClick();
        option("Trade balance confirm", "Confirm").performClick();
        assertTrue("Close's Confirm did not close the position: " + data.holding("F1001", "HSIc1", false).qty,
                idleUntil(15, () -> data.holding("F1001", "HSIc1", false).qty == 0));
        assertTrue("the ticket's position stays " + simple.views.askLabel.getText() + " after the Close",
                idleUntil(10, () -> simple.views.askLabel.getText().toString().startsWith("0@")));
    }

    /** The button with the word on the shown confirm, which has the title. */
    private static Button option(String title, String word) throws Exception {
        Button button = DerivativesTicketScreenTest.option(word);
        assertEquals(title, MessageDialogs.listDialog.title);
        return button;
    }
}
