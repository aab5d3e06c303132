package client.info.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltelin.mobilecore.AppDelegate;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.request.RequestBase;
import app.model2.record.NamedRecord;
import app.norsalio.WorkspaceController;
import app.trade.cache.FieldKey;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.trade.sync.NetworkManager;

/** The client info page asks for the client's basic info, then, once it came, for the authorised persons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class ClientInfoRequestTest {

    /** Takes what the page hands to the trade gateway. */
    public static class Gateway extends NetworkManager {
        FixMessage sent;

        @Override
        public boolean sendG2Request(FixMessage message, RequestBase request) {
            sent = message;
            return true;
        }
    }

    private Gateway gateway;
    private ClientInfoCtrl page;

    @Before
    public void setUp() throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        gateway = (Gateway) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Gateway.class);
        WorkspaceController controller = new WorkspaceController();
        controller.services.network = gateway;
        page = new ClientInfoCtrl();
        page.controller = controller;
        page.pendingCode = "C1001";
    }

    private static NamedRecord reply(String client) {
        NamedRecord reply = new NamedRecord(0, RequestType.ClientBasicInfo, true);
        reply.hint = client;
        return reply;
    }

    @Test
    public void basicInfoThenAuthorisedPersons() {
        page.onWorkspaceChanged();
        assertEquals(RequestType.ClientBasicInfo, gateway.sent.messageType);

        page.onRequestCompleted(reply("C1001"));
        assertEquals(RequestType.AuthPersonInfo, gateway.sent.messageType);
        assertEquals("C1001", gateway.sent.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.CLIENT_ID));
    }

    @Test
    public void replyForAnotherClientIsIgnored() {
        page.onRequestCompleted(reply("C1002"));
        assertNull(gateway.sent);
    }
}
