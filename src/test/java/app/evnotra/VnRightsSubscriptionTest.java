package app.evnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.PagesFitTest;
import com.taltelin.mobilecore.RootActivity;

import app.account.model.ExerciseRecord;
import app.field.DataKey;
import app.order.confirm.RightSubTicketFragment;
import app.order.confirm.RowViews;
import app.order.confirm.TicketConfirmRow;
import app.order.confirm.SubTicketFragment;
import app.ui.widget.dialog.PopoverFragment;
import app.config.SessionState;
import app.field.BrokerCode;
import app.norsalio.NorsaLioCtrl;
import app.stocktransfer.VnStockTransferStartTest;
import app.ui.ViewIds;
import stubs.StubServers;

/**
 * The VN build's rights subscription list, opened from the workspace menu after the ACBS client's login from
 * the plain start (the app offers it to an ACBS client only, once the login's COMPANY_ID makes the broker ACBS):
 * the page asks the gateway for the logged-in client's rights, lists the stub's entitlement with its quantities and
 * price (VN prices are shown in thousands), its entitlement id and rate as the ticket shows them, and takes its
 * overlay down on the reply. The row's exec cell opens the
 * subscription ticket (in Black its pad's keys read, and Confirm with no quantity in the tapped field its "Required"): a quantity typed on its pad (the field, still focused, shows its focused face again) and confirmed (Confirm follows the account's right sub flag; the
 * OTP query's reply, handled before the confirm page is built, fills it, whose confirm sends the subscription) leaves the server's right and the
 * list, asked again, with that much less to exercise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a cut value shows as cut
public class VnRightsSubscriptionTest {
    private final SessionState session = SessionState.getInstance();
    private final String brokerId = session.brokerId;
    private final BrokerCode broker = session.brokerCode;

    @After
    public void stop() {
        session.brokerId = brokerId;
        session.brokerCode = broker;
        LoggedInStart.stop();
    }

    @Test
    public void rightsListShowsTheClientsEntitlementAndSubscribesIt() throws Exception {
        RootActivity root = VnStockTransferStartTest.loginAcbs();   // the plain VN start: the login's COMPANY_ID makes the broker ACBS, whose client the app offers the rights page
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        com.taltelin.mobilecore.InfobarStartTest.pickBlackTheme(root);      // Settings, Theme, Black
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null
                && root.dialogFragment.leftLayout != null && root.dialogFragment.leftLayout.getChildCount() > 0));
        View option = root.dialogFragment.leftLayout.findViewWithTag("EvnoTra^None");
        assertNotNull("rights subscription not offered", option);
        option.performClick();
        assertTrue("no rights page", LoggedInStart.idleUntil(15, () -> cell.currentWorkspace() instanceof EvnoTraFragment
                && cell.currentWorkspace().getView() != null && cell.currentWorkspace().getView().isShown()));   // the pager's page, shown
        EvnoTraFragment page = (EvnoTraFragment) cell.currentWorkspace();
        assertTrue("no rights row", LoggedInStart.idleUntil(15, () -> page.visibleItems.size() == 1 && !page.isOverlayShown));
        ExerciseRecord row = (ExerciseRecord) page.visibleItems.get(0);
        assertEquals("C1007", row.firstId);
        assertEquals("VNM", row.stockCode);
        assertEquals(200L, row.exercisableQty);
        assertEquals(0L, row.exercisedQty);
        assertEquals(10.0, row.price, 1e-9);
        SubscriptionRowHolder holder = holder(page.getView());
        assertTrue("row's id and rate: " + cell(holder, DataKey.EntID) + ", " + cell(holder, DataKey.Rate), LoggedInStart.idleUntil(10,
                () -> "E0002".equals(cell(holder, DataKey.EntID)) && "5 : 1".equals(cell(holder, DataKey.Rate))));
        detailsShowTheRightsLines(page);

        page.onCellTouched(page.getView(), 0, 0, DataKey.BtnExec, 0);
        SubTicketFragment[] ticket = new SubTicketFragment[1];
        assertTrue("no ticket", LoggedInStart.idleUntil(15, () -> {
            PopoverFragment popover = root.popoverCommon;
            ticket[0] = popover != null && popover.contentFragment instanceof SubTicketFragment ? (SubTicketFragment) popover.contentFragment : null;
            return ticket[0] != null && ticket[0].detailFragment != null && ticket[0].detailFragment.isResumed();
        }));
        RightSubTicketFragment entry = ticket[0].detailFragment;
        balancesShowTheAccounts(entry);
        balancesReload(entry);
        quantityZeroRefusedReads(entry);
        entry.views.numPad.findViewById(ViewIds.btn_keypad_3).performClick();     // 30 on the ticket's pad
        entry.views.numPad.findViewById(ViewIds.btn_keypad_Zero).performClick();
        LoggedInStart.idle(1);
        assertEquals("the field, still focused after the refusal and the pad's keys, does not show its focused face",
                faceColour(entry.getResources().getDrawable(app.format.StockHelper.getThemeResId(app.ui.ThemeKey.DRAW_TICKET_VIEW_BOX_White), null), entry.views.secKeyEdit),
                faceColour(entry.views.secKeyEdit.getBackground(), entry.views.secKeyEdit));
        assertTrue("confirm disabled", LoggedInStart.idleUntil(10, () -> entry.views.refreshButton.isEnabled()));   // the account's IsAllowRightSub
        java.util.List<String> faults = com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(java.util.List.of(entry.views.secKeyEdit.views.labelLeft,
                entry.views.secKeyEdit.getEditText()));                   // its caption and the typed 30 on the field's face, in Black
        assertTrue(String.join("\n", faults), faults.isEmpty());
        entry.views.refreshButton.performClick();
        for (Runnable reply : app.trade.ticket.VnOddLotTicketTest.takeReplies(ticket[0], app.trade.cache.RequestType.QueryOTP))
            reply.run();        // the OTP query's reply handled before the confirm page that the click opens is built
        assertEquals("the page was built before its reply was handled", null, ticket[0].priceFragment.getView());
        assertTrue("no confirm page", LoggedInStart.idleUntil(15, () -> ticket[0].priceFragment.order != null
                && ticket[0].priceFragment.views.primaryButton != null));
        assertEquals(30L, ticket[0].priceFragment.order.exerciseQty);
        confirmShowsAccountAndPrice(ticket[0].priceFragment.getView());
        ticket[0].priceFragment.views.primaryButton.performClick();
        java.lang.reflect.Field running = LoggedInStart.class.getDeclaredField("servers");   // as VnStockTransferStartTest reads it
        running.setAccessible(true);
        String[] right = ((StubServers) running.get(null)).data.rights.get(1);           // C1007's E0002
        assertTrue("not subscribed", LoggedInStart.idleUntil(15, () -> ticket[0].subscribedSymbol == null
                && right[9].equals("170") && right[10].equals("30")));
        assertTrue("form not back after the exercise", LoggedInStart.idleUntil(10, () -> !ticket[0].isOverlayShown
                && !ticket[0].priceFragment.isAdded() && ticket[0].detailFragment.isResumed()));

        page.onWorkspaceChanged();
        assertTrue("list not updated", LoggedInStart.idleUntil(15, () -> page.visibleItems.size() == 1
                && ((ExerciseRecord) page.visibleItems.get(0)).exercisableQty == 170L));
        assertEquals(30L, ((ExerciseRecord) page.visibleItems.get(0)).exercisedQty);
    }

    /** The row's details popover: its Entitlement ID and last (Exercised qty) lines, caption and value, each high and inside the popover; each value whole in its box. */
    private static void detailsShowTheRightsLines(EvnoTraFragment page) throws Exception {
        page.onCellTouched(page.getView(), 0, 0, DataKey.BtnDetail, 0);
        assertTrue("no details", LoggedInStart.idleUntil(15, () -> page.popover.contentFragment instanceof EvnoTraDetailsFragment
                && ((EvnoTraDetailsFragment) page.popover.contentFragment).isResumed()));
        EvnoTraDetailsFragment details = (EvnoTraDetailsFragment) page.popover.contentFragment;
        for (int line : new int[] {3, 10}) {                                  // rows 2 and 9 (the last), as PairView keys their views
            for (TextView v : new TextView[] {details.detailsHolder.detailsView.labelViews.get(line), details.detailsHolder.detailsView.valueViews.get(line)}) {
                Rect box = new Rect(), r = new Rect();
                assertTrue(v.getText() + " " + v.getHeight() + "px", LoggedInStart.idleUntil(10, () -> details.getView().getGlobalVisibleRect(box)
                        && v.getText().length() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r) && box.contains(r)));
            }
        }
        for (TextView v : details.detailsHolder.detailsView.valueViews.values())   // the description wraps on its lines: none ellipsized
            assertTrue("value cut: \"" + v.getText() + "\" in " + v.getWidth() + "px", v.getLineCount() > 1 ? v.getLayout().getEllipsisCount(v.getLineCount() - 1) == 0 : !PagesFitTest.cut(v));
    }

    /** The ticket's Buying power, Avail balance and Max withdrawable read the account's 500,000,000 dong, not 0. */
    private static void balancesShowTheAccounts(RightSubTicketFragment entry) throws Exception {
        for (TextView v : new TextView[] {entry.views.lblNote, entry.views.lblValue, entry.views.lblFooter}) {
            assertTrue("balance: " + v.getText(), LoggedInStart.idleUntil(10, () -> "500,000,000".equals(v.getText().toString())));
        }
    }

    /** No load running, the client's cash down 1,000,000 dong at the gateway, the ticket's reload control (view_LoadingBP over its balances), with a size, tapped: its Buying power reads 499,000,000; the cash back. */
    private static void balancesReload(RightSubTicketFragment entry) throws Exception {
        java.lang.reflect.Field running = LoggedInStart.class.getDeclaredField("servers");
        running.setAccessible(true);
        assertTrue("a load still runs", LoggedInStart.idleUntil(10, () -> !entry.views.progressBar.isShown()));
        stubs.data.StubData.Account account = ((StubServers) running.get(null)).data.accountOf("C1007");
        account.cash -= 1_000_000;
        assertTrue("the reload control is " + entry.views.divider.getWidth() + "x" + entry.views.divider.getHeight(), entry.views.divider.isShown()
                && entry.views.divider.getWidth() > 0 && entry.views.divider.getHeight() > 0);
        entry.views.divider.performClick();
        assertTrue("reloaded, Buying power " + entry.views.lblNote.getText(), LoggedInStart.idleUntil(10, () -> "499,000,000".equals(entry.views.lblNote.getText().toString())));
        account.cash += 1_000_000;
    }

    /** In Black: the pad's keys read on their face; the quantity field tapped and Confirm with no quantity: its "Required" reads on the field. */
    private static void quantityZeroRefusedReads(RightSubTicketFragment entry) throws Exception {
        java.util.List<TextView> texts = new java.util.ArrayList<>();
        java.util.List<Integer> keys = new java.util.ArrayList<>(java.util.List.of(ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Zero_Tri, ViewIds.btn_keypad_Zero_Big, ViewIds.btn_keypad_Decimal));
        for (int id : com.taltelin.mobilecore.uicomponent.NumPadView.keypadButtonIds) keys.add(id);
        for (int id : keys)                                                 // 1-9, 0 and the mode's key, as shown
            if (entry.views.numPad.findViewById(id).isShown()) texts.add((TextView) entry.views.numPad.findViewById(id));
        assertTrue("confirm disabled", LoggedInStart.idleUntil(10, () -> entry.views.refreshButton.isEnabled()));
        int[] at = new int[2];
        entry.views.secKeyEdit.getLocationInWindow(at);                     // a finger on the quantity field
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            entry.views.secKeyEdit.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50 * action, action,
                    at[0] + entry.views.secKeyEdit.getWidth() / 2f, at[1] + entry.views.secKeyEdit.getHeight() / 2f, 0));
        assertTrue("quantity field not focused", LoggedInStart.idleUntil(5, () -> entry.views.secKeyEdit.getEditText().isFocused()));
        entry.views.refreshButton.performClick();                           // Confirm with the quantity 0: refused
        LoggedInStart.idle(1);
        assertEquals("Required", entry.views.secKeyEdit.getEditText().getHint().toString());
        texts.add(entry.views.secKeyEdit.getEditText());
        texts.add(entry.views.secKeyEdit.views.labelLeft);                   // and its caption, on the same face
        java.util.List<String> faults = com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(texts);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The colour at the middle of face as drawn at the field's size, as #RRGGBB. */
    private static String faceColour(android.graphics.drawable.Drawable face, View field) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(field.getWidth(), field.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        face.setBounds(0, 0, field.getWidth(), field.getHeight());
        face.draw(new android.graphics.Canvas(b));
        return String.format("#%06X", b.getPixel(field.getWidth() / 2, field.getHeight() / 2) & 0xFFFFFF);
    }

    /** The confirm page's Account ID row shows the account and its Sub price row the right's price. */
    private static void confirmShowsAccountAndPrice(View page) throws Exception {
        for (String[] row : new String[][] {{"Account ID", "C1007"}, {"Sub price", "10"}}) {
            assertTrue(row[0] + " row: " + confirmRow(page, row[0]), LoggedInStart.idleUntil(10, () -> confirmRow(page, row[0]).contains(row[1])));
        }
    }

    /** The texts of the confirm row captioned caption, whichever of its views holds the value. */
    private static java.util.List<String> confirmRow(View view, String caption) {
        if (view.getTag() instanceof TicketConfirmRow && caption.equals(((TicketConfirmRow) view.getTag()).text)) {
            RowViews row = ((TicketConfirmRow) view.getTag()).views;
            return java.util.Arrays.asList(row.labelView.getText().toString(), row.valueView.getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            java.util.List<String> found = confirmRow(((ViewGroup) view).getChildAt(i), caption);
            if (!found.isEmpty()) return found;
        }
        return java.util.Collections.emptyList();
    }

    /** The first rights row shown under the view. */
    private static SubscriptionRowHolder holder(View view) {
        if (view.getTag() instanceof SubscriptionRowHolder) return (SubscriptionRowHolder) view.getTag();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SubscriptionRowHolder found = holder(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String cell(SubscriptionRowHolder holder, DataKey column) {
        return ((TextView) holder.cells.get(column)).getText().toString();
    }
}
