package app.settings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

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
import app.config.loader.UserPrefStore;
import app.field.CardTier;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.bottombar.MenuAction;

/** The logged-in app's settings screen: the theme rows recolour the root; the trade user info shows the login's account and service, its rows as the code shows them and the PIN period picked, which the store saves; both user info pages the login id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsStartTest {

    @After
    public void tearDown() {
        StockHelper.setTheme(CardTier.Black, true);
        LoggedInStart.stop();
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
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
        // the code's show/hide applies (HK: no account picker, no PIN rows on this login); one row per item
        assertEquals(View.INVISIBLE, info.views.accountIdImage.getVisibility());
        assertEquals(View.INVISIBLE, info.views.pinPeriodCaption.getVisibility());
        assertEquals("Remember login ID", info.views.rememberLoginIdCaption.getText().toString());
        assertEquals(top(info.views.rememberPasswordCaption), top(info.views.rememberPasswordImage));
        assertEquals(top(info.views.screenOnCaption), top(info.views.screenOnImage));
        assertTrue(top(info.views.screenOnCaption) > top(info.views.rememberPasswordCaption));
        // the PIN period picked shows on the page
        info.views.pinPeriodImage.performClick();
        LoggedInStart.idle(1);
        TextView fifteenMinutes = null;
        for (TextView row : ((PeriodSettingFragment) root.settingsView.currentFragment).periodTexts)
            if ("15 Minutes".equals(row.getText().toString()))
                fifteenMinutes = row;
        fifteenMinutes.performClick();
        LoggedInStart.idle(1);
        info = (UserInfoSettingsFragment) root.settingsView.currentFragment;
        assertEquals("15 Minutes", info.views.pinPeriodValue.getText().toString());
        assertEquals(900L, UserPrefStore.prefs.getLong("TradePwdExpiry", 0));   // what the store saves and restores
        root.settingsView.selectItem(MenuAction.UserInfo);
        LoggedInStart.idle(1);
        assertEquals(LoggedInStart.USER, ((UserInfoFragment) root.settingsView.currentFragment).views.userIdValue.getText().toString());
    }
}
