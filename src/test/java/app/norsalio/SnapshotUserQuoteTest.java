package app.norsalio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.field.AppScreen;
import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.page.QuoteHKFragment;

/**
 * A snapshot user (alice: the info login grants her a snapshot package) after the app's login: the end notice of each
 * snapshot (the login's own index list, then the quote page's symbols) is posted back as a refresh of its request,
 * whose source no info request sets, and the info thread goes on: quote after quote is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SnapshotUserQuoteTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void snapshotUsersInfoThreadOutlivesTheSnapshotReplies() throws Exception {
        List<Throwable> infoThreadErrors = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if ("ProcessInfoThread".equals(thread.getName())) infoThreadErrors.add(e);
            else if (before != null) before.uncaughtException(thread, e);
        });
        try {
            RootActivity root = LoggedInStart.loginScreen();
            AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
            app.login.ui.LoginFragment form = (app.login.ui.LoginFragment) root.loginView;
            form.loginIdEdit.setText("alice");
            form.passwordEdit.setText("alice456");
            form.loginButton.performClick();
            assertTrue("main view", LoggedInStart.idleUntil(60, () -> app.appState.screen == AppScreen.MainView
                    && app.session.connStateD == ConnectionState.Connected));
            assertTrue(app.dataSync.isPackSnap());
            assertFalse("a snapshot package's HK quotes stay delayed", app.dataSync.hasHkRealtime());

            QuoteHKFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
            for (String symbol : new String[] {"0005.HK", "0700.HK"}) {
                String code = symbol.replaceFirst("^0+", "");
                page.setSymbol(symbol, false);
                assertTrue(code + " not answered", LoggedInStart.idleUntil(15,
                        () -> page.quote != null && code.equals(page.quote.code) && page.quote.nominal > 0));
                LoggedInStart.idle(1);
            }
            assertTrue("info thread died: " + infoThreadErrors, infoThreadErrors.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
