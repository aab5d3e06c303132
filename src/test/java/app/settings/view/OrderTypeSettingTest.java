/*
 * Logs in, opens the Order Type page from the root's settings screen, and checks both the labels
 * it lists and the order type the session holds as its default. textViews and notationViews are
 * parallel lists: index i holds an order type's tappable label and its marker, and a tap moves the
 * visible marker from the old index to the new one.
 */
package app.settings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.ui.bottombar.MenuAction;

/** Settings -> Order Type of the logged-in app lists the order types the trade login offered; a tap makes one the default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderTypeSettingTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void orderTypesOfTheLoginAreListedAndTheChosenOneKept() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        root.openSetting(null);
        LoggedInStart.idle(1);
        // The static main menu list must contain Order Type before the test selects it.
        assertTrue(SettingsFragment.mainMenuItems.contains(MenuAction.OrderType));
        root.settingsView.selectItem(MenuAction.OrderType);
        LoggedInStart.idle(1);
        OrderTypeFragment page = (OrderTypeFragment) root.settingsView.currentFragment;

        List<String> labels = new ArrayList<>();
        // Collects the labels in list order, so the comparison below also checks their order.
        for (View v : page.textViews)
            labels.add(((TextView) v).getText().toString());
        assertEquals(List.of("限價盤", "增強限價盤", "競價限價盤"), labels);    // the app's language at start (HK: Chinese)
        assertEquals("04", app.session.orderType);                              // the first offered is the default
        assertEquals(View.VISIBLE, page.notationViews.get(0).getVisibility());

        // Tapping the second label must set the session's order type to "02", show its marker and
        // hide the first one's.
        page.textViews.get(1).performClick();
        LoggedInStart.idle(1);
        assertEquals("02", app.session.orderType);
        assertEquals(View.VISIBLE, page.notationViews.get(1).getVisibility());
        assertNotEquals(View.VISIBLE, page.notationViews.get(0).getVisibility());
    }
}
