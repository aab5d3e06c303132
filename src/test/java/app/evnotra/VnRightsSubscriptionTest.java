package app.evnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.account.model.ExerciseRecord;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;

/**
 * The VN build's rights subscription list from the app's login: the page asks the gateway for the
 * logged-in client's rights, lists the stub's entitlement with its quantities and price (VN prices
 * are shown in thousands) and takes its overlay down on the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class VnRightsSubscriptionTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void rightsListShowsTheClientsEntitlement() throws Exception {
        RootActivity root = LoggedInStart.login();
        EvnoTraFragment page = MarketSession.host(root, DeepLinkTarget.EvnoTra, ScreenMode.None);
        page.setPendingClose();                       // as the popover's refresh task opens it
        page.onWorkspaceChanged();                    // its container's reload (the page asks it by notifyPageChanged)
        assertTrue("no rights row", LoggedInStart.idleUntil(15, () -> page.visibleItems.size() == 1 && !page.isOverlayShown));
        ExerciseRecord row = (ExerciseRecord) page.visibleItems.get(0);
        assertEquals("C1001", row.firstId);
        assertEquals("VNM", row.stockCode);
        assertEquals(2000L, row.exercisableQty);
        assertEquals(0L, row.exercisedQty);
        assertEquals(10.0, row.price, 1e-9);
    }
}
