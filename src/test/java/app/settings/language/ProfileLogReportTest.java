package app.settings.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.logging.AppenderRegistry;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.SettingsMenuItem;
import app.format.ValueFormat;
import app.settings.view.ThemeSettingFragment;
import app.ui.ViewIds;
import app.ui.bottombar.MenuAction;

/**
 * The profile page after the login: the Report row hands the app's log files, each as a gzip copy behind the "AFE"
 * header, to an e-mail chooser whose subject names the app, the client and the account; the System info row opens its page.
 * The settings' System info page: its buttons' words read as drawn in Black, White and Black again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the System info buttons' words are checked as drawn
public class ProfileLogReportTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void reportRowMailsTheLogs() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // no page of the first commit opens the profile page (DeepLinkTarget.UserProfile): made as the controller makes pages
        ProfileFragment page = (ProfileFragment) app.themeManager.createPage(DeepLinkTarget.UserProfile, ScreenMode.None, false);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LoggedInStart.idle(1);
        row(page, SettingsMenuItem.Report).performClick();

        Intent chooser = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.startsWith("[" + app.appState.appName + "][1.0(1)-A]["
                + app.session.clientId + "] log:"));
        ArrayList<Uri> logs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertFalse(logs.isEmpty());
        String name = logs.get(0).getLastPathSegment();
        assertTrue(name, name.endsWith("_XYZ"));
        File log = null;
        for (Object f : AppenderRegistry.getLogFiles())
            if (name.equals(((File) f).getName() + "_XYZ"))
                log = (File) f;
        try (InputStream in = new FileInputStream(new File(log.getParent(), name))) {
            byte[] head = in.readNBytes(5);
            assertEquals("AFE", new String(head, 0, 3));
            assertEquals(0x1f, head[3] & 0xff);          // the gzip stream follows
            assertEquals(0x8b, head[4] & 0xff);
        }

        // the System info row opens that page in the root's overlay, with the info login's package as the service (the stub's 444)
        row(page, SettingsMenuItem.SystemInfo).performClick();
        assertTrue("no system info page", LoggedInStart.idleUntil(10, () -> page.overlayFragment instanceof SystemInfoFragment
                && page.overlayFragment.isAdded() && root.findViewById(ViewIds.frame_Overlay).isShown()));
        assertTrue(LoggedInStart.idleUntil(5, () -> ValueFormat.getComboStrategyName(444)
                .equals(((SystemInfoFragment) page.overlayFragment).views.serviceValue.getText().toString())));
        root.closeAllPopups(false, true);
        systemInfoButtonsRead(root, false);
    }

    /** Settings, Theme: Black, White, Black again, each time then System info: its buttons' words (Report; VN, VnClientInfoTest: Sync orderbook) read as drawn. */
    public static void systemInfoButtonsRead(RootActivity root, boolean vn) throws Exception {
        List<String> faults = new ArrayList<>();
        root.openSetting(null);
        LoggedInStart.idle(1);
        for (String theme : new String[] {"Black", "White", "Black after White"}) {
            root.settingsView.selectItem(MenuAction.Theme);
            LoggedInStart.idle(1);
            ThemeSettingFragment pick = (ThemeSettingFragment) root.settingsView.currentFragment;
            (theme.equals("White") ? pick.whiteThemeText : pick.blackThemeText).performClick();
            LoggedInStart.idle(1);
            root.settingsView.selectItem(MenuAction.SystemInfo);
            LoggedInStart.idle(2);
            app.settings.view.SystemInfoFragment info = (app.settings.view.SystemInfoFragment) root.settingsView.currentFragment;
            assertTrue("Report hidden", info.reportButton.isShown() && info.reportButton.getText().length() > 0);
            assertEquals("Sync orderbook shown", vn, info.syncOrderBookButton.isShown());
            List<TextView> words = new ArrayList<>(List.of(info.reportButton));
            if (vn)
                words.add(info.syncOrderBookButton);
            InfobarStartTest.drawnHardToRead(words).forEach(f -> faults.add(theme + ": " + f));
        }
        root.closeAllPopups(false, true);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The page's row whose caption is the item's label. */
    private static View row(ProfileFragment page, SettingsMenuItem item) {
        ListView list = page.views.tableView.viewHolder.listView;
        for (int i = 0; i < page.adapter.getCount(); i++) {
            View row = page.adapter.getView(i, null, list);
            TextView cap = (TextView) row.findViewById(ViewIds.lbl_Cap);
            if (cap != null && ValueFormat.getMenuLabel(item).equals(cap.getText().toString()))
                return row;
        }
        throw new AssertionError("no row " + item);
    }
}
