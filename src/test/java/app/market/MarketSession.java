package app.market;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.StubServers;
import stubs.data.StubData;

/**
 * Test support for the market pages: the app logged in from its own login screen against the stubs
 * (LoggedInStart.login), its info stream up; pages are made by the workspace and hosted in the root
 * activity. Run under the stubs lock; call stop() after.
 */
public final class MarketSession {
    private MarketSession() {
    }

    public static RootActivity start() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        if (!LoggedInStart.idleUntil(15, () -> app.session.connStateD == ConnectionState.Connected))
            throw new AssertionError("info stream not up: " + app.session.connStateD);
        return root;
    }

    public static void stop() {
        LoggedInStart.stop();
    }

    /** The running stubs' data (LoggedInStart keeps the servers to itself). */
    public static StubData data() throws ReflectiveOperationException {
        java.lang.reflect.Field servers = LoggedInStart.class.getDeclaredField("servers");
        servers.setAccessible(true);
        return ((StubServers) servers.get(null)).data;
    }

    /** The workspace's page of the target, numbered so that its replies reach it, shown in the root activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T host(RootActivity root, DeepLinkTarget target, ScreenMode mode) {
        Fragment page = ((AppDelegate) RuntimeEnvironment.getApplication()).themeManager.createPage(target, mode, true);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (T) page;
    }
}
