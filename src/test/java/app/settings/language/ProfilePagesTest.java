/*
 * Robolectric tests that host the profile settings pages in a bare FragmentActivity, tap the rows
 * their adapters build, and check the shared AppSettings singleton, the saved UserPrefStore
 * preferences and the row texts that result. Each test builds a new activity through show, which
 * also points AppDelegate's static current and top activity at it and drains the paused main
 * looper so the page's posted work has run. Language and theme are static state that outlives a
 * test, so restore sets them back to English and Black after each test.
 */
package app.settings.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.loader.UserPrefStore;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.DeviceType;
import app.field.SettingsMenuItem;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.StringRes;
import app.ui.ViewIds;

/** The profile page and its pages: the settings list, the up/down colour switch, system info, language and theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfilePagesTest {
    /**
     * The pages write their choices into this singleton, so the assertions read the results here
     * rather than from the views.
     */
    private final AppSettings settings = AppSettings.getInstance();

    /**
     * Adds the page to a newly set-up activity's content view with commitNow so its views exist on
     * return, then idles the main looper; in PAUSED looper mode, messages posted while attaching
     * would otherwise stay queued.
     */
    private <T extends Fragment> T show(T page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the page is added, so any code that reads these static fields while the page
        // attaches sees this activity and not one left from an earlier test.
        AppDelegate.currentActivity = activity;
        AppDelegate.topActivity = activity;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The row of the page's list whose caption is the given text, as the list would show it. */
    private View row(BaseAdapter adapter, ListView list, String caption) {
        // Each position's view is built fresh with no convertView, so the match reflects the
        // adapter's current data; if several rows share the caption, the first one is returned.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A null view, or one without an lbl_Cap child, is skipped rather than failing the
            // search.
            TextView cap = row == null ? null : (TextView) row.findViewById(ViewIds.lbl_Cap);
            if (cap != null && caption.equals(cap.getText().toString()))
                return row;
        }
        // Null when no row matches; callers assert it is non-null or fail with a
        // NullPointerException on click.
        return null;
    }

    /** How many shown TextViews under the view hold the text. */
    private static int shown(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops here and
        // nothing under it is counted.
        if (view.getVisibility() != View.VISIBLE)
            return 0;
        // A match needs the whole text to be equal, so a longer text that only contains it counts
        // 0.
        int n = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        // The ViewGroup check is part of the loop condition, so a leaf runs the loop zero times;
        // e.g. a row with one shown caption and a hidden copy of it gives 1.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            n += shown(((ViewGroup) view).getChildAt(i), text);
        return n;
    }

    @After
    public void restore() {
        StockHelper.setLanguage(Language.English, true);
        StockHelper.setTheme(CardTier.Black, true);
    }

    @Test
    public void upDownRowSwapsTheColoursAndSavesThem() {
        ProfileFragment page = show(new ProfileFragment());
        ListView list = page.views.tableView.viewHolder.listView;
        boolean before = settings.animationsEnabled;
        View upDown = row(page.adapter, list, ValueFormat.getMenuLabel(SettingsMenuItem.UpDown));
        assertNotNull(upDown);
        // The SystemInfo row must also be listed, so the list carries more than the row under
        // test.
        assertNotNull(row(page.adapter, list, ValueFormat.getMenuLabel(SettingsMenuItem.SystemInfo)));

        // The click handler's posted work runs only once the paused looper is idled.
        upDown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, settings.animationsEnabled);
        // The default passed is the old value, so a key that was never written reads back as the
        // old value and fails against the flipped flag.
        assertEquals(settings.animationsEnabled, UserPrefStore.prefs.getBoolean("UpDownColor", before));
        // Fetched again so the value label is built from the adapter's data after the tap, not the
        // view built before it.
        upDown = row(page.adapter, list, ValueFormat.getMenuLabel(SettingsMenuItem.UpDown));
        // The value label reads the green-up string when the flag is true and the red-up string
        // when it is false.
        assertEquals(StockHelper.getResString(settings.animationsEnabled ? StringRes.LBL_UP_GREEN : StringRes.LBL_UP_RED),
                ((TextView) upDown.findViewById(ViewIds.lbl_Val1)).getText().toString());
    }

    @Test
    public void rowsShowTheirCaptionAndValueOnce() {
        ProfileFragment page = show(new ProfileFragment());
        ListView list = page.views.tableView.viewHolder.listView;
        String caption = ValueFormat.getMenuLabel(SettingsMenuItem.UpDown);
        View upDown = row(page.adapter, list, caption);
        // Each caption and value must sit in exactly one shown TextView of its row: 2 would mean a
        // visible duplicate, 0 a hidden or missing label.
        assertEquals(1, shown(upDown, caption));
        assertEquals(1, shown(upDown, StockHelper.getResString(settings.animationsEnabled ? StringRes.LBL_UP_GREEN : StringRes.LBL_UP_RED)));
        View theme = row(page.adapter, list, ValueFormat.getMenuLabel(SettingsMenuItem.Theme));
        assertEquals(1, shown(theme, ValueFormat.getMenuLabel(SettingsMenuItem.Theme)));
        // The Theme row's value is the label of the theme currently held in settings.
        assertEquals(1, shown(theme, ValueFormat.getThemeLabel(settings.theme)));
    }

    /** A DA broker has one account row: a view of the header type is a header wherever the list recycles it. */
    @Test
    public void daBrokerRecyclesHeadersAsHeaders() {
        // Set on the shared session before the page is built, so the page is built for a DA
        // broker; the finally block clears it so later tests see no broker code.
        SessionState.getInstance().brokerCode = BrokerCode.DA;
        try {
            ProfileFragment page = show(new ProfileFragment());
            ListView list = page.views.tableView.viewHolder.listView;
            // Position 0's view is kept to be handed back as a convertView.
            View header = page.adapter.getView(0, null, list);
            // Passes the header view back for each later position of view type 0, as a ListView
            // does when recycling; the test passes when none of these getView calls throws.
            for (int i = 1; i < page.adapter.getCount(); i++)
                if (page.adapter.getItemViewType(i) == 0)
                    page.adapter.getView(i, header, list);
        } finally {
            SessionState.getInstance().brokerCode = null;
        }
    }

    /** With a fingerprint enrolled, the Biometric row is listed, reads Turn on / Turn off per tap, and keeps it at the next start. */
    @Test
    public void biometricRowSwitchesAndIsKeptAtTheNextStart() {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);   // a fingerprint enrolled
        app.session.connStateB = ConnectionState.Connected;     // the trade login is up
        ProfileFragment page = show(new ProfileFragment());
        // The expected value label after each of three taps; the last leaves Turn on, the value
        // the restart must keep.
        for (int label : new int[] {StringRes.LBL_TURN_ON, StringRes.LBL_TURN_OFF, StringRes.LBL_TURN_ON}) {
            // Looked up anew on each pass because row builds new views from the adapter's current
            // data.
            biometricRow(page).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(StockHelper.getResString(label), ((TextView) biometricRow(page).findViewById(ViewIds.lbl_Val1)).getText().toString());
        }
        app.appInfo.saveState();                                 // the app stops, and starts again
        app.session.needBiometric = false;
        app.initApp();
        // A new page built after initApp must again read Turn on, the value after the third tap.
        assertEquals(StockHelper.getResString(StringRes.LBL_TURN_ON), ((TextView) biometricRow(show(new ProfileFragment())).findViewById(ViewIds.lbl_Val1)).getText().toString());
    }

    /**
     * Finds the Biometric row of the page's list and fails the test with a message when it is not
     * listed.
     */
    private View biometricRow(ProfileFragment page) {
        View row = row(page.adapter, page.views.tableView.viewHolder.listView, ValueFormat.getMenuLabel(SettingsMenuItem.Biometric));
        assertNotNull("no Biometric row", row);
        return row;
    }

    @Test
    public void titleShowsWhole() {
        TextView title = show(new ProfileFragment()).views.titleText;
        // Passes when the title has text and its view is at least as tall as its laid-out text, so
        // no line is cut off; the message reports the text and the height in pixels.
        assertTrue("title \"" + title.getText() + "\" " + title.getHeight() + " px high", title.getText().length() > 0 && title.getHeight() >= title.getLayout().getHeight());
    }

    @Test
    public void systemInfoShowsTheDeviceAndFreeServiceWhileOffline() {
        // Written into the shared settings before the page is built, so its first display shows
        // them.
        settings.osVersion = "15";
        settings.detectedSize = DeviceType.Tablet;
        SystemInfoFragment page = show(new SystemInfoFragment());
        assertEquals("15", page.views.osValue.getText().toString());
        assertEquals(StockHelper.getResString(StringRes.LBL_DEVICE_TYPE_TABLET), page.views.deviceValue.getText().toString());
        // Nothing in this test connects, so the service row reads the free mode string.
        assertEquals(StockHelper.getResString(StringRes.LBL_FREE_MODE), page.views.serviceValue.getText().toString());
        valuesBesideCaptions(page.views);
    }

    /** System info's values stand beside their captions; the broker page shows its update date once, beside its caption. */
    private void valuesBesideCaptions(SystemInfoViews v) {
        // A broker page, hosted in its own activity, supplies the fifth caption and value pair.
        app.pelvavio.view.PelvaVioFragment page = new app.pelvavio.view.PelvaVioFragment();
        page.displayMode = app.field.PanelLayout.Drawer;   // as RootActivity hosts it
        app.pelvavio.view.BrokerViewHolder broker = show(page).viewHolder;
        // Of the two update-date values exactly one is shown.
        assertEquals("update dates shown", 1, (broker.modifiedTimeValue.isShown() ? 1 : 0) + (broker.modifiedTimeSnapValue.isShown() ? 1 : 0));
        TextView[][] rows = {{v.serviceLabel, v.serviceValue}, {v.serverNameLabel, v.serverNameValue}, {v.osLabel, v.osValue},
                {v.deviceLabel, v.deviceValue}, {broker.modifiedTimeCaption, broker.modifiedTimeValue}};
        for (TextView[] row : rows) {
            // getLocationInWindow fills x at index 0 and y at index 1; the pair passes when both
            // share y and the value's x is greater, e.g. caption at 10,200 and value at 300,200
            // passes, value at 300,240 fails.
            int[] cap = new int[2], val = new int[2];
            row[0].getLocationInWindow(cap);
            row[1].getLocationInWindow(val);
            assertTrue(row[0].getText() + " at " + cap[0] + "," + cap[1] + ", its value at " + val[0] + "," + val[1], cap[1] == val[1] && val[0] > cap[0]);
        }
    }

    @Test
    public void languageAndThemePagesSwitchAndSaveTheChoice() {
        // Starts from English so that tapping Traditional Chinese is a change.
        StockHelper.setLanguage(Language.English, true);
        LanguageSettingsFragment lang = show(new LanguageSettingsFragment());
        String chinese = ValueFormat.getLanguageLabel(Language.TraditionalChinese);
        row(lang.adapter, lang.titleBar.tableView.viewHolder.listView, chinese).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Language.TraditionalChinese, settings.language);
        // The saved string equals the enum constant's name.
        assertEquals("TraditionalChinese", UserPrefStore.prefs.getString("CurrLanguage", null));

        // A second page in a new activity; the theme choice is saved the same way, under
        // CurrTheme.
        ThemeFragment theme = show(new ThemeFragment());
        row(theme.adapter, theme.views.tableView.viewHolder.listView, ValueFormat.getThemeLabel(CardTier.White)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CardTier.White, settings.theme);
        assertEquals("White", UserPrefStore.prefs.getString("CurrTheme", null));
    }
}
