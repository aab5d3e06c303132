package app.derivatives.simple;

import static com.taltelin.mobilecore.LoggedInStart.idle;
import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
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
 * futures position (2 @ 17420) shows its profit as (last - 17420) x 2 x 50, 50 being the contract's point value.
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
    }
}
