/*
 * Logs in through LoggedInStart, opens the root activity's settings screen, then taps language
 * rows on the Language page and checks that the Languages menu label and the header text are
 * redrawn in each chosen language. Rows are found by index in the page's parallel lists:
 * languageKeys gives a language's position and textItems holds the tappable view at that same
 * position.
 */
package app.settings.view;

import static org.junit.Assert.assertEquals;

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

import app.common.language.Language;
import app.ui.bottombar.MenuAction;

/** Settings -> Language of the logged-in app: the settings screen's labels follow the chosen language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LanguageLabelsTest {

    @After
    public void tearDown() {
        // Ends what LoggedInStart.login started, so each test begins from a new login.
        LoggedInStart.stop();
    }

    @Test
    public void settingsLabelsFollowTheChosenLanguage() throws Exception {
        RootActivity root = LoggedInStart.login();
        root.openSetting(null);
        // Lets the work posted by opening the settings screen run before the screen is read.
        LoggedInStart.idle(1);
        SettingsFragment settings = root.settingsView;
        // The index is taken once and reused, so the menu items are expected to keep their order
        // while only their labels change with the language.
        int row = settings.visibleItems.indexOf(MenuAction.Languages);
        assertEquals("語言", settings.visibleLabels.get(row));          // the HK app starts in Traditional Chinese
        assertEquals("設定", settings.menuHeaderText.getText().toString());

        settings.selectItem(MenuAction.Languages);
        LoggedInStart.idle(1);
        // The page that selectItem opened, cast to the language page.
        LanguageSettingFragment page = (LanguageSettingFragment) settings.currentFragment;
        ((TextView) page.textItems.get(page.languageKeys.indexOf(Language.English))).performClick();
        LoggedInStart.idle(1);
        assertEquals("Language", settings.visibleLabels.get(row));
        assertEquals("Settings", settings.menuHeaderText.getText().toString());

        ((TextView) page.textItems.get(page.languageKeys.indexOf(Language.SimplifiedChinese))).performClick();
        LoggedInStart.idle(1);
        assertEquals("语言", settings.visibleLabels.get(row));
        assertEquals("设置", settings.menuHeaderText.getText().toString());
    }
}
