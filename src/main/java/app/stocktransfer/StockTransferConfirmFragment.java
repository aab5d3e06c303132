package app.stocktransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.compat.StringUtils;
import app.account.model.Position;
import app.account.model.Record;
import app.base.ConfirmListener;
import app.cache.request.BaseRequest;
import app.common.language.Language;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.model2.Market;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import app.model2.record.NameRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;

public class StockTransferConfirmFragment extends WatchlistFragment implements ConfirmListener {
    /**
     * Every use casts this to StockTransferFragment2, so any other TicketActions implementation
     * fails with ClassCastException; when it is null, confirmTransfer and setEditable leave the
     * controller alone.
     */
    public TicketActions controller2 = null;
    public final ButtonViews views = new ButtonViews(this, null);

    public TableBaseView tableView = null;
    public TicketListAdapter tableAdapter = null;
    /**
     * Holds lists of TransferFilter rows, one list per table section, and is locked on itself
     * while rebuilt.
     */
    public final ArrayList rowGroups = new ArrayList();

    /**
     * Set from a details reply; confirmTransfer does nothing while it is null.
     */
    public NameRecord selectedItem = null;
    /**
     * setEditable copies this into the controller's skipUpdate, so closing a popover skips
     * refreshUi while the input is editable.
     */
    public boolean editable = false;
    /**
     * Follows the input field's text and is reset to empty whenever the field is cleared or
     * editing is turned off.
     */
    public String enteredText = "";
    /**
     * The field whose keyboard onFocusLost hides; it is null after that field loses focus.
     */
    public CustEditText focusedField = null;

    @Override
    public void onTextChanged(CustEditText text, String value) {
        // Text changes from any other field are ignored.
        if(text == this.views.inputField) {
            this.enteredText = value;
        }

    }

    @Override
    public void onItemSelected(CustEditText text, int actionId) {
        // An editor action on any field closes the keyboard and clears the required marker; only
        // the input field goes on to submit.
        if(text != null) {
            this.hideKeyboard(text, false);
            this.updateRequiredState(false);
            if(text == this.views.inputField) {
                this.confirmTransfer();
            }
        }

    }

    @Override
    public void setPendingClose() {
        // Marks the close as pending and clears the required marker; onPopoverClosed resets the
        // flag.
        this.isPendingClose = true;
        this.updateRequiredState(false);
    }

    @Override
    public void onRequestCompleted(RootRecord record) {
        if(record instanceof NamedRecord) {
            NamedRecord namedRecord;
            // only records whose request type is at ordinal 19 (QueryOTP) and that carry NameRecord details are shown
            if((namedRecord = (NamedRecord)record).requestType.ordinal() == 19 && namedRecord instanceof NameRecord) {
                this.selectedItem = (NameRecord)namedRecord;
                // The reply carries no stock code; the Stock row (DataKey.Symbol) reads accountNo, so it takes the stock that confirmTransfer sends.
                this.selectedItem.accountNo = ((StockTransferFragment2)this.controller2).selectedStock.subCode;
                // Rebuilding the rows and reapplying editability repeats the onStart steps, so a
                // reply that arrives after start is shown without waiting for another start.
                this.rebuildRowGroups();
                this.setEditable(this.editable);
                // A refresh of the adapter is scheduled only when the ticket actually changed.
                if(this.tableAdapter != null && this.tableAdapter.selectedTicket != this.selectedItem) {
                    TicketListAdapter adapter;
                    (adapter = this.tableAdapter).selectedTicket = this.selectedItem;
                    adapter.scheduleDataRefresh();
                }
            }
        }

    }

    @Override
    public void onPopoverClosed(boolean dismissed) {
        // With a null controller the UI always refreshes; otherwise refreshUi is skipped while
        // setEditable(true) has set skipUpdate.
        if(this.controller2 == null || !((StockTransferFragment2)this.controller2).skipUpdate) {
            this.refreshUi();
        }

        // The pending-close flag is cleared after every popover close, whether or not the UI was
        // refreshed.
        this.isPendingClose = false;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Only the base callback runs on state restore, destroy and detach alike.
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onLanguageChanged(Language language) {
        this.updateTitleWidth();
        this.setTextResource(this.views.positiveButton, StringRes.BTN_TRANSFER);
        if(this.tableView != null) {
            this.tableView.onDataUpdated(language);
        }

    }

    @Override
    public void onThemeChanged(final CardTier theme) {
        super.onThemeChanged(theme);
        // Colours are read from the theme on each change; the disabled state reuses the white text
        // colour over the disabled background.
        final int buttonDefColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF);
        final int buttonHighlightColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
        final int buttonDisabledColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_DISABLE);
        final int buttonTextColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        if(this.views.positiveButton != null) {
            this.views.positiveButton.setBackgroundColors(buttonDefColor, buttonHighlightColor);
            this.views.positiveButton.setTextColor(buttonTextColor);
            this.views.positiveButton.setDisabledColors(buttonDisabledColor, buttonTextColor);
        }

        if(this.tableView != null) {
            this.tableView.notifyRowData(theme);
        }

    }

    @Override
    public void onTextCleared(CustEditText text) {
        // Clearing the input resets enteredText and reopens the keyboard so typing can resume at
        // once.
        if(text == this.views.inputField) {
            this.enteredText = "";
            text.showKeyboard();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.stocktransfer_confirm_view_ctrl, container, false);
        // The Confirm and Refresh ids bind to positiveButton and negativeButton, which
        // onViewCreated gives ActionClickListener and SubmitClickListener.
        this.views.positiveButton = (CustButton)view.findViewById(ViewIds.btn_Confirm);
        this.views.messageText = (TextView)view.findViewById(ViewIds.lblCap_SecKey);
        this.views.negativeButton = (CustButton)view.findViewById(ViewIds.btn_Refresh);
        this.views.inputField = (CustEditText)view.findViewById(ViewIds.edit_SecKey);
        this.views.dividerView = view.findViewById(ViewIds.view_sep6);
        // tableView is null when the layout has no such id, and onViewCreated then skips the
        // adapter setup.
        this.tableView = (TableBaseView)view.findViewById(ViewIds.view_TableContent);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void updateRequiredState(final boolean required) {
        CustEditText inputField = this.views.inputField;
        // The required flag chooses the hint and the text colour here; the three backgrounds go to
        // PlaceholderUpdater together with the flag.
        final int flattenBgId = DrawableRes.bg_edit_text_white_flatten;
        final int flattenHighlightBgId = DrawableRes.bg_edit_text_white_flatten_highlight;
        final int flattenErrorBgId = DrawableRes.bg_edit_text_white_flatten_red;
        String hint = required?StockHelper.getResString(StringRes.LBL_REQUIRED):"";
        // When required, the hint is LBL_REQUIRED in opaque red; otherwise the hint is empty and
        // the text uses the theme's gray.
        int textColor = required?Color.parseColor("#FFFF0000"):StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
        // The view change runs through StockHelper.runOnUiThread with this fragment's activity.
        StockHelper.runOnUiThread(new PlaceholderUpdater(this, inputField, required, flattenBgId, flattenErrorBgId, flattenHighlightBgId, hint, textColor), this.activity);
    }

    // builds the stock transfer request from the selected details and sends it
    public void confirmTransfer() {
        // Without a selected ticket nothing is sent and no error is shown.
        if(this.selectedItem != null) {
            // When the form is editable and the text is empty, the field is flagged as required
            // instead of sending.
            if(this.editable && StringUtils.isNullOrEmpty(this.enteredText)) {
                this.updateRequiredState(true);
            } else if(this.controller2 != null) {
                final String payee = this.selectedItem.name;
                final long portfolioId = this.selectedItem.id;
                final String symbol = this.selectedItem.alias;
                final String todo = this.enteredText;
                final StockTransferFragment2 core = (StockTransferFragment2)this.controller2;
                boolean sent = false;
                // Preconditions: payee and alias are non-empty, the id is above zero, and text is
                // entered when the controller reports permission; for example, an id of 0 stops
                // here with no overlay shown.
                if(!StringUtils.isNullOrEmpty(payee) && !StringUtils.isNullOrEmpty(symbol) && portfolioId > 0L && (!core.hasPermission() || !StringUtils.isNullOrEmpty(todo))) {
                    // The holding is looked up by the ticket's alias; when there is no match the
                    // method also stops before the overlay appears.
                    Record record = core.findHoldingBySymbol(symbol);
                    if(record != null) {
                        core.filterText = payee;
                        core.selectedHolding = record;
                        core.lastUpdateTime = portfolioId;
                        core.pendingSymbol = todo;
                        // The overlay goes up before the request is built, and every path below
                        // that sends nothing lowers it again.
                        core.setOverlayVisible(true);
                        // pendingCode is not set here, so an empty code on the controller also
                        // ends without a request.
                        if(!StringUtils.isNullOrEmpty(core.pendingCode) && core.selectedHolding != null && (!core.hasPermission() || !StringUtils.isNullOrEmpty(core.pendingSymbol))) {
                            Market market = core.infoSession.getStock("SI_G2Trade");
                            // The business date comes from the SI_G2Trade market when the session
                            // has it, and otherwise from parsing the session's tradeDate.
                            Date businessDate = market != null ? market.dateWithTime : StringUtils.toDate(core.infoSession.tradeDate);
                            String clientId = core.pendingCode;
                            Country marketType = core.appSettings.region;
                            Position userInfo = core.selectedStock;
                            String stockCode = userInfo.subCode;
                            String marketLocationId = userInfo.extra;
                            String payeeId = core.filterText;
                            long guid = core.lastUpdateTime;
                            String settleLocationId = core.selectedHolding.query;
                            int dateFormat = core.infoSession.timeOffset;
                            boolean hasPermission = core.hasPermission();
                            Country defaultMarket = null;
                            String otp = null;
                            FixMessage fixMessage = null;
                            // The entered text is sent only when the controller reports
                            // permission.
                            if(hasPermission) {
                                otp = core.pendingSymbol;
                            }

                            defaultMarket = RequestBuilder.market;
                            if(!StringUtils.isNullOrEmpty(clientId) && !StringUtils.isNullOrEmpty(stockCode) && !StringUtils.isNullOrEmpty(marketLocationId) && !StringUtils.isNullOrEmpty(payeeId) && !StringUtils.isNullOrEmpty(settleLocationId)) {
                                String businessDateStr = RequestBuilder.formatDateOptional(businessDate, dateFormat, false);
                                FieldStore fieldStore = new FieldStore();
                                fieldStore.putString(FieldKey.COUNTRY, RequestBuilder.marketCountry(marketType));
                                fieldStore.putString(FieldKey.CLIENT_ID, clientId);
                                fieldStore.putString(FieldKey.STOCK_CODE, stockCode);
                                fieldStore.putString(FieldKey.MARKET_ID, marketLocationId);
                                fieldStore.putString(FieldKey.SETTLE_LOCATION_ID, settleLocationId);
                                // The holding's query value fills both the settle location and the
                                // transfer-to location.
                                fieldStore.putString(FieldKey.TRAN_TO_LOCATION_ID, settleLocationId);
                                fieldStore.putLong(FieldKey.MV_TRANSFER_QTY, guid);
                                fieldStore.putString(FieldKey.MV_PAYEE, payeeId);
                                fieldStore.putString(FieldKey.BUSINESS_DATE, businessDateStr);
                                if(otp != null) {
                                    fieldStore.putString(FieldKey.TODO_KEY, otp);
                                }

                                // The single field store goes into one default channel of a
                                // StockTransfer message.
                                Channel channel = new Channel(OrderRequestType.DEFAULT);
                                channel.add(fieldStore, false);
                                fixMessage = new FixMessage(RequestType.StockTransfer);
                                fixMessage.addBlock(channel);
                            }

                            if(fixMessage != null) {
                                // The request is tied to the controller's pendingCode.
                                core.sendNetworkRequest(fixMessage, new BaseRequest(core.pendingCode));
                                sent = true;
                            }
                        }

                        if(!sent) {
                            core.setOverlayVisible(false);
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds two sections, From/To (client id and payee) and Stock/Type/Qty, with labels read from
     * resources on each call. It then copies them into the adapter and recounts its rows, so with
     * both sections itemCount ends at 2 + 3 = 5.
     */
    public final void rebuildRowGroups() {
        ArrayList fromToRows = new ArrayList();
        ArrayList detailRows = new ArrayList();
        fromToRows.add(new TransferFilter(StockHelper.getResString(StringRes.LBL_FROM), DataKey.ClientID));
        fromToRows.add(new TransferFilter(StockHelper.getResString(StringRes.LBL_TO), DataKey.Payee));
        detailRows.add(new TransferFilter(StockHelper.getResString(StringRes.LBL_STOCK), DataKey.Symbol));
        detailRows.add(new TransferFilter(StockHelper.getResString(StringRes.LBL_TYPE), DataKey.LocationID));
        detailRows.add(new TransferFilter(StockHelper.getResString(StringRes.LBL_QTY), DataKey.Qty));
        // Both lists are always non-empty here, so both sections are always added.
        synchronized(this.rowGroups) {
            this.rowGroups.clear();
            if(fromToRows.size() > 0) {
                this.rowGroups.add(fromToRows);
            }

            if(detailRows.size() > 0) {
                this.rowGroups.add(detailRows);
            }
        }

        TicketListAdapter adapter = this.tableAdapter;
        if(adapter != null) {
            ArrayList groups = this.rowGroups;
            // adapter.items is locked while it is refilled and again while it is counted, so a
            // reader holding that lock never sees a partly filled list.
            synchronized(adapter.items) {
                adapter.items.clear();
                if(groups != null && groups.size() > 0) {
                    adapter.items.addAll(groups);
                }
            }

            adapter.itemCount = 0;
            synchronized(adapter.items) {
                for(ArrayList group : (ArrayList<ArrayList>) adapter.items) {
                    adapter.itemCount += group.size();
                }
            }

            adapter.scheduleDataRefresh();
        }

    }

    /**
     * Besides storing the flag, this sets the controller's skipUpdate; turning editing off also
     * empties enteredText and the field. The visibility change runs through ViewVisibilityUpdater
     * on the UI thread.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if(this.controller2 != null) {
            ((StockTransferFragment2)this.controller2).skipUpdate = editable;
        }

        if(!editable) {
            this.enteredText = "";
            this.setTextNoStyle(this.views.inputField, "");
        }

        StockHelper.runOnUiThread(new ViewVisibilityUpdater(this), this.activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows and editability are rebuilt on every start, so the table shows its labels even
        // before any reply has set selectedItem.
        this.rebuildRowGroups();
        this.setEditable(this.editable);
        if(this.tableAdapter != null && this.tableAdapter.selectedTicket != this.selectedItem) {
            TicketListAdapter adapter;
            (adapter = this.tableAdapter).selectedTicket = this.selectedItem;
            adapter.scheduleDataRefresh();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(this.tableView != null) {
            // The adapter is created once and kept, so a recreated view reuses it together with
            // its selected ticket.
            if(this.tableAdapter == null) {
                this.tableAdapter = new TicketListAdapter(this.activity, this.tableView.views.listView);
            }

            this.tableView.setAdapter(this.tableAdapter);
        }

        if(this.views.inputField != null) {
            this.views.inputField.listener = this;
        }

        Button negativeButton = this.views.negativeButton;
        if(negativeButton != null) {
            negativeButton.setOnClickListener(new SubmitClickListener(this));
        }

        Button positiveButton = this.views.positiveButton;
        if(positiveButton != null) {
            positiveButton.setOnClickListener(new ActionClickListener(this));
        }

    }

    @Override
    public void onFocusLost(CustEditText text) {
        if(text != null) {
            // The keyboard is hidden only for the field recorded by onFocusGained, while highlight
            // and edit focus are cleared for any field.
            if(this.focusedField == text) {
                this.hideKeyboard(text, false);
                this.focusedField = null;
            }

            text.setHighlight(false);
            text.clearEditFocus();
        }

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears any required marker on the input.
        this.updateRequiredState(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFocusGained(CustEditText text) {
        // Gaining focus clears the required marker, then records the field so onFocusLost can hide
        // its keyboard later.
        this.setFocusedEditText(text);
        this.updateRequiredState(false);
        if(text != null) {
            this.focusedField = text;
            text.setHighlight(true);
            this.focusedField.showKeyboard();
        }

    }
}
