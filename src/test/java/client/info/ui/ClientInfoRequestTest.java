/*
 * Tests ClientInfoCtrl against a SentGateway, whose sent field the assertions read to see the
 * request sent most recently. Setup gives each test a fresh gateway and a page bound to its
 * controller and waiting for client C1001. One test walks the two-step request chain, one feeds a
 * reply for another client, and one checks that the bound home-number view follows changes to the
 * detail.
 */
package client.info.ui;

import app.trade.SentGateway;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.taltelin.mobilecore.AppDelegate;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.SecondaryClient;
import app.model2.record.NamedRecord;
import app.norsalio.WorkspaceController;
import app.trade.cache.FieldKey;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

/** The client info page asks for the client's basic info, then, once it came, for the authorised persons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class ClientInfoRequestTest {

    /**
     * The gateway is recreated for each test, so a null sent means this test sent nothing.
     */
    private SentGateway gateway;
    private ClientInfoCtrl page;

    @Before
    public void setUp() throws Exception {
        gateway = SentGateway.create();
        WorkspaceController controller = gateway.controller();
        page = new ClientInfoCtrl();
        page.controller = controller;
        // pendingCode is the client the page waits for; a reply whose hint names another client is
        // dropped.
        page.pendingCode = "C1001";
    }

    /**
     * The page recognises the reply by its ClientBasicInfo type and matches its hint against
     * pendingCode.
     */
    private static NamedRecord reply(String client) {
        NamedRecord reply = new NamedRecord(0, RequestType.ClientBasicInfo, true);
        reply.hint = client;
        return reply;
    }

    @Test
    public void basicInfoThenAuthorisedPersons() {
        page.onWorkspaceChanged();
        assertEquals(RequestType.ClientBasicInfo, gateway.sent.messageType);

        // The matching reply makes the page send its second request, which carries the client id
        // in its DEFAULT section.
        page.onRequestCompleted(reply("C1001"));
        assertEquals(RequestType.AuthPersonInfo, gateway.sent.messageType);
        assertEquals("C1001", gateway.sent.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.CLIENT_ID));
    }

    @Test
    public void replyForAnotherClientIsIgnored() {
        // No request was sent first, so the only thing checked is that the wrong client's reply
        // starts nothing.
        page.onRequestCompleted(reply("C1002"));
        assertNull(gateway.sent);
    }

    @Test
    public void detailShowsTheHomeNumberAndItsChanges() {
        // bindClientDetail writes into views.infoText34, so the test supplies an activity and a
        // bare TextView instead of an inflated layout.
        page.activity = Robolectric.buildActivity(Activity.class).setup().get();
        page.views.infoText34 = new TextView(page.activity);
        SecondaryClient detail = new SecondaryClient("C1001");
        detail.setHomeNum("28001234");
        page.bindClientDetail(detail);
        // The text is expected only after the main looper runs, so the test idles it before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28001234", page.views.infoText34.getText().toString());

        // Changing the detail after binding must reach the view too, so binding keeps following
        // the detail instead of copying the value once.
        detail.setHomeNum("28005678");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28005678", page.views.infoText34.getText().toString());
    }
}
