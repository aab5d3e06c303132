package app.trade.ticket;

import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.page.QuoteHKFragment;
import com.taltelin.mobilecore.RootActivity;

/** The quote page's ticket on a futures contract (HSIc1) picks the futures account; the app starts on the stock account (demo: C1001, F1001). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class FuturesTicketAccountTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void aTicketOnHSIc1PicksTheFuturesAccount() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteHKFragment quote = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        quote.setSymbol("HSIc1", false);
        assertTrue("no quote", idleUntil(15, () -> quote.quote != null && quote.views.directBuyLayout != null));
        // the ticket takes the futures account that the G2FF login's account list sets; wait for it as a user would
        assertTrue("no futures account", idleUntil(30, () -> !app.compat.StringUtils.isEmpty(app.config.SessionState.getInstance().lastFuturesClientId)));
        quote.views.directBuyLayout.performClick();
        assertTrue("no ticket on the futures account", idleUntil(15, () -> root.popoverCommon != null
                && root.popoverCommon.contentFragment instanceof TradeTicketFragment && root.popoverCommon.contentFragment.isResumed()
                && "F1001(F)".equals(((TradeTicketFragment) root.popoverCommon.contentFragment).pendingCode)));
    }
}
