package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.field.ConnectionState;

/** The logged-in app's info stream after a drop: the app's reconnect logs in again on the login's session id. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InfoReconnectTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void droppedInfoStreamLogsInAgainOnTheSession() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // the device's network, which Android reports to the app's network callback (Robolectric leaves it to the test):
        // a drop on the same network is a lost connection, not a network change that ends the session
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            callback.onAvailable(cm.getActiveNetwork());
        LoggedInStart.login(root);
        assertEquals(ConnectionState.Connected, app.session.connStateD);
        String session = app.uiNavigator.infoStream.password;                 // the info session of the login's reply
        // the network drops it: its socket closes under the reader (closeSocket also clears the field, and a reader
        // between two packets then ends its loop without reporting the drop)
        app.uiNavigator.infoStream.connection.socket.close();
        assertTrue("drop not seen", LoggedInStart.idleUntil(20, () -> app.session.connStateD != ConnectionState.Connected));
        assertTrue("no reconnect: " + app.session.connStateD, LoggedInStart.idleUntil(30, () -> app.session.connStateD == ConnectionState.Connected));
        // a new login: the stream took the trade session's id (the stub takes no other) and holds a new info session
        assertNotEquals(session, app.uiNavigator.infoStream.password);
    }
}
