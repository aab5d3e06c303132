package app.norsalio;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The VN build's phone cell after the app's login: its account bar's select-account view (shown for
 * a client of more than one account), tapped, shows the account choice with the client's accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)     // the picker's button words are measured as drawn (legacy mode gives a 6px text a 35px line)
public class VnSelectAccountTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void theSelectAccountViewShowsTheAccountChoice() throws Exception {
        RootActivity root = LoggedInStart.login();
        View select = root.getCurrentLayout().cellAt(0).selectAccount;
        assertTrue("no select-account view", LoggedInStart.idleUntil(10, () -> select.isShown()));
        select.performClick();
        assertTrue("no account choice", LoggedInStart.idleUntil(10, () -> root.popoverCommon != null && root.accountPopup != null
                && root.accountPopup.isShown() && root.accountPopup.views.leftList.getChildCount() > 0));
    }
}
