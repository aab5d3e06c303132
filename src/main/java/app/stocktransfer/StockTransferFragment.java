/*
 * Drives a stock transfer screen: a sender position, a payee chosen from session client groups and
 * filtered transfer options, and a quantity typed on a number-pad popover. The sender Position is
 * subscribed for ClientID and TransList, and the payee Record for Qty. Change notifications arrive
 * through onItemClicked and are routed by sender type to the matching handler. setSender and
 * onStart both go through reloadData, which replays every sender field, rebuilds the payee names
 * and then posts a view refresh. The quantity lives in qtyValue, with Long.MIN_VALUE meaning
 * nothing entered, and the confirm button is enabled only while both payee lists are non-empty.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.model.Position;
import app.account.model.Record;
import app.base.AnchoredDialog;
import app.base.ConfirmListener;
import app.base.Direction;
import static app.ui.widget.dialog.Direction.Any;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.PadEventListener;
import app.keypad.v2.PadInputMode;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.widget.dialog.PopoverFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import java.util.ArrayList;
import java.util.Locale;

import app.compat.StringUtils;

public class StockTransferFragment extends WatchlistFragment implements ConfirmListener, PadEventListener, SelectionHost, StockTransferCallback {

    public TicketCallbacks bindings = null;
    public final ScreenViews views = new ScreenViews(); // all ui components
    /**
     * Keys subscribed on the selected sender. reloadData replays them in this order, so TransList
     * is handled before ClientID.
     */
    public final ArrayList<DataKey> subscribedSenderFields = new ArrayList<>();
    /**
     * Keys subscribed on the selected payee record, which is only Qty.
     */
    public final ArrayList<DataKey> subscribedPayeeFields = new ArrayList<>();
    /**
     * Source list for filteredPayeeOptions; entries with an empty query are dropped when TransList
     * changes.
     */
    public final ArrayList<Record> payeeOptions = new ArrayList<>();
    public AnchoredDialog payeePopup = null;
    public AnchoredDialog typePopup = null;
    public SelectorPanel payeeListView = null;
    public StockTransferSymbolPicker typeListView = null;
    public NumPadView numPad = null;
    /**
     * Client groups from the session minus the sender's own code. A non-empty list is one of the
     * two conditions for enabling confirm.
     */
    public final ArrayList<String> payeeNames = new ArrayList<>();
    /**
     * Options that passed the TransList filter; the selected payee is always taken from here.
     */
    public final ArrayList<Record> filteredPayeeOptions = new ArrayList<>();
    public Position selectedSender = null;
    /**
     * Empty means no payee name is chosen. updatePayeeNames resets it when the name leaves
     * payeeNames, and defaults it to the first name.
     */
    public String selectedPayeeName = "";
    public Record selectedPayee = null;
    /**
     * Long.MIN_VALUE is the "no quantity" sentinel. An empty pad string maps to it, and the pad
     * opens empty while it holds.
     */
    public long qtyValue = Long.MIN_VALUE;
    public CustEditText focusedInput = null;

    /**
     * Sets the deep-link type and fills both subscription key lists before any sender or payee can
     * be attached.
     */
    public StockTransferFragment() {
        this.mainType = DeepLinkTarget.StockTransfer;

        //
        // selected position
        //

        synchronized (this.subscribedSenderFields) {
            this.subscribedSenderFields.clear();
            this.subscribedSenderFields.add(DataKey.ClientID);
            this.subscribedSenderFields.add(DataKey.TransList);
        }

        //
        // selected payee
        //

        synchronized (this.subscribedPayeeFields) {
            this.subscribedPayeeFields.clear();
            this.subscribedPayeeFields.add(DataKey.Qty);
        }
    }

    /**
     * Writes the chosen payee name to its value label, or an empty string when no name is chosen.
     */
    public final void showPayeeName() {
        final String text = !StringUtils.isEmpty(this.selectedPayeeName) ? this.selectedPayeeName : "";
        setTextNoStyle(views.labelText, text);
    }

    /**
     * Ignores DataKey.None and a null position. For ClientID the code shown comes from
     * selectedSender rather than the argument, so the placeholder passed by reloadData yields an
     * empty label.
     */
    public final void handleSenderFieldChanged(DataKey key, Position position) {
        if (key == DataKey.None || position == null) {
            return;
        }

        switch (key) {
            case TransList: {
                // Only options with a non-empty query stay selectable. The current payee is kept
                // (as the option equal to it, which holds the reloaded quantity) if it is still
                // among them, otherwise the first one is picked, or null if none are left.
                synchronized (this.filteredPayeeOptions) {
                    this.filteredPayeeOptions.clear();
                    for (Record option : this.payeeOptions) {
                        if (option != null && !StringUtils.isEmpty(option.query)) {
                            this.filteredPayeeOptions.add(option);
                        }
                    }

                    Record payee = this.selectedPayee;
                    if (payee != null) {
                        // contains and indexOf both use equals, so the stored option instance
                        // equal to the old payee replaces it. For example, an old payee equal to
                        // the second filtered option becomes that option object.
                        payee = this.filteredPayeeOptions.contains(payee) ? this.filteredPayeeOptions.get(this.filteredPayeeOptions.indexOf(payee)) : null;
                    }
                    if (payee == null && this.filteredPayeeOptions.size() > 0) {
                        payee = this.filteredPayeeOptions.get(0);
                    }

                    // setPayee unsubscribes the old record before subscribing the new one, even
                    // when both are the same object, so no duplicate subscription builds up.
                    this.setPayee(payee);
                    // Re-evaluated here because the filtered list may have become empty or
                    // non-empty.
                    this.updateConfirmState();
                }
            }
            break;
            case ClientID: {
                final String text = this.selectedSender != null ? this.selectedSender.code : "";
                setTextNoStyle(views.messageText, text);
            }
            break;
        }
    }

    @Override
    public void setPendingClose() {
        this.isPendingClose = true;
    }

    /**
     * refreshUi runs once more when skipUpdate is false, and always once after the pending-close
     * flag is cleared. The selection is reset when the network is not ready or the caller asks for
     * a delayed reset.
     */
    @Override
    public void onPopoverClosed(boolean delayReset) {
        if (!this.skipUpdate) {
            this.refreshUi();
        }

        this.isPendingClose = false;
        this.refreshUi();

        if (!this.isNetworkReady() || delayReset) {
            this.resetSelection();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onLanguageChanged(Language language) {
        // Title width is updated before the captions so the new-language text is laid out against
        // it.
        this.updateTitleWidth();

        //
        // captions
        //

        this.setTextResource(views.titleText, StringRes.LBL_NOT_AVAILABLE);
        this.setTextResource(views.subtitleText, StringRes.LBL_FROM);
        this.setTextResource(views.hintText, StringRes.LBL_TO);
        this.setTextResource(views.noteText, StringRes.LBL_TYPE);
        this.setTextResource(views.amountText, StringRes.LBL_MAX_QTY);
        this.setTextResource(views.submitButton, StringRes.BTN_CONFIRM);
    }

    /**
     * When the popover is ready, the quantity field is taken out of the highlighted, editing
     * state.
     */
    @Override
    public void onDialogReady(PopoverFragment popover) {
        // focus
        final CustEditText focused = views.inputField;
        if (focused != null) {
            focused.setHighlight(false);
            views.inputField.clearEditFocus();
        }
    }

    /**
     * Pad, pickers and popups are built once and kept across re-attaches by the null checks. The
     * 12-character limit keeps any all-digit entry well inside the long range parsed in
     * onPadKeyReleased.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // initialize
        if (this.numPad == null) {
            this.numPad = new NumPadView(this.activity);
            this.numPad.listener = this;
            this.numPad.setMode(PadInputMode.Qty);
            this.numPad.setMaxChar(12);
        }

        // payees
        if (this.payeeListView == null) {
            this.payeeListView = new SelectorPanel(this.activity);
            this.payeeListView.host = this;
        }
        if (this.payeePopup == null) {
            // The list view must exist before it is set as the popup content, which is why the
            // picker is created first.
            this.payeePopup = new AnchoredDialog(this.activity);
            this.payeePopup.setContentView(this.payeeListView);
        }

        // payee types
        if (this.typeListView == null) {
            this.typeListView = new StockTransferSymbolPicker(this.activity);
            this.typeListView.listener = this;
        }
        if (this.typePopup == null) {
            this.typePopup = new AnchoredDialog(this.activity);
            this.typePopup.setContentView(this.typeListView);
        }
    }

    /**
     * Caption labels and value labels take two different theme colours. The button receives
     * normal, pressed and disabled colours, and both picker views are re-themed.
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);

        // background
        this.setBackgroundRes(views.rootLayout, ThemeKey.DRAW_BG_PANEL_ROUND_HEAD);
        this.setBackgroundRes(views.headerLayout, ThemeKey.DRAW_BG_PANEL_ROUND_BODY);

        // text-captions
        final int caption_color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        this.setTextColorOnView(views.subtitleText, caption_color);
        this.setTextColorOnView(views.hintText, caption_color);
        this.setTextColorOnView(views.noteText, caption_color);
        this.setTextColorOnView(views.amountText, caption_color);

        // text-values
        final int text_color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        this.setTextColorOnView(views.titleText, text_color);
        this.setTextColorOnView(views.messageText, text_color);
        this.setTextColorOnView(views.labelText, text_color);
        this.setTextColorOnView(views.errorText, text_color);
        this.setTextColorOnView(views.statusText, text_color);
        this.setTextColorOnView(views.inputField, text_color);

        // dividers
        final int bg_color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
        if (views.dividerView != null) {
            views.dividerView.setBackgroundColor(bg_color);
        }
        if (views.spacerView != null) {
            views.spacerView.setBackgroundColor(bg_color);
        }

        // button
        final int normal_color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF);
        final int active_color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
        final int disabled_color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_DISABLE);
        final int btn_text_color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        if (views.submitButton != null) {
            views.submitButton.setBackgroundColors(normal_color, active_color);
            views.submitButton.setTextColor(btn_text_color);
            views.submitButton.setDisabledColors(disabled_color, btn_text_color);
        }

        // themes
        if (this.payeeListView != null) {
            this.payeeListView.applyTheme(theme);
        }
        if (this.typeListView != null) {
            this.typeListView.applyTheme(theme);
        }
    }

    @Override
    public void onFocusGained(CustEditText view) {
        // The error style is cleared whenever any field gains focus.
        this.applyQtyInputStyle(false);

        if (view == views.inputField) {
            // Focusing the quantity field throws away the previous value and opens the pad on it, empty, as CashTransferFragment's does.
            this.qtyValue = Long.MIN_VALUE;
            this.onTextCleared(view);
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the inflated layout's views into the shared ScreenViews holder. The other handlers
        // null-check several of these views before using them.
        final android.view.View view = inflater.inflate(LayoutIds.stocktransfer_view_ctrl, container, false);

        // containers
        views.rootLayout = view.findViewById(ViewIds.view_SenderDetailsContainer);
        views.headerLayout = view.findViewById(ViewIds.view_TransferDetailsContainer);
        views.detailsLayout = view.findViewById(ViewIds.view_PayeeOptionsContainer);
        views.footerLayout = view.findViewById(ViewIds.view_TypeOptionsContainer);

        //
        // input number
        //

        views.inputField = view.findViewById(ViewIds.txt_Qty);
        views.titleText = view.findViewById(ViewIds.lblCap_NotAvailable);
        views.subtitleText = view.findViewById(ViewIds.lblCap_Sender);
        views.messageText = view.findViewById(ViewIds.lblVal_Sender);
        views.hintText = view.findViewById(ViewIds.lblCap_Payee);
        views.labelText = view.findViewById(ViewIds.lblVal_Payee);
        views.noteText = view.findViewById(ViewIds.lblCap_Type);
        views.errorText = view.findViewById(ViewIds.lblVal_Type);
        views.amountText = view.findViewById(ViewIds.lblCap_MaxTransferQty);
        views.statusText = view.findViewById(ViewIds.lblVal_MaxTransferQty);
        views.notationIcon0 = view.findViewById(ViewIds.notation_Payee);
        views.notationIcon1 = view.findViewById(ViewIds.notation_Type);
        views.submitButton = view.findViewById(ViewIds.btn_Confirm);
        views.dividerView = view.findViewById(ViewIds.view_sep1);
        views.spacerView = view.findViewById(ViewIds.view_sep2);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start repopulates labels from the current sender and session.
        this.reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops any error styling on the quantity field.
        this.applyQtyInputStyle(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Both records are unsubscribed before super.onDestroy, so neither keeps a reference to
        // this fragment as a listener.
        if (this.selectedSender != null) {
            this.selectedSender.unsubscribeAll(this, this.subscribedSenderFields);
            this.selectedSender = null;
        }
        if (this.selectedPayee != null) {
            this.selectedPayee.unsubscribeAll(this, this.subscribedPayeeFields);
            this.selectedPayee = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Passing null clears the payee. The previous record is always unsubscribed first, so at most
     * one payee holds this fragment's subscriptions.
     */
    public final void setPayee(Record value) {
        final Record previous = this.selectedPayee;
        if (previous != null) {
            previous.unsubscribeAll(this, this.subscribedPayeeFields);
            this.selectedPayee = null;
        }
        if (value != null) {
            this.selectedPayee = value;
            value.subscribeAll(this, this.subscribedPayeeFields);
        }

        this.showSelectedPayee();
    }

    /**
     * Shows the payee's query as its type value, then its quantity.
     */
    public final void showSelectedPayee() {
        final Record selected = this.selectedPayee;
        final String text = selected != null ? selected.query : "";
        setTextNoStyle(views.errorText, text);
        // With a null payee showQty returns early, so the quantity label is cleared here.
        if (selected == null) {
            setTextNoStyle(views.statusText, "");
        }
        this.showQty(DataKey.Qty, this.selectedPayee);
    }

    /**
     * Only DataKey.Qty has an effect. The label shows the record's lastUpdated value formatted as
     * a quantity.
     */
    public final void showQty(DataKey key, Record selectedPayee) {
        if (key == DataKey.None || selectedPayee == null) {
            return;
        }

        switch (key) {
            case Qty: {
                final String text = ValueFormat.formatValue(QuoteField.FormatQty, selectedPayee.lastUpdated);
                setTextNoStyle(views.statusText, text);
            }
            break;
        }
    }

    /**
     * Swaps the sender subscriptions the same way setPayee does, then replays all sender fields
     * through reloadData.
     */
    public void setSender(Position value) {
        final Position previous = this.selectedSender;
        if (previous != null) {
            previous.unsubscribeAll(this, this.subscribedSenderFields);
            this.selectedSender = null;
        }
        if (value != null) {
            this.selectedSender = value;
            value.subscribeAll(this, this.subscribedSenderFields);
        }

        this.reloadData();
    }

    public final void reloadData() {
        // A placeholder position lets the field handler pass its null check when no sender is set,
        // so the labels are still cleared.
        final Position position = this.selectedSender != null ? this.selectedSender : new Position("", "");
        // Animation is off while the sender fields are replayed and switched back on before the
        // payee names are rebuilt.
        this.animateEnabled = false;

        //
        // sender
        //

        for (DataKey key : this.subscribedSenderFields) {
            this.handleSenderFieldChanged(key, position);
        }

        //
        // payee
        //

        this.animateEnabled = true;
        // The payee names are rebuilt from the session's ClientGroups as if that key had just
        // changed.
        this.updatePayeeNames(DataKey.ClientGroups, this.infoSession);

        //
        // refresh view
        //

        this.refreshView();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        // Routes a notification by sender type: a session rebuilds payee names, and a position or
        // record updates only when it equals the current sender or payee. Other positions and
        // records are ignored.
        super.onItemClicked(sender, key);

        if (sender instanceof SessionState) {
            this.updatePayeeNames(key, (SessionState) sender);
        } else if (sender instanceof Position) {
            final Position p = (Position) sender;
            if (p.equals(this.selectedSender)) {
                handleSenderFieldChanged(key, p);
            }
        } else if (sender instanceof Record) {
            final Record r = (Record) sender;
            if (r.equals(this.selectedPayee)) {
                this.showQty(key, r);
            }
        }
    }

    public final void refreshView() {
        // QtyTextUpdater is posted to the UI thread, so this is safe to call from subscription
        // callbacks.
        StockHelper.runOnUiThread(new QtyTextUpdater(this), this.activity);
    }

    /**
     * Only ClientGroups is handled. For example, groups A, B, C with sender code B give names A
     * and C; a chosen name B is reset and then defaults to A.
     */
    public final void updatePayeeNames(DataKey key, SessionState value) {
        if (key == DataKey.None || value == null) {
            return;
        }

        switch (key) {
            case ClientGroups: {
                synchronized (this.payeeNames) {
                    this.payeeNames.clear();
                    // A copy is taken so removing the sender does not change the session's own
                    // list.
                    final ArrayList<String> options = new ArrayList<>(value.clientGroups);

                    if (this.selectedSender != null && options.contains(this.selectedSender.code)) {
                        // remove(Object) drops only the first matching entry.
                        options.remove(this.selectedSender.code); // sender excluded
                    }
                    if (options.size() > 0) {
                        this.payeeNames.addAll(options);
                    }

                    if (!StringUtils.isEmpty(this.selectedPayeeName) && !this.payeeNames.contains(this.selectedPayeeName)) {
                        this.selectedPayeeName = ""; // reset
                    }
                    if (StringUtils.isEmpty(this.selectedPayeeName) && this.payeeNames.size() > 0) {
                        this.selectedPayeeName = this.payeeNames.get(0); // default
                    }

                    this.showPayeeName();
                    this.updateConfirmState();
                }
            }
            break;
        }
    }

    /**
     * Confirm is enabled only while there is at least one payee name and one filtered option; the
     * enable state is posted to the UI thread.
     */
    public final void updateConfirmState() {
        this.refreshUi();

        final boolean enable_click = (this.payeeNames.size() > 0 && this.filteredPayeeOptions.size() > 0);
        StockHelper.runOnUiThread(new ViewEnableUpdater(this, enable_click), this.activity);
    }

    /**
     * The keyboard is hidden only for the input that currently owns focus, but any view that loses
     * focus is un-highlighted.
     */
    @Override
    public void onFocusLost(CustEditText view) {
        if (view != null) {
            if (this.focusedInput == view) {
                this.hideKeyboard(view, false);
                this.focusedInput = null;
            }
            view.setHighlight(false);
            view.clearEditFocus();
        }
    }

    @Override
    public void onTextCleared(CustEditText view) {
        // Focus is recorded and the error style cleared before the pad opens.
        this.setFocusedEditText(view);
        this.applyQtyInputStyle(false);

        StockHelper.runOnUiThread(new EditFocusUpdater(this, view), this.activity);
        if (view == views.inputField) {
            // Phones get a 350 by 350 popover, and other device sizes get 410 by 410.
            final boolean isPortrait = (appSettings.deviceSize == DeviceType.Phone);
            final int button_width = isPortrait ? 350 : 410;
            final int button_height = isPortrait ? 350 : 410;
            final var direction = Any;
            // The current quantity is written in plain digits with Locale.US, for example 1500 as
            // "1500", or as empty for the sentinel.
            final String code = this.qtyValue != Long.MIN_VALUE ? String.format(Locale.US, "%d", this.qtyValue) : "";

            this.numPad.setValues(code, code);
            this.showPopoverDefault(this.numPad, views.inputField, button_width, button_height, direction, true);
        }
    }

    @Override
    public void onItemSelected(CustEditText view, int action) {
        // do nothing
    }

    @Override
    public void onTextChanged(CustEditText view, String text) {
        // do nothing
    }

    @Override
    public void onPadKeyPressed(android.view.View view, String key) {
        // A press is handled the same as a release, so the value updates on each key.
        this.refreshUi();
        this.onPadKeyReleased(view, key);
    }

    @Override
    public void onPadKeyReleased(android.view.View view, String key) {
        // The key string is the whole pad text, parsed as a long; for example "250" gives 250 and
        // empty gives the sentinel. Text that is not a decimal integer makes Long.parseLong throw
        // NumberFormatException.
        final long next = !StringUtils.isEmpty(key) ? Long.parseLong(key) : Long.MIN_VALUE;
        // The view is refreshed only when the value actually changes.
        if (next != this.qtyValue) {
            this.qtyValue = next;
            this.refreshView();
        }
    }

    @Override
    public void onPadKeyLongPressed(android.view.View view, String key) {
        // A long press only refreshes the UI and leaves the quantity unchanged.
        this.refreshUi();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        // Popups created in onAttach are anchored here, since their anchor layouts exist only
        // after the view is inflated.
        super.onViewCreated(view, savedInstanceState);

        //
        // events
        //

        if (views.submitButton != null) {
            views.submitButton.setOnClickListener(new OtpRequestClickListener(this));
        }

        // payee
        if (views.detailsLayout != null) {
            views.detailsLayout.setOnClickListener(new ItemPickerClickListener(this));
        }
        if (this.payeePopup != null) {
            this.payeePopup.anchor = views.detailsLayout;
            // Both popups open below their anchor layouts.
            this.payeePopup.direction = Direction.Down;
        }

        // type
        if (views.footerLayout != null) {
            views.footerLayout.setOnClickListener(new AltItemPickerClickListener(this));
        }
        if (this.typePopup != null) {
            this.typePopup.anchor = views.footerLayout;
            this.typePopup.direction = Direction.Down;
        }

        // number pad
        if (views.inputField != null) {
            views.inputField.listener = this;
        }
    }

    public final void applyQtyInputStyle(boolean hasError) {
        final int label_id = StringRes.LBL_QTY;
        // The updater receives the error flag together with the themed edit drawable, a red
        // rounded drawable, the themed box drawable and the quantity caption. It runs on the UI
        // thread.
        StockHelper.runOnUiThread(new EditStyleUpdater(this, views.inputField, hasError, StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT), DrawableRes.bg_edit_text_white_round_red, StockHelper.getThemeResId(ThemeKey.DRAW_TICKET_VIEW_BOX_White), label_id), this.activity);
    }

    /**
     * Clears the quantity, focus and payee but keeps selectedPayeeName and the sender, then
     * rewrites the sender code and redraws.
     */
    public void resetSelection() {
        this.qtyValue = Long.MIN_VALUE;
        this.focusedInput = null;

        this.setPayee(null);
        final String client_id = this.selectedSender != null ? this.selectedSender.code : "";
        setTextNoStyle(views.messageText, client_id);

        this.showPayeeName();
        this.showSelectedPayee();
        this.refreshView();
    }
}
