package app.trade;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

import app.config.PortfolioCache;
import app.g2ff.core.ConnState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.trade.sync.NetworkManager;
import app.ui.bottombar.WatchlistFragment;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.StubServers;

/**
 * Test support for the trading screens: the app logged in as the stub's demo account (C1001) from its
 * own login form (LoggedInStart), which opens the G2 trade session and its stream, and pages made by
 * the app's WorkspaceController and shown in the root activity.
 */
public final class TradeSession {
    public StubServers servers;
    public final AppDelegate delegate = (AppDelegate) RuntimeEnvironment.getApplication();
    public final NetworkManager network = delegate.uiNavigator;
    public RootActivity root;

    public TradeSession start() throws Exception {
        PortfolioCache.getInstance().clearAll();
        root = LoggedInStart.login();                 // the app's own login opens the G2 session and its stream
        java.lang.reflect.Field running = LoggedInStart.class.getDeclaredField("servers");   // as ChangePasswordStartTest reads it
        running.setAccessible(true);
        servers = (StubServers) running.get(null);
        assertNotNull("no G2 stream", await(() -> network.g2Stream.streamState == ConnState.Connected));   // pushes go to an open stream only
        StockHelper.selectSymbol("C1001");            // as the account picker selects it
        return this;
    }

    public void stop() {
        delegate.eventBus.worker.interrupt();   // this app's message thread ends with it (the next test's app has its own)
        network.g2Stream.disconnect();
        LoggedInStart.stop();
    }

    /** Makes the target's page as the app does and shows it in the root activity. */
    public <T extends WatchlistFragment> T show(DeepLinkTarget target, ScreenMode mode) throws InterruptedException {
        @SuppressWarnings("unchecked")
        T page = (T) delegate.themeManager.createPage(target, mode, true);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull("page not shown", await(page::isResumed));
        return page;
    }

    /** The request a new order goes with, carrying the order's fields as TradeTicketFragment fills it (its reply stores the order with them). */
    public static app.cache.request.DetailRequest orderRequest(String account, app.model.detail.Book order) {
        app.cache.request.DetailRequest request = new app.cache.request.DetailRequest(account);
        request.exchange = order.exchange;
        request.symbol = order.stockCode;
        request.isBuy = order.isBuy;
        request.price = order.price;
        request.quantity = order.quantity;
        return request;
    }

    /** Lets the main looper run until probe gives a value (bounded: 25 s). */
    public static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        return null;
    }
}
