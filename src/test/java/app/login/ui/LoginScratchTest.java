package app.login.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.field.AppScreen;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginScratchTest {
    @Test
    public void scratch() throws Exception {
        StubServers servers = null;
        for (long end = System.currentTimeMillis() + 120000; servers == null; ) {
            StubServers s = new StubServers();
            try { s.start(); servers = s; } catch (java.net.BindException e) { s.stop(); if (System.currentTimeMillis() > end) throw e; Thread.sleep(500); }
        }
        try {
            AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AppDelegate.currentActivity = act;
            BrokerInfoFragment f = new BrokerInfoFragment();
            f.listener = app;
            app.webBridge = f;
            act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            app.uiNavigator.requestBrokerList(true);
            for (int i = 0; i < 100 && f.dataCache.entries.size() == 0; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
            System.out.println("entries=" + f.dataCache.entries.size());
            f.onRowSelected(null, (app.model2.Shortcut) f.dataCache.entries.get(0));
            app.requestServerConfig(true);
            for (int i = 0; i < 200 && !(app.isInfoReady() && app.isTradeSessionReady()); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
            System.out.println("READY info=" + app.isInfoReady() + " trade=" + app.isTradeSessionReady() + " vn=" + app.isVnConfigReady() + " device=" + f.settings.deviceSize + " online=" + app.appState.online + " screen=" + app.appState.screen);
            SessionState s = app.session;
            System.out.println("G=" + s.connStateG + " K=" + s.connStateK + " L=" + s.connStateL + " M=" + s.connStateM + " N=" + s.connStateN + " O=" + s.connStateO + " I=" + s.connStateI + " R=" + s.connStateR + " broker=" + s.brokerId + " Q=" + s.connStateQ + " url=" + app.sessionSettings.sessionUrl);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("login views: " + f.loginFragment.views.accountInput + " added=" + f.loginFragment.isAdded());
            if (f.loginFragment.views.accountInput != null) {
                f.loginFragment.views.accountInput.setText("demo");
                f.loginFragment.views.passwordInput.setText("demo123");
                f.loginFragment.views.loginButton.performClick();
                for (int i = 0; i < 200 && app.appState.screen == AppScreen.Login; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
                System.out.println("AFTER screen=" + app.appState.screen + " A=" + s.connStateA + " D=" + s.connStateD + " loginId=" + s.loginId);
            }
        } finally {
            servers.stop();
        }
    }
}
