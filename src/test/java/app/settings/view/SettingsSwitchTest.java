/*
 * Robolectric tests that host single settings pages in a bare FragmentActivity and check what a
 * tap or an entry does to the shared AppSettings and SessionState singletons, the page's stores
 * and its visible markers. show builds a new activity for each page, points AppDelegate's static
 * activity fields at it and idles the paused main looper. Language and theme are static state, so
 * restore puts them back to English and Black after each test.
 */
package app.settings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import app.config.loader.MessageDialogs;

import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.field.SafetyLevel;
import app.format.StockHelper;
import app.model2.Shortcut;
import app.ui.ThemeKey;

/** The settings pages: a tap switches the app's language, colours or default order type; demo mode and clear cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsSwitchTest {
    private final AppSettings settings = AppSettings.getInstance();

    /**
     * commitNow makes the page's views exist on return, and idling runs the work the page posted
     * while attaching.
     */
    private <T extends Fragment> T show(T page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppDelegate.currentActivity = activity;
        AppDelegate.topActivity = activity;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @After
    public void restore() {
        StockHelper.setLanguage(Language.English, true);
        StockHelper.setTheme(CardTier.Black, true);
    }

    @Test
    public void tappingALanguageSwitchesTheLocaleAndMovesTheMarker() {
        StockHelper.setLanguage(Language.English, true);
        LanguageSettingFragment page = show(new LanguageSettingFragment());
        // languageKeys and notationItems are parallel to textItems, so one index picks the
        // language, its tappable text and its marker.
        int chinese = page.languageKeys.indexOf(Language.TraditionalChinese);
        int english = page.languageKeys.indexOf(Language.English);
        ((TextView) page.textItems.get(chinese)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Language.TraditionalChinese, settings.language);
        // Choosing the language also sets the settings locale to the matching java.util.Locale
        // constant.
        assertEquals(Locale.TRADITIONAL_CHINESE, settings.locale);
        assertEquals(View.VISIBLE, ((View) page.notationItems.get(chinese)).getVisibility());
        assertNotEquals(View.VISIBLE, ((View) page.notationItems.get(english)).getVisibility());
    }

    @Test
    public void tappingWhiteChangesTheThemeColours() {
        StockHelper.setTheme(CardTier.Black, true);
        // Root background colour under Black, read before the switch to compare against
        // afterwards.
        int black = StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_ROOT);
        ThemeSettingFragment page = show(new ThemeSettingFragment());
        page.whiteThemeText.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CardTier.White, settings.theme);
        // Only a change is checked, not a particular White colour.
        assertNotEquals(black, StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_ROOT));
        assertEquals(View.VISIBLE, page.whiteIndicator.getVisibility());
        assertNotEquals(View.VISIBLE, page.blackIndicator.getVisibility());
    }

    @Test
    public void tappingAnOrderTypeMakesItTheDefault() {
        SessionState session = SessionState.getInstance();
        // The test taps index 1 and expects "02", so the page lists these codes in the order they
        // are added here.
        session.supportOrderTypes.add("04");              // as the trade login lists them
        session.supportOrderTypes.add("02");
        // Starts with "04" as the default so that the tap is a change.
        session.setOrderType("04");
        OrderTypeFragment page = show(new OrderTypeFragment());
        page.textViews.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("02", session.orderType);
        assertEquals(View.VISIBLE, page.notationViews.get(1).getVisibility());
        assertNotEquals(View.VISIBLE, page.notationViews.get(0).getVisibility());
    }

    @Test
    public void demoModeOpensOnlyToItsPassword() {
        DemoModeFragment page = show(new DemoModeFragment());
        page.views.serviceTypeInput.setText("Safe");
        // No looper idle follows setText, so the page must update the safety level and saved code
        // at once, inside the text change.
        assertEquals(SafetyLevel.Safe, settings.safetyLevel);
        assertEquals("Safe", page.store.safeCode);

        // Any other text sets the level to None and clears the saved code to an empty string.
        page.views.serviceTypeInput.setText("guess");
        assertEquals(SafetyLevel.None, settings.safetyLevel);
        assertEquals("", page.store.safeCode);

        page.views.userIdInput.setText("127.0.0.1");
        page.views.userIdInput.onEditorAction(EditorInfo.IME_ACTION_GO);   // the keyboard's Go key sends no key event
        // The host is read from the page's manager after the Go action.
        assertEquals("127.0.0.1", page.manager.proxyHost);
    }

    @Test
    public void clearCacheEmptiesTheBrokerListOnlyWhenConfirmed() {
        ClearCacheFragment page = show(new ClearCacheFragment());
        page.cacheStore.entries.add(new Shortcut("DEMO"));
        page.views.label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is reached through MessageDialogs.alertDialog; its negative button
        // must leave the one entry in place.
        MessageDialogs.alertDialog.negativeButton.performClick();
        assertEquals(1, page.cacheStore.entries.size());

        page.views.label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must empty the list.
        MessageDialogs.alertDialog.positiveButton.performClick();
        assertEquals(0, page.cacheStore.entries.size());
    }
}
