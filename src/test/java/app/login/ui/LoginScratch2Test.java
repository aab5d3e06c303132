package app.login.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.taltelin.mobilecore.AppDelegate;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.trade.sync.NetworkManager;
import app.field.ConnectionState;
import app.trade.cache.FixMessage;
import app.g2ff.core.ResultCode;
import app.config.loader.ConfigLoader;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginScratch2Test {
    @Test
    public void scratch() throws Exception {
        StubServers servers = null;
        for (long end = System.currentTimeMillis() + 120000; servers == null; ) {
            StubServers s = new StubServers();
            try { s.start(); servers = s; } catch (java.net.BindException e) { s.stop(); if (System.currentTimeMillis() > end) throw e; Thread.sleep(500); }
        }
        try {
            AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
            NetworkManager nm = app.uiNavigator;
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT " + t); e.printStackTrace(System.out); });
            byte[] cfg;
            try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:18080/productresource/getserverconfig.jsp").openStream()) { cfg = in.readAllBytes(); }
            System.out.println("cfg loaded=" + ConfigLoader.loadSystemConfig(cfg, true) + " url=" + app.sessionSettings.sessionUrl);
            LinkedBlockingQueue<String> q = new LinkedBlockingQueue<>();
            nm.listener = (st, msg, det) -> q.add(st + "|" + msg + "|" + det);
            System.out.println("plat=" + app.appState.platform + " qo=" + nm.quoteOnly + " qs=" + nm.connStatus.quoteServer + " A0=" + nm.connStatus.connStateA + " same=" + (nm.connStatus == app.session));
            System.out.println("sent=" + nm.connectG2("demo", "demo123", null));
            System.out.println("R1=" + q.poll(15, TimeUnit.SECONDS) + " A=" + nm.connStatus.connStateA + " cs=" + nm.g2Stream.connectionState + " key=" + nm.g2Stream.sessionKey);
            try { nm.onG2LoginResult(1, ResultCode.LoginSuccess, new FixMessage()); } catch (Throwable t) { t.printStackTrace(System.out); }
            nm.connStatus.connStateA = ConnectionState.Disconnected;
            System.out.println("sent=" + nm.connectG2("demo", "demo123", null));
            System.out.println("R2=" + q.poll(15, TimeUnit.SECONDS) + " A=" + nm.connStatus.connStateA + " B=" + nm.connStatus.connStateB);
            System.out.println("R3=" + q.poll(5, TimeUnit.SECONDS) + " A=" + nm.connStatus.connStateA + " B=" + nm.connStatus.connStateB);
        } finally {
            servers.stop();
        }
    }
}
