package app.auth.otp;

import app.trade.SentGateway;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.customctrl.CustButton;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.norsalio.WorkspaceController;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

/** The change password page checks the three fields, then sends the old and new password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class ChangePasswordTest {

    private SentGateway gateway;
    private ChangePasswordFragment page;
    private CustButton submit;

    @Before
    public void setUp() throws Exception {
        gateway = SentGateway.create();
        WorkspaceController controller = gateway.controller();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppDelegate.currentActivity = activity;
        submit = new CustButton(activity);
        page = new ChangePasswordFragment();
        page.controller = controller;
        page.isChangeLoginPw = true;
        page.oldPassword = "demo123";
    }

    @Test
    public void matchingNewPasswordIsSent() {
        page.newPassword = "demo789";
        page.confirmPassword = "demo789";
        page.onSubmitClick(submit);
        assertEquals(RequestType.ChangeLoginPW, gateway.sent.messageType);
        FieldStore fields = gateway.sent.findFirstSection(OrderRequestType.DEFAULT);
        assertEquals("demo123", fields.getString(FieldKey.PASSWORD));
        assertEquals("demo789", fields.getString(FieldKey.NEW_LOGIN_PWD));
    }

    @Test
    public void pinChangeNamesTheClient() {
        page.isChangeLoginPw = false;
        page.isPinMode = true;
        page.infoSession.loginId = "demo";
        page.infoSession.clientId = "C1003";
        page.newPassword = "4321";
        page.confirmPassword = "4321";
        page.onSubmitClick(submit);
        assertEquals(RequestType.ChangeTradePW, gateway.sent.messageType);
        assertEquals("C1003", gateway.sent.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.CLIENT_ID));
    }

    @Test
    public void sameAsOldOrUnconfirmedIsNotSent() {
        page.newPassword = "demo123";
        page.confirmPassword = "demo123";
        page.onSubmitClick(submit);
        page.newPassword = "demo789";
        page.confirmPassword = "demo780";
        page.onSubmitClick(submit);
        assertNull(gateway.sent);
    }
}
