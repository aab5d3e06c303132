package app.auth.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.customctrl.CustButton;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.request.RequestBase;
import app.field.UrlKey;
import app.norsalio.WorkspaceController;
import app.trade.sync.NetworkManager;

/** Forgot password: login id and SSID go, hex-coded, to the broker's reset page; both are required. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class ForgotPasswordTest {

    /** Takes the web requests the page sends. */
    public static class Web extends NetworkManager {
        static final LinkedBlockingQueue<RequestBase> sent = new LinkedBlockingQueue<>();

        @Override
        public boolean sendWebMsg(RequestBase request) {
            sent.add(request);
            return true;
        }
    }

    @Test
    public void resetRequestCarriesIdAndSsidAndNeedsBoth() throws Exception {
        Web.sent.clear();
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        WorkspaceController controller = new WorkspaceController();
        controller.services.network = (Web) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Web.class);
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        app.sessionSettings.tradeUrl = "http://127.0.0.1:18080/resetpwd";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForgotPasswordFragment page = new ForgotPasswordFragment();
        page.controller = controller;
        page.app = app;
        CustButton submit = new CustButton(activity);

        page.loginId = "demo";
        page.onSubmitClick(submit);
        assertNull(Web.sent.poll(1, TimeUnit.SECONDS));

        page.ssid = "A1";
        page.onSubmitClick(submit);
        RequestBase request = Web.sent.poll(10, TimeUnit.SECONDS);
        assertEquals(UrlKey.Url_TradeResetPwd, request.flags);
        assertTrue(request.title, request.title.startsWith("http://127.0.0.1:18080/resetpwd?hex=T&lid=64656D6F&ssid=4131&"));
    }
}
