package app.stock.holdings;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.trade.ticket.TradeTicketFragment;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The holdings page as the bottom bar's button opens its drawer (tablet): it lists demo's holdings (0005 and 0700),
 * which the app asks for once its G2 stream's login succeeds; a row's Sell opens the ticket on its stock, side Sell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "sw720dp-land")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the rows' borders (CustTextView) may lie off the 1x1 canvas, which the legacy canvas can't fill
public class StockHoldingScreenTest {
    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void theBottomBarsHoldingsListsTheAccountsHoldings() throws Exception {
        RootActivity root = LoggedInStart.login();
        StockHoldingFragment page = root.stockHoldingView;
        root.bottomView.stockHoldButton.performClick();
        ListView list = page.holdingsTable.views.listView;
        List<String> shown = new ArrayList<>();
        boolean listed = LoggedInStart.idleUntil(30, () -> {
            root.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));   // the drawer's slide
            shown.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {   // the list's rows as they scroll into view
                Object tag = list.getAdapter().getView(i, null, list).getTag();
                if (tag instanceof PortfolioTableView && ((PortfolioTableView) tag).position != null)
                    shown.add(((PortfolioTableView) tag).position.subCode);
            }
            return list.isShown() && shown.contains("5") && shown.contains("700");
        });
        assertTrue("the page lists " + shown, listed);

        PortfolioTableView row = null;                        // Sell on 0700's row: the ticket on 0700, its side Sell
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            Object tag = list.getAdapter().getView(i, null, list).getTag();
            if (tag instanceof PortfolioTableView && "700".equals(((PortfolioTableView) tag).position.subCode)) row = (PortfolioTableView) tag;
        }
        row.holder.sellButton.performClick();
        TradeTicketFragment[] ticket = new TradeTicketFragment[1];
        assertTrue("no ticket on 0700 to sell", LoggedInStart.idleUntil(15, () -> root.popoverCommon != null
                && root.popoverCommon.contentFragment instanceof TradeTicketFragment && root.popoverCommon.contentFragment.isResumed()
                && (ticket[0] = (TradeTicketFragment) root.popoverCommon.contentFragment).stockInfo != null
                && "700.HK".equals(ticket[0].stockInfo.code) && !ticket[0].buySide));
    }
}
