package app.caldalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Rect;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.PagesFitTest;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.workspace.trade.caldalio.CaldaLioDetailsDataView;

import app.account.model.PositionDetail;
import app.caldalio.ui.CaldaLioFragment;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.market.MarketSession;

/**
 * The VN build's auto portfolio from the VN client's login (acbs, its values in dong): the page asks the gateway for the logged-in
 * client's portfolio and shows its totals and one row a holding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a cut value shows as ellipsized
public class VnAutoPortfolioTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void autoPortfolioListsTheClientsHoldings() throws Exception {
        RootActivity root = LoggedInStart.login(LoggedInStart.loginScreen(), "acbs", "acbs789");
        CaldaLioFragment page = MarketSession.host(root, DeepLinkTarget.CaldaLio, ScreenMode.None);
        page.setPendingClose();                       // as the popover's refresh task opens it
        page.onWorkspaceChanged();                    // its container's reload (the page asks it by notifyPageChanged)
        assertTrue("no portfolio", LoggedInStart.idleUntil(15, () -> page.positions.size() == 1 && page.summary != null && !page.isOverlayShown));
        List<String> codes = new ArrayList<>();
        for (PositionDetail p : page.positions) {
            assertEquals("C1007", p.code);
            codes.add(p.board + ":" + p.availQty);
        }
        codes.sort(null);
        assertEquals("[VNM:1000]", codes.toString());
        String vnm = StockHelper.formatSymbol("VNM", Exchange.None, QuoteDelayMode.Realtime);  // the holding's quote is followed, not the client's code
        assertTrue("quotes followed: " + page.stockCodes, page.stockCodes.contains(vnm) && !page.stockCodes.contains("C1007"));
        assertEquals(500000000.0, page.summary.totalCashBal, 1e-6);
        totalsFollowTheRows(page);
        detailsShowTheRowsLines(page);
    }

    /** A row tapped opens its details: its Unrealized pl % and Weight lines, caption and value, each high and inside the popover; each value whole, across inside it. */
    private static void detailsShowTheRowsLines(CaldaLioFragment page) throws Exception {
        page.onCellTouched(page.getView(), 0, 0, DataKey.BtnDetail, 0);
        assertTrue("no details", LoggedInStart.idleUntil(15, () -> page.popover.contentFragment == page.detailFragment && page.detailFragment.isResumed()));
        LoggedInStart.idle(1);
        CaldaLioDetailsDataView lines = page.detailFragment.viewHolder.dataView;
        Rect box = new Rect();
        assertTrue("details not shown", page.detailFragment.getView().getGlobalVisibleRect(box));
        for (int line : new int[] {7, 8}) {                                   // rows 6 and 7, as PairView keys their views
            for (TextView v : new TextView[] {lines.labelViews.get(line), lines.valueViews.get(line)}) {
                Rect r = new Rect();
                String at = v.getText() + " " + v.getHeight() + "px in " + box;
                assertTrue(at, v.getText().length() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r) && box.contains(r));
            }
        }
        for (TextView v : lines.valueViews.values()) {
            int[] x = new int[2];
            v.getLocationInWindow(x);
            String at = v.getText() + " " + v.getWidth() + "px at " + x[0] + " in " + box;
            assertTrue(at, v.getLayout().getEllipsisCount(0) == 0 && !PagesFitTest.cut(v) && x[0] >= box.left && x[0] + v.getWidth() <= box.right);
        }
    }

    /** The totals as the rows hold them: Total unrealized pl their sum, the account's starting date, each row's P&L % and weight (together 100%). */
    private static void totalsFollowTheRows(CaldaLioFragment page) {
        double pl = 0, weight = 0;
        for (PositionDetail p : page.positions) {
            pl += p.unrealizedPL;
            weight += p.weight;
            assertFalse("no unrealized pl %", Double.isNaN(p.unrealizedPLPct));
        }
        assertEquals(pl, page.summary.totalUnrealizedPL, 0.01);
        assertEquals(100, weight, 0.1);
        assertFalse(page.rowViews.startingDateLabel.getText().toString(), page.rowViews.startingDateLabel.getText().toString().endsWith("1970"));
    }
}
