package app.trade.ticket;

import static com.taltelin.mobilecore.LoggedInStart.idle;
import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.order.ui.OrderBookFragment;
import app.page.QuoteHKFragment;
import app.ui.ViewIds;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The equity ticket as the logged-in app opens it from the quote page's direct-buy bar: a zero quantity is
 * refused, and so is a deleted price (the price box is marked); price and quantity typed and confirmed reach the G2 gateway, and the order book lists the order.
 * An order of another type (the order type button's at-auction) goes without a price, with its type.
 * A limit sell's confirm page shows the order's type name, price, quantity and price x quantity as its consideration.
 * On a fresh ticket a lot pad tap sets the quantity, the keypad's keys (a pad) type the quantity and the price, and + steps from the typed price;
 * one pad shows in the Qty mode, and the lot count and amount follow the keypad's quantity (a zero or emptied one too) and the order type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class TradeTicketScreenTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void theTicketRefusesZeroAndSendsTheTypedOrderToTheBook() throws Exception {
        RootActivity root = MarketSession.start();
        StubData data = MarketSession.data();
        TradeTicketFragment[] ticket = {openTicket(root, "0005.HK")};
        OrderTicketFragment entry = ticket[0].orderEntry;
        entry.views.priceInput.setText("55");
        entry.views.qtyInput.setText("0");
        entry.views.actionButton4.performClick();
        assertFalse("zero quantity went on", idleUntil(2, () -> ticket[0].ticketState != OrderStage.Init || !data.ordersOf("C1001").isEmpty()));

        entry.views.priceInput.setText("");                      // the price deleted (the box shows no clear button)
        entry.views.qtyInput.setText("800");
        entry.views.actionButton4.performClick();
        assertFalse("a cleared price went on", idleUntil(2, () -> !entry.views.priceInput.highlighted || ticket[0].ticketState != OrderStage.Init));

        entry.views.priceInput.setText("55");
        entry.views.qtyInput.setText("400");
        entry.views.actionButton4.performClick();
        assertTrue("no confirm step", idleUntil(15, () -> ticket[0].confirmPanel.views.confirmButton != null
                && ticket[0].confirmPanel.views.confirmButton.isShown()));
        ticket[0].confirmPanel.views.confirmButton.performClick();
        assertTrue("the gateway got no order", idleUntil(15, () -> data.ordersOf("C1001").stream()
                .anyMatch(o -> o.qty == 400 && o.price == 55.0)));

        OrderBookFragment book = MarketSession.host(root, DeepLinkTarget.Orderbook, ScreenMode.None);
        book.setPendingClose();
        assertTrue("the book does not list it", idleUntil(15, () -> book.displayedOrders.stream().anyMatch(o -> o.qty == 400)));

        anAtAuctionOrderGoesWithItsTypeAndNoPrice(openTicket(root, "0005.HK"), data);
        theConfirmPageShowsALimitSellsTypePriceAndConsideration(openTicket(root, "0700.HK"));
        OrderTicketFragment pads = openTicket(root, "0005.HK").orderEntry;
        aLotPadTapSetsTheQuantity(pads);
        padKeysFillTheField(pads);
        aStepGoesFromTheTypedPrice(pads);
        onePadShowsInTheQtyMode(pads);
        anEmptiedPriceEmptiesTheAmount(pads);
        theLotCountAndAmountFollowTheKeypadAndType(pads);
    }

    /** The order type button shows the login's types; an at-auction buy (06, a type without price) reaches the gateway as such. */
    void anAtAuctionOrderGoesWithItsTypeAndNoPrice(TradeTicketFragment ticket, StubData data) throws Exception {
        ticket.orderEntry.views.actionButton6.performClick();
        View type = ticket.orderEntry.getView().findViewWithTag("06");
        assertTrue("no order type 06 offered", type != null && type.isShown());
        type.performClick();
        ticket.orderEntry.views.qtyInput.setText("1200");
        ticket.orderEntry.views.actionButton4.performClick();
        assertTrue("no confirm step", idleUntil(15, () -> ticket.confirmPanel.order != null && ticket.confirmPanel.views.confirmButton.isShown()));
        ticket.confirmPanel.views.confirmButton.performClick();
        assertTrue("the gateway got no 06 order", idleUntil(15, () -> data.ordersOf("C1001").stream()
                .anyMatch(o -> o.qty == 1200 && o.market && "06".equals(o.type))));
    }

    void theConfirmPageShowsALimitSellsTypePriceAndConsideration(TradeTicketFragment ticket) throws Exception {
        ticket.orderEntry.views.priceInput.setText("396.20");
        ticket.orderEntry.views.qtyInput.setText("100");
        ticket.orderEntry.views.actionButton5.performClick();   // Sell, as a limit order (the ticket's type 04)
        TicketConfirmFragment confirm = ticket.confirmPanel;
        assertTrue("no confirm page", idleUntil(15, () -> confirm.order != null && confirm.views.confirmButton.isShown()));
        ListView list = confirm.tableView.views.listView;         // its rows as the list makes them
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        idle(1);
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(((TextView) row.findViewById(ViewIds.lbl_Title)).getText() + "=" + ((TextView) row.findViewById(ViewIds.lbl_Value)).getText());
        String consideration = String.format(Locale.US, "%,.2f", 396.20 * 100);   // 39,620.00
        assertTrue(texts.toString(), texts.contains("Consideration=" + consideration) && texts.contains("Price=396.20") && texts.contains("Qty=100")
                && texts.contains("訂單類型=限價盤"));                // the stub's name of type 04 (the HK app starts in Traditional Chinese)
    }

    /** The lot tab's pad (shown first) offers lots as the amend page's does: 5 of 0005.HK's 400-share lots. */
    private static void aLotPadTapSetsTheQuantity(OrderTicketFragment entry) throws Exception {
        View five = null;
        for (Object button : entry.views.flexiblePad.buttons.values())
            if ("5".contentEquals(((TextView) button).getText())) five = (View) button;
        assertTrue("no lot choice 5", five != null && five.isShown());
        five.performClick();
        assertTrue("the quantity shows " + entry.views.qtyInput.getText(), idleUntil(2, () -> "2000".contentEquals(entry.views.qtyInput.getText())));
    }

    /** The keypad tab's keys, laid out as a pad, 3 0 0 type the quantity; a missing price turns the pad to the price: 5 5 type it. */
    private static void padKeysFillTheField(OrderTicketFragment entry) throws Exception {
        entry.views.keypadButton2.performClick();
        idle(1);
        int[] one = new int[2], two = new int[2], four = new int[2];
        entry.views.numPad.findViewById(ViewIds.btn_keypad_1).getLocationInWindow(one);
        entry.views.numPad.findViewById(ViewIds.btn_keypad_2).getLocationInWindow(two);
        entry.views.numPad.findViewById(ViewIds.btn_keypad_4).getLocationInWindow(four);
        assertTrue("keys 1 2 4 at " + one[0] + "," + one[1] + " " + two[0] + "," + two[1] + " " + four[0] + "," + four[1],
                one[1] == two[1] && two[0] > one[0] && four[0] == one[0] && four[1] > one[1]);
        for (int key : new int[] {ViewIds.btn_keypad_3, ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Zero}) entry.views.numPad.findViewById(key).performClick();
        assertTrue("the quantity shows " + entry.views.qtyInput.getText(), idleUntil(2, () -> "300".contentEquals(entry.views.qtyInput.getText())));
        entry.views.priceInput.setText("");
        entry.views.actionButton4.performClick();
        idle(1);
        for (int key : new int[] {ViewIds.btn_keypad_5, ViewIds.btn_keypad_5}) entry.views.numPad.findViewById(key).performClick();
        assertTrue("the price shows " + entry.views.priceInput.getText(), idleUntil(2, () -> "55".contentEquals(entry.views.priceInput.getText())));
    }

    /** + steps the typed price by its spread (0.20 from 200 to 500), not the price held before. */
    private static void aStepGoesFromTheTypedPrice(OrderTicketFragment entry) throws Exception {
        entry.views.priceInput.setText("300.60");
        entry.getView().findViewById(ViewIds.btn_PriceUp).performClick();
        assertTrue("the price shows " + entry.views.priceInput.getText(), idleUntil(2, () -> "300.8".contentEquals(entry.views.priceInput.getText())));
    }

    /** In the Qty mode one pad shows: one key 2 on the ticket, in a row with its 1. */
    private static void onePadShowsInTheQtyMode(OrderTicketFragment entry) throws Exception {
        entry.views.keypadButton2.performClick();
        idle(1);
        List<int[]> keys = new ArrayList<>();
        for (String key : new String[] {"1", "2"}) {
            ArrayList<View> found = new ArrayList<>();
            entry.getView().findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found)
                if (v instanceof android.widget.Button && key.contentEquals(((TextView) v).getText()) && v.isShown()) {
                    int[] at = new int[2];
                    v.getLocationInWindow(at);
                    keys.add(at);
                }
        }
        assertTrue(keys.size() + " keys 1 and 2 shown", keys.size() == 2 && keys.get(0)[1] == keys.get(1)[1] && keys.get(1)[0] > keys.get(0)[0]);
    }

    /** The price emptied, Buy turns to the price box and the amount of the price before goes as well. */
    private static void anEmptiedPriceEmptiesTheAmount(OrderTicketFragment entry) throws Exception {
        assertTrue("no amount before", entry.views.amountInput.getText().length() > 0);
        entry.views.priceInput.setText("");
        entry.views.actionButton4.performClick();
        assertTrue("amount " + entry.views.amountInput.getText(), idleUntil(2, () -> entry.views.amountInput.getText().length() == 0));
    }

    /** 1 6 0 0 and the keypad's confirm at 62.40: 4 lots of 400, 99,840; a zero or emptied quantity and Buy: no order, no lot count, no amount; the at-auction type (no price): no amount. */
    private static void theLotCountAndAmountFollowTheKeypadAndType(OrderTicketFragment entry) throws Exception {
        entry.views.priceInput.setText("62.40");
        entry.views.keypadButton2.performClick();
        idle(1);
        int[] keys = {ViewIds.btn_keypad_1, ViewIds.btn_keypad_6, ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Confirm};
        for (String qty : new String[] {"0", ""}) {             // then Buy sends nothing, turns the keypad to the quantity
            for (int key : keys) entry.views.numPad.findViewById(key).performClick();
            assertTrue("lot " + entry.views.label11.getText() + ", amount " + entry.views.amountInput.getText(), idleUntil(2, () -> "(4) ".contentEquals(entry.views.label11.getText())
                    && "99,840".contentEquals(entry.views.amountInput.getText())));
            entry.views.qtyInput.setText(qty);
            entry.views.actionButton4.performClick();
            assertTrue("qty \"" + qty + "\": " + entry.listener8.ticketState + ", lot " + entry.views.label11.getText() + ", amount " + entry.views.amountInput.getText(), idleUntil(2, () ->
                    entry.listener8.ticketState == OrderStage.Init && entry.views.label11.getText().length() == 0 && entry.views.amountInput.getText().length() == 0));
        }
        for (int key : keys) entry.views.numPad.findViewById(key).performClick();
        entry.views.actionButton6.performClick();
        entry.getView().findViewWithTag("06").performClick();
        assertTrue("amount " + entry.views.amountInput.getText(), idleUntil(2, () -> entry.views.amountInput.getText().length() == 0));
    }

    /** The quote page's direct-buy bar opens the ticket on the code, with its quote. */
    static TradeTicketFragment openTicket(RootActivity root, String code) throws Exception {
        QuoteHKFragment quote = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        quote.setSymbol(code, false);
        assertTrue("no quote", idleUntil(15, () -> quote.quote != null && quote.views.directBuyLayout != null));
        quote.views.directBuyLayout.performClick();
        TradeTicketFragment[] ticket = new TradeTicketFragment[1];
        assertTrue("no ticket with its quote", idleUntil(15, () -> root.popoverCommon != null
                && root.popoverCommon.contentFragment instanceof TradeTicketFragment && root.popoverCommon.contentFragment.isResumed()
                && (ticket[0] = (TradeTicketFragment) root.popoverCommon.contentFragment).stockInfo != null
                && ticket[0].stockInfo.code.equals(quote.quote.code) && ticket[0].orderEntry.views.qtyInput != null));
        return ticket[0];
    }
}
