package app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.stock.ConnState;
import app.common.stock.LoginType;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.trade.sync.NetworkManager;
import app.ui.BaseApplication;
import stubs.Ports;
import stubs.StubServers;
import stubs.data.StubData;

/**
 * The HK quote page asks the info stream for a symbol through the workspace; the replacement quote
 * server's snapshot binds the page's quote (while the stream is up the page keeps a copy of it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class QuoteHKStreamTest {

    private static boolean waitFor(BooleanSupplier done, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
        return true;
    }

    /** The page shows the server's current last, change, percent change, bid and ask (all move together). */
    private static boolean shows(QuoteHKFragment page, StubData data, StubData.Instrument i) {
        double last, prev, bid, ask;
        synchronized (data) { last = i.last; prev = i.prevClose; bid = i.bid(); ask = i.ask(); }
        var v = page.views.priceChgView.viewHolder;
        return String.format(Locale.US, "%.2f", last).equals(v.lastView.getText().toString())
                && String.format(Locale.US, "%+.2f", last - prev).equals(v.changeView.getText().toString())
                && String.format(Locale.US, "%+.2f%%", (last - prev) * 100 / prev).equals(v.percentView.getText().toString())
                && number(page.views.valBid) == bid && number(page.views.valAsk) == ask;
    }

    private static double number(android.widget.TextView view) {
        try { return Double.parseDouble(view.getText().toString().replace(",", "")); } catch (NumberFormatException e) { return Double.NaN; }
    }

    @Test
    public void snapshotBindsThePageAndUpdatesFollow() throws Exception {
        StubServers servers = new StubServers();
        servers.start();
        NetworkManager network = null;
        try {
            Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create();
            BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
            network = application.uiNavigator;
            network.listener = (status, message, detail) -> { };
            network.urls.newsHost = Ports.HOST;
            network.urls.quotePort = Ports.QUOTE_STREAM;
            network.setupInfoStream();
            network.connStatus.connStateD = app.field.ConnectionState.Send; // as InfoStreamConnectTask sets it before the login
            assertTrue(network.infoStream.login(LoginType.Password, "demo", "demo123", "test/1.0", null));
            NetworkManager nm = network;
            assertTrue(waitFor(() -> nm.infoStream.state == ConnState.Connected, 10000));

            // the page factory hands the phone page another chart class than the one it casts to (reported)
            app.field.DeviceType device = app.config.AppSettings.getInstance().deviceSize;
            app.config.AppSettings.getInstance().deviceSize = app.field.DeviceType.Tablet;
            QuoteHKFragment page;
            try {
                page = (QuoteHKFragment) application.themeManager.createPage(DeepLinkTarget.Quote, ScreenMode.Full, true);
            } finally {
                app.config.AppSettings.getInstance().deviceSize = device;
            }
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            page.setSymbol("0005.HK", false);
            // the labels show the server's current price (it moves every few seconds), change against its previous close
            StubData.Instrument hsbc = servers.data.instrument("0005.HK");
            assertTrue(waitFor(() -> page.quote != null && shows(page, servers.data, hsbc), 15000));
            assertEquals("5.HK", page.quote.code);

            assertNotEquals("", page.views.valVolume.getText().toString());
        } finally {
            if (network != null && network.infoStream != null && network.infoStream.connection != null) network.infoStream.logout();
            servers.stop();
        }
    }
}
