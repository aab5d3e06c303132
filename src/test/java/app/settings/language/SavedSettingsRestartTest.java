package app.settings.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltelin.mobilecore.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.language.Language;
import app.field.CardTier;
import app.format.StockHelper;

/** What the app saved when it stopped (remember-ID/password and auto login choices, language, theme) is read back at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class SavedSettingsRestartTest {

    @Test
    public void savedChoicesAreBackAfterARestart() {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        app.session.loggedIn = false;                    // remember ID off
        app.session.altSession = true;                   // remember password on
        app.session.autoLogin = true;                    // auto login on
        StockHelper.setLanguage(Language.SimplifiedChinese, true);
        StockHelper.setTheme(CardTier.White, true);
        app.appInfo.saveState();                         // the app stops

        app.session.loggedIn = true;                     // restart: nothing in memory
        app.session.altSession = false;
        app.session.autoLogin = false;
        StockHelper.setLanguage(Language.English, true);
        StockHelper.setTheme(CardTier.Black, true);
        app.initApp();

        assertFalse(app.session.loggedIn);
        assertTrue(app.session.altSession);
        assertTrue(app.session.autoLogin);
        assertEquals(Language.SimplifiedChinese, app.appState.language);
        assertEquals(CardTier.White, app.appState.theme);
    }
}
