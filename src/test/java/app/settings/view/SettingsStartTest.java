package app.settings.view;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.field.CardTier;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.bottombar.MenuAction;

/** The logged-in app's settings screen: the theme rows recolour the root; the trade user info shows the login's account and service; both user info pages the login id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsStartTest {

    @After
    public void tearDown() {
        StockHelper.setTheme(CardTier.Black, true);
        LoggedInStart.stop();
    }

    private static int rootColour(RootActivity root) {
        return ((ColorDrawable) root.viewHolder.drawer.getBackground()).getColor();
    }

    @Test
    public void themeAndTradeUserInfoFromTheSettingsScreen() throws Exception {
        RootActivity root = LoggedInStart.login();          // the app starts in White (no saved theme, not a DA broker)
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.Theme);
        LoggedInStart.idle(1);
        ThemeSettingFragment theme = (ThemeSettingFragment) root.settingsView.currentFragment;
        theme.blackThemeText.performClick();
        LoggedInStart.idle(1);
        assertEquals(0xFF2B2A10, rootColour(root));           // AppThemeBlack's BGCOLOR_VIEW_ROOT
        theme.whiteThemeText.performClick();
        LoggedInStart.idle(1);
        assertEquals(0xFFEBEAD0, rootColour(root));           // AppThemeWhite's

        root.settingsView.selectItem(MenuAction.TradeUserInfo);
        LoggedInStart.idle(1);
        UserInfoSettingsFragment info = (UserInfoSettingsFragment) root.settingsView.currentFragment;
        SessionState session = SessionState.getInstance();
        assertEquals(session.clientId, info.views.accountIdValue.getText().toString());
        assertEquals(ValueFormat.getComboStrategyName(444), info.views.serviceTypeValue.getText().toString());
        assertEquals(LoggedInStart.USER, info.views.userIdValue.getText().toString());   // the login id the user typed
        root.settingsView.selectItem(MenuAction.UserInfo);
        LoggedInStart.idle(1);
        assertEquals(LoggedInStart.USER, ((UserInfoFragment) root.settingsView.currentFragment).views.userIdValue.getText().toString());
    }
}
