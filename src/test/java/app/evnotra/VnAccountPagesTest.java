package app.evnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.taltelin.mobilecore.AppDelegate;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.request.RequestBase;
import app.caldalio.ui.CaldaLioFragment;
import app.config.AppSettings;
import app.field.Country;
import app.norsalio.WorkspaceController;
import app.trade.cache.FieldKey;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.trade.sync.NetworkManager;

/**
 * The VN build (the mcc452 resources name the region): the rights subscription and auto portfolio
 * pages ask the gateway for the chosen client's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
public class VnAccountPagesTest {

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
    private WorkspaceController controller;

    @Before
    public void setUp() throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        gateway = (Gateway) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Gateway.class);
        controller = new WorkspaceController();
        controller.services.network = gateway;
    }

    @Test
    public void rightsSubscriptionQueriesTheClientsRights() {
        assertEquals(Country.VN, AppSettings.getInstance().region);
        EvnoTraFragment page = new EvnoTraFragment();
        page.controller = controller;
        page.pendingCode = "C1002";
        page.onWorkspaceChanged();
        assertEquals(RequestType.QueryRightSub, gateway.sent.messageType);
        assertEquals("C1002", gateway.sent.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.CLIENT_ID));
    }

    @Test
    public void autoPortfolioQueriesTheClientAndNeedsOne() {
        CaldaLioFragment page = new CaldaLioFragment();
        page.controller = controller;
        page.onWorkspaceChanged();
        assertNull(gateway.sent);
        assertFalse(page.isOverlayShown);

        page.pendingCode = "C1001";
        page.onWorkspaceChanged();
        assertEquals(RequestType.CaldaLio, gateway.sent.messageType);
        assertEquals("C1001", gateway.sent.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.CLIENT_ID));
    }
}
