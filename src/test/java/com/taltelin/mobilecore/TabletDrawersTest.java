package com.taltelin.mobilecore;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.order.ui.OrderBookFragment;
import app.stock.holdings.StockHoldingFragment;

/** The tablet workspace's drawers after the UI login: the bottom bar opens the order book and the account's holdings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the rows' borders (CustTextView) may lie off the 1x1 canvas, which the legacy canvas can't fill
@Config(qualifiers = "sw720dp-land")
public class TabletDrawersTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void bottomBarOpensTheOrderBookAndHoldingsDrawers() throws Exception {
        RootActivity root = LoggedInStart.login();
        OrderBookFragment book = root.orderbookView;
        root.bottomView.orderBookButton.performClick();
        assertTrue("no order book drawer", LoggedInStart.idleUntil(30, () -> drawn(root) && root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel)
                && book.getView() != null && book.getView().isShown()));
        root.bottomView.orderBookButton.performClick();                                   // closes it again
        assertTrue("order book drawer left open", LoggedInStart.idleUntil(30, () -> drawn(root) && !root.viewHolder.drawer.isDrawerVisible(root.viewHolder.rightPanel)));

        StockHoldingFragment holdings = root.stockHoldingView;
        root.bottomView.stockHoldButton.performClick();
        // the drawer's opening starts the holdings page on the account in use
        String account = ((AppDelegate) RuntimeEnvironment.getApplication()).session.clientId;
        assertTrue("no holdings drawer on " + account, LoggedInStart.idleUntil(30, () -> drawn(root) && root.viewHolder.drawer.isDrawerOpen(root.viewHolder.bottomPanel)
                && holdings.getView().isShown() && holdings.isPendingClose && account.equals(holdings.pendingCode)));
    }

    /** Draws the window as the device's next frame does, which moves the drawer's slide on (true). */
    private static boolean drawn(RootActivity root) {
        root.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return true;
    }
}
