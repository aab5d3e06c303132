package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.config.loader.MessageDialogs;
import app.field.AppScreen;
import app.field.ConnectionState;
import app.format.StockHelper;
import app.norsalio.NorsaLioHost;
import app.ui.StringRes;
import app.ui.bottombar.WatchlistFragment;

/** The start as the user meets it: launcher, login screen, the stub account typed in, the main view with the default layout's cells. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginStartTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void loginShowsTheDefaultLayoutsCells() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        assertEquals(AppScreen.MainView, app.appState.screen);
        assertEquals(ConnectionState.Connected, app.session.connStateA);   // the G2 trade login
        assertEquals(ConnectionState.Connected, app.session.connStateD);   // the info login on the trade session
        assertEquals("C1001", app.session.clientId);                       // the login reply's client, for the orders
        NorsaLioHost layout = root.getCurrentLayout();
        assertNotNull("no current layout", layout);
        assertTrue("layout without cells", layout.cellCount() > 0);
        ArrayList<WatchlistFragment> pages = layout.collectCurrentWorkspaces();
        assertTrue("no cell page shown: " + pages, pages.stream().anyMatch(p -> p.getView() != null && p.getView().isShown()));
        // the start's configs came without the retry counter's alert
        String config = StockHelper.getResString(StringRes.MSG_SERVER_CONFIG_ERROR);
        assertFalse("server config error shown", MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.message.contains(config));
    }
}
