/*
 * Builds the stock transfer page and its confirm page by hand, with no activity, taking the
 * controller from a SentGateway. It gives the page a pending client code, a selected stock and one
 * CCASS holding, and gives the confirm page a payee record. The test confirms with a quantity of
 * 0, then checks that the gateway recorded nothing sent and that no overlay was shown.
 */
package app.stocktransfer;

import app.trade.SentGateway;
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

/** The confirm screen of the stock transfer sends no transfer of a zero quantity (the transfer itself: VnStockTransferStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class StockTransferSendTest {

    private SentGateway gateway;
    private StockTransferFragment2 page;
    private StockTransferConfirmFragment confirm;

    @Before
    public void setUp() throws Exception {
        // The gateway supplies the page's controller and keeps in its sent field whatever the page
        // sends. That field is what the test asserts on.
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
    public void zeroQuantityIsNotSent() {
        // The record's id holds the quantity, which the other transfer test also shows with 400
        // after typing 400. Zero here must stop the send before any overlay appears.
        confirm.selectedItem.id = 0;
        confirm.confirmTransfer();
        assertNull(gateway.sent);
        assertFalse(page.isOverlayShown);
    }
}
