package app.derivatives.simple;

import static com.taltelin.mobilecore.LoggedInStart.idle;
import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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
import app.format.TradeRequests;
import app.market.MarketSession;
import app.ticket.equity.EquityOrderFragment;
import app.trade.holder.PortfolioDerivativesFragment;
import app.ui.ViewIds;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The derivatives ticket of the logged-in app on a contract's quote code (HSIc1), on the futures account picked in the
 * account bar: it shows the contract's price, and its buy
 * button sends a market order through the app's G2FF session to the futures gateway, and the futures
 * portfolio's order book lists it; filled, the ticket's last and its position's profit still follow the market; its order form's limit sell (LO) reaches the gateway with its type, and the form's
 * price arrows step the contract's price by its tick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DerivativesTicketScreenTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void theTicketsBuyReachesTheFuturesGatewayAndTheFuturesBook() throws Exception {
        RootActivity root = MarketSession.start();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        SessionState session = app.session;
        assertTrue("no G2FF session", idleUntil(30, () -> session.connStateC == ConnectionState.Connected && !session.clientFuturesGroups.isEmpty()));
        root.viewHolder.bottomBar.performClick();                 // the account bar, as FuturesLoginTest picks the futures account
        idle(1);
        String account = (String) session.clientFuturesGroups.get(0);
        root.accountPopup.onLeftItemSelected(root.accountPopup.leftItems.indexOf(account));
        root.accountPopup.onConfirmClick(null);
        idle(1);

        StubData data = MarketSession.data();
        StubData.Instrument hsi = data.instrument("HSIc1");      // the quote page's code (its trade code is HSIZ5)
        DerivativesTicketFragment ticket = (DerivativesTicketFragment) app.themeManager.createPage(DeepLinkTarget.Ticket, ScreenMode.Derivatives, true);
        ticket.onPopoverArgs(hsi.symbol);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ticket).commitNow();
        assertTrue("the ticket shows no price", idleUntil(20, () -> ticket.simpleFragment != null
                && ticket.simpleFragment.views.buyButton != null && !Double.isNaN(ticket.simpleFragment.getPrice(true))
                && String.valueOf(ticket.quoteView.holder.priceView.getText()).replace(",", "").equals(String.valueOf((long) hsi.last))));
        ticket.simpleFragment.views.buyButton.performClick();
        StubData.Order[] placed = new StubData.Order[1];
        assertTrue("the futures gateway got no order", idleUntil(15, () -> (placed[0] = data.ordersOf(TradeRequests.normalizeAccount(account)).stream()
                .filter(o -> o.buy && o.qty == ticket.simpleFragment.quantity).findFirst().orElse(null)) != null));
        followsTheMarket(ticket, hsi, placed[0], data.holding(placed[0].account, placed[0].symbol, false));
        EquityOrderFragment form = ticket.detailFragment;   // the order form: LO, a price, Sell
        form.selectView.pendingItems.get(0).performClick();
        form.views.btnPriceUp1.performClick();               // the first tap takes the market price
        priceArrowStepsOneTick(form, hsi);
        form.views.btnSell.performClick();
        assertTrue("the futures gateway got no limit sell from the form", idleUntil(15, () -> data.ordersOf(TradeRequests.normalizeAccount(account))
                .stream().anyMatch(o -> !o.buy && !o.market && o.price == form.price)));

        PortfolioDerivativesFragment portfolio = MarketSession.host(root, DeepLinkTarget.PortfolioDerivatives, ScreenMode.None);
        portfolio.setSelectedTab(1, true);                       // its order book tab
        assertTrue("the futures book does not list it", idleUntil(15, () -> portfolio.holdingsView.visibleKeys.stream()
                .anyMatch(k -> String.valueOf(k).contains(placed[0].id))));
    }

    /** The order filled, the ticket's last and its position's profit (its Position tab) follow the server's moving last. */
    private static void followsTheMarket(DerivativesTicketFragment ticket, StubData.Instrument contract, StubData.Order order, StubData.Holding position)
            throws InterruptedException {
        assertTrue("the order is not filled", idleUntil(15, () -> StubData.FILLED.equals(order.status)));
        double from = contract.last;
        String[] shown = new String[2];
        List<Long> went = new ArrayList<>(List.of((long) from));
        boolean follows = idleUntil(30, () -> {
            shown[0] = String.valueOf(ticket.quoteView.holder.priceView.getText()).replace(",", "");
            shown[1] = String.valueOf(((TextView) ticket.simpleListProvider.adapter.getView(1, null, ticket.simpleListProvider.holder.table.viewHolder.listView)
                    .findViewById(ViewIds.lbl_Profit)).getText());
            double last = contract.last;
            if ((long) last != went.get(went.size() - 1)) went.add((long) last);
            return last != from && shown[0].equals(String.valueOf((long) last))
                    && Math.abs(Double.parseDouble(shown[1].replace(",", "")) - (last - position.avgPrice) * position.qty * contract.multiplier) < 1;
        });
        assertTrue("after the order the ticket's last shows " + shown[0] + " and its position's profit " + shown[1] + " (" + position.qty + " @ "
                + position.avgPrice + ") while the server's last went " + went, follows);
    }

    /** The order form's price arrow, as the user taps it, moves the price by one of the contract's ticks and back. */
    private static void priceArrowStepsOneTick(EquityOrderFragment form, StubData.Instrument contract) {
        double start = form.price;
        form.views.btnPriceUp1.performClick();
        assertEquals("the price arrow's step", contract.tick, form.price - start, 1e-9);
        form.views.btnPriceDown1.performClick();
        assertEquals("the price arrow's step back", start, form.price, 1e-9);
    }
}
