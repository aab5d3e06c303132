/*
 * Checks the VN build's account pages, with the mcc452 qualifier making the region read VN. Two
 * tests hand a page the gateway's controller and a client code in pendingCode, call
 * onWorkspaceChanged, and read the request the gateway recorded in sent: its message type and the
 * CLIENT_ID of its DEFAULT section. A third test checks that a touched row on a phone passes its
 * own stock code to onTradeEvent, even when stockCodes holds the codes in another order.
 */
package app.evnotra;

import app.trade.SentGateway;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.taltelin.mobilecore.AppDelegate;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.caldalio.ui.CaldaLioFragment;
import app.config.AppSettings;
import app.field.Country;
import app.norsalio.WorkspaceController;
import app.trade.cache.FieldKey;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

/**
 * The VN build (the mcc452 resources name the region): the rights subscription and auto portfolio
 * pages ask the gateway for the chosen client's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
public class VnAccountPagesTest {

    private SentGateway gateway;
    private WorkspaceController controller;

    @Before
    public void setUp() throws Exception {
        // A fresh gateway for each test, so sent starts null and the no-client check can rely on
        // it.
        gateway = SentGateway.create();
        controller = gateway.controller();
    }

    @Test
    public void rightsSubscriptionQueriesTheClientsRights() {
        assertEquals(Country.VN, AppSettings.getInstance().region);
        EvnoTraFragment page = new EvnoTraFragment();
        page.controller = controller;
        // The client whose rights the query must carry.
        page.pendingCode = "C1002";
        page.onWorkspaceChanged();
        assertEquals(RequestType.QueryRightSub, gateway.sent.messageType);
        assertEquals("C1002", gateway.sent.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.CLIENT_ID));
    }

    /** A touched row opens its own stock's quote on the phone, whatever the order of the watched codes. */
    @Test
    public void touchedRowOpensItsOwnStock() {
        EvnoTraFragment page = new EvnoTraFragment();
        String[] opened = {null};
        // The proxy stands in for the page's callbacks: it keeps the fourth argument of
        // onTradeEvent, the code opened, and returns null for every call.
        page.listener = (app.ui.bottombar.WorkspaceCallbacks) java.lang.reflect.Proxy.newProxyInstance(app.ui.bottombar.WorkspaceCallbacks.class.getClassLoader(),
                new Class<?>[] {app.ui.bottombar.WorkspaceCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onTradeEvent")) opened[0] = (String) args[3];
                    return null;
                });
        for (String code : new String[] {"VCB", "VNM"}) {
            app.account.model.ExerciseRecord row = new app.account.model.ExerciseRecord();
            row.stockCode = code;
            page.visibleItems.add(row);
        }
        // Reversed against visibleItems, so a lookup of row 0 by its position in stockCodes would
        // give VNM rather than VCB.
        page.stockCodes.add("VNM");
        page.stockCodes.add("VCB");
        app.field.DeviceType size = page.appSettings.deviceSize;
        // The phone size is set for the touch and put back in finally, even if the call throws, so
        // it does not outlast the test.
        page.appSettings.deviceSize = app.field.DeviceType.Phone;
        try {
            // Row 0 is the VCB row.
            page.onColumnScrolled(null, 0, 0);
        } finally {
            page.appSettings.deviceSize = size;
        }
        assertEquals("VCB", opened[0]);
    }

    @Test
    public void autoPortfolioQueriesTheClientAndNeedsOne() {
        CaldaLioFragment page = new CaldaLioFragment();
        page.controller = controller;
        page.onWorkspaceChanged();
        // With no client code, no query is sent and no overlay goes up.
        assertNull(gateway.sent);
        assertFalse(page.isOverlayShown);

        page.pendingCode = "C1001";
        page.onWorkspaceChanged();
        assertEquals(RequestType.CaldaLio, gateway.sent.messageType);
        assertEquals("C1001", gateway.sent.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.CLIENT_ID));
    }
}
