package app.stocktransfer;

import app.trade.SentGateway;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.taltelin.mobilecore.AppDelegate;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.model.Position;
import app.account.model.Record;
import app.model2.record.NameRecord;
import app.norsalio.WorkspaceController;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

/** The confirm screen of the stock transfer sends the chosen holding, quantity and payee. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class StockTransferSendTest {

    private SentGateway gateway;
    private StockTransferFragment2 page;
    private StockTransferConfirmFragment confirm;

    @Before
    public void setUp() throws Exception {
        gateway = SentGateway.create();
        WorkspaceController controller = gateway.controller();
        page = new StockTransferFragment2();
        page.controller = controller;
        page.app = (AppDelegate) RuntimeEnvironment.getApplication();
        page.pendingCode = "C1001";
        page.selectedStock = new Position("0005.HK", "5", "SEHK");
        page.holdings.add(new Record("", "", "", "CCASS"));
        confirm = new StockTransferConfirmFragment();
        confirm.controller2 = page;
        confirm.selectedItem = new NameRecord();
        confirm.selectedItem.name = "P0001";
        confirm.selectedItem.alias = "CCASS";
    }

    @Test
    public void confirmSendsTheTransferOfTheHolding() {
        confirm.selectedItem.id = 400;
        confirm.confirmTransfer();
        assertEquals(RequestType.StockTransfer, gateway.sent.messageType);
        FieldStore fields = gateway.sent.findFirstSection(OrderRequestType.DEFAULT);
        assertEquals("C1001", fields.getString(FieldKey.CLIENT_ID));
        assertEquals("5", fields.getString(FieldKey.STOCK_CODE));
        assertEquals("CCASS", fields.getString(FieldKey.SETTLE_LOCATION_ID));
        assertEquals("400", fields.getString(FieldKey.MV_TRANSFER_QTY));
        assertEquals("P0001", fields.getString(FieldKey.MV_PAYEE));
    }

    @Test
    public void zeroQuantityIsNotSent() {
        confirm.selectedItem.id = 0;
        confirm.confirmTransfer();
        assertNull(gateway.sent);
        assertFalse(page.isOverlayShown);
    }
}
