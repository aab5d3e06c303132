package app.market;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import app.common.stock.LoginType;
import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.trade.sync.NetworkManager;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.Ports;
import stubs.StubServers;
import stubs.data.StubData;

/**
 * Test support for the market pages: the app started through its launcher against the stubs
 * (LoggedInStart.loginScreen, which downloads the server configuration), its info stream logged in
 * as the app's InfoStreamConnectTask does it; pages are made by the workspace and hosted in the
 * root activity. Run under the stubs lock; call LoggedInStart.stop() after.
 */
public final class MarketSession {
    private MarketSession() {
    }

    public static RootActivity start() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        NetworkManager network = ((AppDelegate) RuntimeEnvironment.getApplication()).uiNavigator;
        network.listener = (status, message, detail) -> { }; // the login screen stays; only the stream is wanted
        network.urls.newsHost = Ports.HOST;
        network.urls.quotePort = Ports.QUOTE_STREAM;
        network.setupInfoStream();
        network.connStatus.connStateD = ConnectionState.Send;
        if (!network.infoStream.login(LoginType.Password, LoggedInStart.USER, LoggedInStart.PASSWORD, "test/1.0", null)
                || !LoggedInStart.idleUntil(15, () -> network.connStatus.connStateD == ConnectionState.Connected))
            throw new AssertionError("info stream not logged in: " + network.connStatus.connStateD);
        return root;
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
