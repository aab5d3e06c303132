package app.settings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.TabletLogoutTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.config.loader.MessageDialogs;
import app.model2.Shortcut;
import app.ui.bottombar.MenuAction;

/** The settings screen of the app's login screen: its menu rows without the online rows; clear cache empties the broker list, its confirm read in White and Black; demo mode opens only to its password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the confirm's words are checked as drawn
public class LoginSettingsStartTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void clearCacheAndDemoModeFromTheLoginScreen() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        InfobarStartTest.pickWhiteTheme(root);
        root.openSetting(null);
        LoggedInStart.idle(1);
        assertTrue(root.settingsView.menuList.getChildCount() > 3);     // the menu's rows, not one
        assertFalse(root.settingsView.tradeOnlineText.isShown());        // the online rows are the main view's
        assertFalse(root.settingsView.infoOnlineText.isShown());
        root.settingsView.selectItem(MenuAction.ClearCache);
        LoggedInStart.idle(1);
        ClearCacheFragment cache = (ClearCacheFragment) root.settingsView.currentFragment;
        cache.cacheStore.entries.add(new Shortcut("DEMO"));       // a broker list once loaded
        cache.views.label.performClick();
        LoggedInStart.idle(1);
        List<String> faults = TabletLogoutTest.confirmHardToRead(MessageDialogs.alertDialog);   // the confirm's words on its face, in White
        MessageDialogs.alertDialog.positiveButton.performClick();
        assertEquals(0, cache.cacheStore.entries.size());
        InfobarStartTest.pickBlackTheme(root);                   // and in Black
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.ClearCache);
        LoggedInStart.idle(1);
        ((ClearCacheFragment) root.settingsView.currentFragment).views.label.performClick();
        LoggedInStart.idle(1);
        faults.addAll(TabletLogoutTest.confirmHardToRead(MessageDialogs.alertDialog));
        MessageDialogs.alertDialog.negativeButton.performClick();
        assertTrue(String.join("\n", faults), faults.isEmpty());

        root.settingsView.selectItem(MenuAction.DemoMode);
        LoggedInStart.idle(1);
        DemoModeFragment demo = (DemoModeFragment) root.settingsView.currentFragment;
        demo.views.serviceTypeInput.setText("SafeDemo");
        LoggedInStart.idle(1);
        assertEquals(View.VISIBLE, demo.views.autoLoginIcon.getVisibility());
        assertTrue(demo.views.rememberLoginIdIcon.isEnabled());    // the remember-ID switch is editable in SafeDemo only

        demo.views.serviceTypeInput.setText("guess");
        LoggedInStart.idle(1);
        assertEquals(View.INVISIBLE, demo.views.autoLoginIcon.getVisibility());
        assertFalse(demo.views.rememberLoginIdIcon.isEnabled());
    }
}
