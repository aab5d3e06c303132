/*
 * Logs in through LoggedInStart and waits for the futures session to connect and list futures
 * accounts. It then switches to a futures account through the account popup and checks that the
 * previous equity account is kept. Finally it resets the futures gateway and checks that the
 * dropped controller's thread and timer have ended. @After stops the stubs that the login started.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.field.ConnectionState;

/** After the app's login the futures (G2FF) session logs in, and the account switch reaches its accounts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FuturesLoginTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void futuresSessionLogsInAndTheAccountSwitchTakesAFuturesAccount() throws Exception {
        RootActivity root = LoggedInStart.login();
        SessionState session = ((AppDelegate) RuntimeEnvironment.getApplication()).session;
        // Both conditions must hold together within 30 s; the message carries the last state seen.
        assertTrue("G2FF " + session.connStateC + ", futures accounts " + session.clientFuturesGroups,
                LoggedInStart.idleUntil(30, () -> session.connStateC == ConnectionState.Connected && !session.clientFuturesGroups.isEmpty()));

        // the account bar opens the dual list with the equity accounts then the futures ones
        root.viewHolder.bottomBar.performClick();
        LoggedInStart.idle(1);
        app.infobar.DualListPanel panel = root.accountPopup;
        // indexOf gives -1 for a missing account, which fails the check below. Futures accounts
        // follow every equity account, so with 2 equity accounts the first futures one sits at
        // index 2 or later.
        int futures = panel.leftItems.indexOf(session.clientFuturesGroups.get(0));
        assertTrue(panel.leftItems + " holds " + session.clientGroups + " and " + session.clientFuturesGroups,
                panel.leftItems.containsAll(session.clientGroups) && futures >= session.clientGroups.size());
        panel.onLeftItemSelected(futures);
        panel.onConfirmClick(null);
        LoggedInStart.idle(1);
        assertEquals(session.clientFuturesGroups.get(0), session.clientId);
        assertTrue("the equity account is kept to switch back to", session.clientGroups.contains(session.lastClientId));

        // the futures session's reset drops its controller, and the controller's timeout timer and receive thread end
        app.trade.sync.NetworkManager network = ((AppDelegate) RuntimeEnvironment.getApplication()).uiNavigator;
        // The controller is captured before the reset, because the reset drops the manager's
        // reference to it.
        app.g2ff.ctrl.GatewayController dropped = network.g2ffStream;
        network.resetG2ff(true);
        // join waits at most 5 s, so a thread that never ends fails the assertion instead of
        // hanging the test.
        dropped.receiveThread.join(5000);
        assertFalse("the dropped controller's receive thread still runs", dropped.receiveThread.isAlive());
        // Timer.schedule throws IllegalStateException once the timer is cancelled or its thread
        // has ended, which proves the heartbeat timer is gone.
        assertThrows(IllegalStateException.class, () -> dropped.heartbeatTimer.schedule(new java.util.TimerTask() {
            public void run() {}
        }, 0L));
    }
}
