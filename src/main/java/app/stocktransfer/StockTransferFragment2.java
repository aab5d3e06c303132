/*
 * Drives the stock transfer screen: it tracks the selected client position and its quote, asks the
 * server for that position's transferable holdings and for a one-time-password query, and hands
 * the replies to two child fragments, a form and a confirm screen. onStart runs setPendingClose,
 * which subscribes to the permission manager and the default symbol list, re-applies the selection
 * and sends the holding query. onStop runs onPopoverClosed, which undoes those subscriptions and
 * clears the selection. Replies arrive in onRequestCompleted and are dropped unless their hint
 * equals pendingCode, so answers for an earlier selection never reach the children. reloadHoldings
 * and beginRefresh post UI-thread tasks that switch the container between the two children, while
 * updateView posts button visibility derived from the symbol list and the refresh flag.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.language.Language;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.account.model.Account;
import app.account.model.Position;
import app.account.model.Record;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.cache.request.BaseRequest;
import app.cache.request.LabelRequest;
import app.model2.record.NameRecord;
import app.model2.record.GroupRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.config.loader.MessageDialogs;
import app.field.AuthStep;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.TransferType;
import app.base.SubscriptionRegistry;
import app.trade.sync.PermissionManager;
import app.ui.bottombar.WatchlistFragment;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.trade.cache.OrderRequestType;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.Channel;
import app.trade.cache.RequestType;

import app.compat.StringUtils;

import java.util.ArrayList;

public class StockTransferFragment2 extends WatchlistFragment implements TicketCallbacks, TicketActions {

   /**
    * Caches the views found in onCreateView; each may stay null when the layout lacks it, which is
    * why onViewCreated checks before wiring listeners.
    */
   public final ViewHolder            viewHolder     = new ViewHolder(null);

   /**
    * Quote fields subscribed on symbolSubscription and repainted by updateWatchedFields; it is
    * locked on itself wherever it is rebuilt or iterated.
    */
   public final ArrayList<DataKey>    watchedFields  = new ArrayList<>();

   /**
    * Records from the last marked holding reply for pendingCode, replaced whole on each such reply
    * and searched by findHoldingBySymbol.
    */
   public final ArrayList<Record>     holdings       = new ArrayList<>();

   /**
    * Form child created once in onAttach; its payeeOptions are refilled from each group reply to
    * the holding query.
    */
   public StockTransferFragment       symbolFragment = null;

   /**
    * Confirm child created once in onAttach; it receives the marked replies handled in the second
    * reply case of onRequestCompleted.
    */
   public StockTransferConfirmFragment         detailsFragment = null;

   /**
    * Taken from the network manager's default profile in setPendingClose and dropped in
    * onPopoverClosed; updateView checks the quote's symbol against it.
    */
   public SymbolList                  symbolRequest  = null;

   /**
    * Changed only through onRequestFailed, which unsubscribes the previous quote before
    * subscribing the new one.
    */
   public Quote                       symbolSubscription = null;
   /**
    * setSelection clears both of these whenever a position was already selected, so
    * selectedHolding never outlives a change of stock.
    */
   public Position                    selectedStock      = null;
   public Record                      selectedHolding    = null;

   /**
    * filterText and lastUpdateTime go out as the label and id of the OTP query in
    * requestSelectedDetail; onPopoverClosed resets both along with pendingSymbol.
    */
   public String                      filterText     = "";
   public long                        lastUpdateTime = Long.MIN_VALUE;
   public String                      pendingSymbol  = null;

   /**
    * Set by beginRefresh and cleared by reloadHoldings; updateView passes it on only on
    * phone-sized devices.
    */
   public boolean                     isRefreshing   = false;
   /** The trading account of the selected client code; null while none is selected. */
   public Account                     account        = null;

   /**
    * Sets the screen type used for permission checks and seeds the watched fields with the symbol
    * and index type keys.
    */
   public StockTransferFragment2() {
      mainType = DeepLinkTarget.StockTransfer;

      synchronized (watchedFields) {
         watchedFields.clear();
         watchedFields.add(DataKey.Symbol);
         watchedFields.add(DataKey.IndexType);
      }
   }

   /**
    * Leaves the refreshing state via reloadHoldings, subscribes to the permission manager and the
    * symbol list, repaints, re-applies the selection, then shows the overlay and sends the holding
    * query for the selected position. The overlay is hidden here only when no query could be sent;
    * otherwise onRequestCompleted hides it when the reply arrives.
    */
   @Override
   public void setPendingClose() {
      isPendingClose = true;
      reloadHoldings(true);
      app.permissionManager.subscribe(this, DataKey.NeedOTPList);

      if (symbolRequest == null) {
         // Fetched only when absent, so a repeated call keeps the list from the previous call.
         symbolRequest = networkManager.getDefaultProfile();
      }
      if (symbolRequest != null) {
         symbolRequest.subscribe(this, DataKey.SymbolList);
      }

      updateView();
      updateWatchedFields();

      // The confirm child runs its own setPendingClose, while the form child only gets the flag.
      if (symbolFragment != null) {
         symbolFragment.isPendingClose = true;
      }
      if (detailsFragment != null) {
         detailsFragment.setPendingClose();
      }
      // Passing the current stock back in keeps it selected but clears selectedHolding and rebinds
      // the quote, so each start begins with no holding chosen.
      setSelection(selectedStock, symbolSubscription);
      setOverlayVisible(true);
      boolean success = false;

      // Example: with a client code set but a position whose subCode is empty, no message is
      // built, success stays false and the overlay is hidden below.
      if (! StringUtils.isEmpty(pendingCode) && selectedStock != null) {
         String stockCode = selectedStock.subCode;
         String marketId = selectedStock.extra;
         String clientId = pendingCode;
         Country country = RequestBuilder.market;

         FixMessage msg;
         if (! StringUtils.isEmpty(clientId) && ! StringUtils.isEmpty(stockCode)) {
            FieldStore fields = new FieldStore();
            fields.putString(FieldKey.CLIENT_ID, clientId);
            // A missing market id is sent as an empty string rather than left out.
            fields.putString(FieldKey.MARKET_ID, marketId == null ? "" : marketId);
            fields.putString(FieldKey.STOCK_CODE, stockCode);

            Channel group = new Channel(OrderRequestType.DEFAULT);
            group.add(fields, false);

            msg = new FixMessage(RequestType.QueryHoldingStockTransfer);
            msg.addBlock(group);
         } else {
            msg = null;
         }

         if (msg != null) {
            // The request is keyed by pendingCode, the value onRequestCompleted compares each
            // reply's hint against.
            BaseRequest request = new BaseRequest(pendingCode);
            request.symbol = stockCode;
            sendNetworkRequest(msg, request);
            success = true;
         }
      }

      if (! success) {
         setOverlayVisible(false);
      }
   }

   /**
    * Only replies whose hint matches pendingCode are acted on; for those the overlay is hidden
    * afterwards whatever the reply type, while unmatched replies leave it showing.
    */
   @Override
   public void onRequestCompleted(RootRecord record) {
      NamedRecord entry = (NamedRecord)record;

      if (entry != null && ! StringUtils.isEmpty(entry.hint) && entry.hint.equals(pendingCode)) {
         // response types (the record's RequestType) are matched by their ordinal
         switch (entry.requestType.ordinal()) {
            case 59:
            {
               // A group reply carries the holdings; any other reply of this type is shown as a
               // message with its caption and help text.
               if (entry instanceof GroupRecord) {
                  final GroupRecord group = (GroupRecord)entry;
                  // Holdings are cleared and refilled only for a marked reply, but the form's
                  // payee options below are refilled from the members either way, ending empty
                  // when members is null or empty.
                  if (group.marked && group.hint.equals(pendingCode)) {
                     holdings.clear();
                     if (group.members != null && group.members.size() > 0) {
                        for (Record r : (ArrayList<Record>) group.members) {
                           holdings.add(r);
                        }
                     }
                  }

                  final StockTransferFragment fragment = symbolFragment;
                  fragment.payeeOptions.clear();
                  if (group.members != null && group.members.size() > 0) {
                     for (Record r : (ArrayList<Record>) group.members) {
                        fragment.payeeOptions.add(r);
                     }
                  }
                  // Re-sends the selected position to the form after its options change.
                  symbolFragment.setSender(selectedStock);

               } else {
                  final String title = StockHelper.getResString(StringRes.TT_STOCK_TRANSFER);
                  MessageDialogs.showTitledMessage(title, entry.caption, entry.help, true);
               }
               break;
            }

            case 19:
            {
               // A marked reply goes to the confirm child, which then replaces the form in the
               // container; an unmarked one is shown as a message instead.
               if (entry.marked) {
                  final StockTransferConfirmFragment fragment = detailsFragment;

                  if (fragment != null) {
                     fragment.onRequestCompleted(record);
                     beginRefresh();   // the confirm screen into the container (FragmentRefresher)
                  }

               } else {
                  final String title = StockHelper.getResString(StringRes.TT_STOCK_TRANSFER);
                  MessageDialogs.showTitledMessage(title, entry.caption, entry.help, true);
               }
               break;
            }

            case 60:
            {
               // The ok flag of the reply decides which view reloadHoldings switches to; an accepted
               // transfer also asks the holding's transferable quantity again, as onStart does.
               if (entry.marked) setPendingClose(); else reloadHoldings(false);
               break;
            }

            default:
            {
               break;
            }
         }

         setOverlayVisible(false);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   /**
    * Re-applies the language-dependent parts: the title width and the back button label.
    */
   @Override
   public void onLanguageChanged(Language lang) {
      updateTitleWidth();
      setTextResource(viewHolder.actionButton, StringRes.BTN_BACK);
   }

   /**
    * Creates each child only once and gives it a back-reference to this fragment, so a later
    * attach reuses the same children and their state.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if (symbolFragment == null) {
         symbolFragment = new StockTransferFragment();
         symbolFragment.bindings = this;
      }
      if (detailsFragment == null) {
         detailsFragment = new StockTransferConfirmFragment();
         detailsFragment.controller2 = this;
      }
   }

   @Override
   public void onThemeChanged(CardTier theme) {
      super.onThemeChanged(theme);
      setBackgroundRes(viewHolder.actionButton, ThemeKey.DRAW_BTN_UDRLY);
   }

   /**
    * Inflates without attaching to the container and caches the header views; their listeners are
    * added in onViewCreated.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutIds.stocktransfer_root_view_ctrl, container, false);
      viewHolder.imageButton = view.findViewById(ViewIds.btn_AddToMyQuote);
      viewHolder.icon    = view.findViewById(ViewIds.img_myquote);
      viewHolder.indicator  = view.findViewById(ViewIds.img_IndexType);
      viewHolder.label      = view.findViewById(ViewIds.lblVal_Symbol);
      viewHolder.actionButton      = view.findViewById(ViewIds.btn_Back);
      viewHolder.container       = view.findViewById(ViewIds.frame_container);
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

   /**
    * Clears the refresh flag before updateView so the posted button state already sees it, then
    * posts FragmentSwitcher with success so the view choice runs on the UI thread.
    */
   public final void reloadHoldings(boolean success) {
      isRefreshing = false;

      StockHelper.runOnUiThread(
            new ViewStateUpdater(this), activity);
      updateView();

      StockHelper.runOnUiThread(
            new FragmentSwitcher(this, success), activity);
   }

   /**
    * Returns the first holding whose query equals symbolCode, skipping null records and empty
    * queries; null when no position is selected, no holdings are loaded or nothing matches.
    */
   public final Record findHoldingBySymbol(String symbolCode) {
      Record holding = null;
      if (selectedStock != null && holdings != null && holdings.size() != 0) {
         for (Record r : holdings) {
            if (r != null && ! StringUtils.isEmpty(r.query) && r.query.equals(symbolCode)) {
               holding = r;
               break;
            }
         }
      }
      return holding;
   }

   /**
    * Mirror of reloadHoldings: the flag is set before updateView so the button state sees it, then
    * FragmentRefresher is posted.
    */
   public final void beginRefresh() {
      isRefreshing = true;

      StockHelper.runOnUiThread(
            new ViewStateUpdater(this),
            activity);

      updateView();

      StockHelper.runOnUiThread(
            new FragmentRefresher(this),
            activity);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      if (viewHolder.imageButton != null) {
         viewHolder.imageButton.setOnClickListener(
               new ConfirmClickListener(this));
      }
      if (viewHolder.actionButton != null) {
         viewHolder.actionButton.setOnClickListener(new ClearClickListener(this));
      }
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   /**
    * True when the permission manager reports this screen's main and sub type pair as blocked.
    */
   public final boolean hasPermission() {
      return app.permissionManager.isBlocked(mainType, subType);
   }

   /**
    * Every start rebuilds the session through setPendingClose, and onStop tears it down, so the
    * two stay paired.
    */
   @Override
   public void onStart() {
      super.onStart();
      setPendingClose();
   }

   /**
    * Sends the OTP query for pendingCode with the chosen holding's query as symbol, filterText as
    * label and lastUpdateTime as id; returns true only when a message was built and sent, false
    * when no client code or holding is selected or the builder returns null.
    */
   public final boolean requestSelectedDetail() {
      boolean success = false;

      if (! StringUtils.isEmpty(pendingCode) && selectedHolding != null) {
         final FixMessage msg =
               RequestBuilder.queryOtp(pendingCode, TransferType.None, AuthStep.None);

         if (msg != null) {
            LabelRequest request = new LabelRequest(pendingCode);
            request.label = filterText;
            request.symbol = selectedHolding.query;
            request.id = lastUpdateTime;

            sendNetworkRequest(msg, request);
            success = true;
         }
      }

      return success;
   }

   /**
    * Closes the session before the base class stops, undoing what onStart set up.
    */
   @Override
   public void onStop() {
      onPopoverClosed(true);
      super.onStop();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onWorkspaceChanged() {
   }

   /**
    * Drops the symbol list so the next setPendingClose fetches it again, unsubscribes from the
    * permission manager, resets the request fields and the selection, then lets each child reset
    * and close.
    */
   @Override
   public void onPopoverClosed(boolean success) {
      if (! skipUpdate) {
         refreshUi();
      }
      isPendingClose = false;

      if (symbolRequest != null) {
         symbolRequest.removeSubscriber(this);
         symbolRequest = null;
      }
      app.permissionManager.unsubscribe(this, DataKey.NeedOTPList);
      filterText = "";
      lastUpdateTime = Long.MIN_VALUE;
      pendingSymbol = null;
      // Clears the stock, holding, client code and account and unsubscribes the quote; pendingCode
      // is cleared here only when a position was selected.
      setSelection(null, null);

      if (symbolFragment != null) {
         symbolFragment.resetSelection();
      }
      final StockTransferConfirmFragment fragment = detailsFragment;
      isNetworkReady();
      if (symbolFragment != null) {
         symbolFragment.onPopoverClosed(success);
      }
      if (detailsFragment != null) {
         detailsFragment.onPopoverClosed(success);
      }
   }

   /**
    * Swaps the quote subscription: the old quote loses every watched field, the new one, if any,
    * gets them, and all fields are repainted; a null quote leaves nothing subscribed and repaints
    * from an empty quote.
    */
   @Override
   public void onRequestFailed(RootRecord record, Quote quote) {
      if (symbolSubscription != null) {
         symbolSubscription.unsubscribeAll(this, watchedFields);
         symbolSubscription = null;
      }
      if (quote != null) {
         symbolSubscription = quote;
         symbolSubscription.subscribeAll(this, watchedFields);
      }
      updateWatchedFields();
   }

   /**
    * Routes change notices by source: quote changes repaint one field only when they come from
    * symbolSubscription, symbol list changes refresh the buttons only for the current list, and
    * permission changes reach the confirm child.
    */
   @Override
   public void onItemClicked(SubscriptionRegistry source, DataKey key) {
      super.onItemClicked(source, key);

      if (source instanceof Quote) {
         Quote quote = (Quote)source;
         if (quote.equals(symbolSubscription)) {
            updateField(key, quote);
         }

      } else if (source instanceof SymbolList) {
         SymbolList list = (SymbolList)source;
         if (list.equals(symbolRequest)) {
            updateView();
         }

      } else if (source instanceof PermissionManager) {
         PermissionManager manager = (PermissionManager)source;
         boolean isProhibited = manager.isBlocked(mainType, subType);

         // data keys are matched by their ordinal
         switch (key.ordinal()) {
            case 156:
            {
               if (detailsFragment != null) {
                  // The confirm child gets the blocked state of this screen's type pair, not a
                  // value tied to the key that changed.
                  detailsFragment.setEditable(isProhibited);
               }
            }
            default:
            {
               break;
            }
         }
      }
   }

   /**
    * Example: with A selected, setSelection(B, q) clears the holding and sets pendingCode to
    * B.code; setSelection(null, null) with nothing selected leaves pendingCode untouched, and
    * account follows whatever pendingCode remains.
    */
   public void setSelection(Position stock, Quote quote) {
      if (selectedStock != null) {
         pendingCode    = "";
         selectedHolding   = null;
         selectedStock  = null;
      }
      if (stock != null) {
         selectedStock  = stock;
         pendingCode    = stock.code;
      }
      // The trade session is asked for the account only when a client code is set.
      account = StringUtils.isEmpty(pendingCode) ? null : tradeSession.getPositionCache(pendingCode, false);
      if (symbolFragment != null) {
         symbolFragment.setSender(selectedStock);
      }
      // Rebinds the watched fields to quote through the subscription swap in onRequestFailed.
      onRequestFailed(null, quote);
   }

   @Override
   public void onDataReady() {
   }

   /**
    * Uses an empty Quote when none is subscribed so the fields are blanked; animation is off for
    * this bulk repaint and switched back on afterwards.
    */
   public final void updateWatchedFields() {
      Quote quote = symbolSubscription;
      if (quote == null) {
         quote = new Quote("");
      }
      animateEnabled = false;

      synchronized (watchedFields) {
         for (DataKey key : watchedFields) {
            updateField(key, quote);
         }
      }
      animateEnabled = true;
   }

   /**
    * A null quote or DataKey.None is ignored; one key sets the symbol label and refreshes the
    * buttons since the symbol's validity may change, another sets the index type indicator, and
    * every other key does nothing.
    */
   public final void updateField(DataKey key, Quote quote) {
      if (quote != null && key != DataKey.None) {

         // data keys are matched by their ordinal
         switch (key.ordinal()) {
            case 167:
               setTextNoStyle(viewHolder.label,
                     ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code));
               updateView();
               break;

            case 353:
               updateDataView(viewHolder.indicator,
                     CellStyle.IndexType, quote.indexType, false);
               break;

            default:
               break;
         }
      }
   }

   /**
    * The symbol counts as valid only when its real-time formatted code is in the current symbol
    * list, so with no list it is never valid.
    */
   public final void updateView() {
      final Quote quote = symbolSubscription;

      String symbol = null;
      if (quote != null) {
         symbol = StockHelper.formatSymbol(quote.code, Exchange.None, QuoteDelayMode.ForceRT);
      }
      final SymbolList list = symbolRequest;

      boolean isValid =
            (list != null && list.containsSymbol(symbol, false));

      // Shadows the field: the refreshing state passed on is false on any non-phone device.
      final boolean isRefreshing =
            (this.isRefreshing && appSettings.deviceSize == DeviceType.Phone);

      StockHelper.runOnUiThread(
            new ButtonVisibilityUpdater(this, isValid, isRefreshing), activity);
   }

   /** Marks or clears the quantity field of the form as a required field left empty. */
   public final void updateRequiredState(boolean required) {
      if (symbolFragment != null) {
         symbolFragment.applyQtyInputStyle(required);
      }
   }

   /** True once the session holds a one-time password for this login. */
   public final boolean hasOtp() {
      return ! StringUtils.isEmpty(infoSession.otpCode);
   }

   /** Closes the keyboard of the form's quantity field before a request goes out. */
   public final void hideInput() {
      if (symbolFragment != null && symbolFragment.views.inputField != null) {
         hideKeyboard(symbolFragment.views.inputField, true);
      }
   }

   /**
    * Sends the OTP query for a transfer ticket: the FIX QueryOTP for the ticket's account, with the
    * payee and the quantity on the request as requestSelectedDetail sends them.
    */
   public final void sendRequest(NameRecord ticket) {
      final FixMessage msg =
            RequestBuilder.queryOtp(ticket.accountNo, TransferType.None, AuthStep.None);
      if (msg != null) {
         // The request carries pendingCode, not ticket.accountNo, so onRequestCompleted matches
         // the reply against the current selection.
         LabelRequest request = new LabelRequest(pendingCode);
         request.label = ticket.name;
         request.symbol = ticket.alias;
         request.id = ticket.id;
         sendNetworkRequest(msg, request);
      }
   }
}
