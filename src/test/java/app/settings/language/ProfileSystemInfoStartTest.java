package app.settings.language;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.SettingsMenuItem;
import app.format.ValueFormat;
import app.ui.ViewIds;

/** The profile page after the login: its System info row opens that page in the root's overlay, with the info login's service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileSystemInfoStartTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void systemInfoRowOpensItsPageInTheOverlay() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // no page of the first commit opens the profile page (DeepLinkTarget.UserProfile): made as the controller makes pages
        ProfileFragment page = (ProfileFragment) app.themeManager.createPage(DeepLinkTarget.UserProfile, ScreenMode.None, false);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LoggedInStart.idle(1);
        ListView list = page.views.tableView.viewHolder.listView;
        View systemInfo = null;
        for (int i = 0; i < page.adapter.getCount() && systemInfo == null; i++) {
            View row = page.adapter.getView(i, null, list);
            TextView cap = (TextView) row.findViewById(ViewIds.lbl_Cap);
            if (cap != null && ValueFormat.getMenuLabel(SettingsMenuItem.SystemInfo).equals(cap.getText().toString()))
                systemInfo = row;
        }
        assertNotNull(systemInfo);
        systemInfo.performClick();

        assertTrue("no system info page", LoggedInStart.idleUntil(10, () -> page.overlayFragment instanceof SystemInfoFragment
                && page.overlayFragment.isAdded() && root.findViewById(ViewIds.frame_Overlay).isShown()));
        // the info login's package is the service shown (the stub's 444)
        assertTrue(LoggedInStart.idleUntil(5, () -> ValueFormat.getComboStrategyName(444)
                .equals(((SystemInfoFragment) page.overlayFragment).views.serviceValue.getText().toString())));
    }
}
