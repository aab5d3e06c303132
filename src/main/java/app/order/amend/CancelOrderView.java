/*
 * Shows one order on a cancel screen by subscribing this fragment to an OrderInfo and to the Quote
 * for that order's symbol, then redrawing each listed field into the view holder's widgets.
 * onPopoverArgsChanged takes either an order number or an OrderInfo and passes the order to
 * updateOrderInfo. updateOrderInfo drops the old subscriptions, subscribes the new sources using
 * orderFields and stockFields, and pushes every field once through updateOrderField and
 * updateStockField. Later notifications come through onItemClicked, which picks the updater by
 * source type. onPause parks the shown order and blanks the screen, and onResume refetches a
 * pending number or shows the parked order again.
 */
package app.order.amend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.common.util.CommonUtil;
import app.trade.enums.MessageType;
import app.trade.cache.RequestType;
import app.common.language.Language;
import app.ui.BaseApplication;
import app.order.R;
import app.ui.ThemeKey;
import app.model2.Instrument;
import app.data.context.Quote;
import app.account.model.OrderInfo;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.field.CardTier;
import app.field.DataKey;
import app.field.ScreenMode;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.field.QuoteDelayMode;
import app.field.DeepLinkTarget;
import app.format.CellStyle;
import app.base.SubscriptionRegistry;
import app.format.QuoteField;
import app.core.mobile.util.FormatUtil;
import app.order.util.UiUtil;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Locale;

public class CancelOrderView extends WatchlistFragment
{

  /**
   * Fills both field lists at construction, so they already hold their default keys before any
   * subscription uses them.
   */
  public CancelOrderView()
  {
    mainType = DeepLinkTarget.CancelOrder;
    resetStockFields();
    resetOrderFields();
  }



  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);

    // The activity is stored only when the context is an Activity; any other context leaves the
    // field unchanged.
    if (context instanceof Activity)
      activity = (Activity)context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflates with attachToRoot false because the fragment framework attaches the returned view
    // itself; the holder fields stay null until this runs.
    View rootView = inflater.inflate(R.layout.tc_cancel_order_view_ctrl, container, false);
    layout.root = (ViewGroup)rootView;

    viewHolder.titleText = (TextView)rootView.findViewById(R.id.lbl_Title);
    viewHolder.titleTopImage = (ImageView)rootView.findViewById(R.id.imgTitleTop);
    viewHolder.titleBar = (RelativeLayout)rootView.findViewById(R.id.viewTitle);
    viewHolder.backButton = (CustImageButton)rootView.findViewById(R.id.btn_Back);
    viewHolder.orderNameLabel = (TextView)rootView.findViewById(R.id.lbl_OrderName);
    viewHolder.nameLabel = (TextView)rootView.findViewById(R.id.lbl_Name);
    viewHolder.symbolLabel = (TextView)rootView.findViewById(R.id.lbl_Symbol);
    viewHolder.exchangeLabel = (TextView)rootView.findViewById(R.id.lbl_Exchg);
    viewHolder.confirmButton = (Button)rootView.findViewById(R.id.btn_Confirm);
    rootView.findViewById(R.id.lblCap_Status);
    viewHolder.statusValue = (TextView)rootView.findViewById(R.id.lblVal_Status);
    rootView.findViewById(R.id.lblCap_OrderType);
    viewHolder.orderTypeValue = (TextView)rootView.findViewById(R.id.lblVal_OrderType);
    rootView.findViewById(R.id.lblCap_Validity);
    viewHolder.validityValue = (TextView)rootView.findViewById(R.id.lblVal_Validity);
    viewHolder.price1Caption = (TextView)rootView.findViewById(R.id.lblCap_Price1);
    viewHolder.price1Value = (TextView)rootView.findViewById(R.id.lblVal_Price1);
    viewHolder.price2Caption = (TextView)rootView.findViewById(R.id.lblCap_Price2);
    viewHolder.price2Value = (TextView)rootView.findViewById(R.id.lblVal_Price2);
    viewHolder.price3Caption = (TextView)rootView.findViewById(R.id.lblCap_Price3);
    viewHolder.price3Value = (TextView)rootView.findViewById(R.id.lblVal_Price3);
    viewHolder.qtyCaption = (TextView)rootView.findViewById(R.id.lblCap_Qty);
    viewHolder.qtyValue = (TextView)rootView.findViewById(R.id.lblVal_Qty);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // Each listener is set only if the layout supplied that button.
    if (viewHolder.backButton != null)
      viewHolder.backButton.setOnClickListener(new RefreshClickListener(this));

    if (viewHolder.confirmButton != null)
      viewHolder.confirmButton.setOnClickListener(new PlaceOrderClickListener(this));
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onLanguageChanged(Language to)
  {
    applyLanguage();
  }



  @Override
  public void onThemeChanged(CardTier to)
  {
    super.onThemeChanged(to);

    // Each widget is null-checked because a theme change can arrive before onCreateView has filled
    // the holder.
    if (layout.root != null)
      layout.root.setBackgroundColor(UiUtil.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));

    if (viewHolder.titleBar != null)
      viewHolder.titleBar.setBackgroundResource(UiUtil.getThemeResId(ThemeKey.IMG_BG_TITLE));

    if (viewHolder.titleTopImage != null)
      viewHolder.titleTopImage.setImageResource(UiUtil.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));

    if (viewHolder.backButton != null)
      viewHolder.backButton.setImageResource(UiUtil.getThemeResId(ThemeKey.IMG_BTN_BACK));

    if (viewHolder.titleText != null)
      viewHolder.titleText.setTextColor(UiUtil.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
  }

  @Override
  public void onPopoverArgs(Object args)
  {
    onPopoverArgsChanged(args, false);
  }

  /**
   * Null args and args that are neither a String nor an OrderInfo are ignored. A String is only
   * recorded unless force is set. For example, after onPause, onPopoverArgs("123") stores "123"
   * and returns. onResume then finds a number and no shown order, so it fetches that order.
   */
  @Override
  public void onPopoverArgsChanged(Object args, boolean force)
  {
    if (args == null)
      return;

    OrderInfo orderData = null;

    if (args instanceof String)
    {
      orderNumber = (String)args;

      if (!force)
        return;

      orderData = tradeSession.findOrCreateOrder(orderNumber, false, isDerivatives());
    }
    else if (args instanceof OrderInfo)
      orderData = (OrderInfo)args;
    else
      return;

    updateOrderInfo(orderData);
  }

  @Override
  public void onItemClicked(SubscriptionRegistry ctrl, DataKey field)
  {
    // Routes by source type: a Quote feeds the stock fields and an OrderInfo feeds the order
    // fields. Any other source is handled only by the superclass.
    super.onItemClicked(ctrl, field);

    if (ctrl instanceof Quote)
      updateStockField(field, (Quote)ctrl);
    else if (ctrl instanceof OrderInfo)
      updateOrderField(field, (OrderInfo)ctrl);
  }

  @Override
  public void onRequestCompleted(RootRecord response)
  {
    // The response must be a NamedRecord, or this cast throws; a null response is ignored.
    NamedRecord report = (NamedRecord)response;

    if (report != null)
    {
      // A CancelOrder message type overrides requestType, so a cancel reply is treated as
      // CancelOrder whatever its requestType says.
      RequestType requestFlag = (report.messageType == MessageType.CancelOrder)? RequestType.CancelOrder:report.requestType;

      switch (requestFlag)
      {
        case CancelOrder:
          setOverlayVisible(false);
          // The refresh is posted through UiUtil.runOnUiThread with the current activity instead
          // of being run inline.
          UiUtil.runOnUiThread(new RefreshRunnable(this), BaseApplication.currentActivity);
          break;
      }
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onPause()
  {
    // The order is parked before updateOrderInfo(null) unsubscribes both sources and redraws every
    // field from blank data, so onResume can show it again.
    pausedOrder = orderInfo;
    updateOrderInfo(null);
    orderNumber = null;

    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // The exchange label is hidden for derivatives and shown otherwise.
    if (viewHolder.exchangeLabel != null)
      viewHolder.exchangeLabel.setVisibility(isDerivatives()? View.GONE:View.VISIBLE);

    // The order is refetched when a number is pending and nothing is shown; otherwise the order
    // dropped in onPause is shown again.
    OrderInfo resumeOrder = pausedOrder;
    // Cleared before use, so a second resume without a pause in between does not show the parked
    // order again.
    pausedOrder = null;

    if (!CommonUtil.isEmpty(orderNumber) && (orderInfo == null))
      updateOrderInfo(tradeSession.findOrCreateOrder(orderNumber, false, isDerivatives()));
    else if ((resumeOrder != null) && (orderInfo == null))
      updateOrderInfo(resumeOrder);
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  public final boolean isDerivatives()
  {
    // subType must be non-null here, or equals throws.
    return subType.equals(ScreenMode.Derivatives);
  }

  public final boolean isStopOrder()
  {
    // False when no order is bound or its type code is empty; otherwise true only for the literal
    // code "211".
    return (orderInfo != null) && !CommonUtil.isEmpty(orderInfo.orderTypeCode) && orderInfo.orderTypeCode.equals("211");
  }

  public final boolean isTriggerOrder()
  {
    // Same check as isStopOrder but for the literal code "212".
    return (orderInfo != null) && !CommonUtil.isEmpty(orderInfo.orderTypeCode) && orderInfo.orderTypeCode.equals("212");
  }

  public final void updateOrderInfo(OrderInfo newInfo)
  {
    // A pending order number is consumed by every call, including updateOrderInfo(null).
    orderNumber = null;

    if (orderInfo != null)
    {
      orderInfo.removeSubscriber(this);
      orderInfo = null;
    }

    if (stockInfo != null)
    {
      stockInfo.removeSubscriber(this);
      stockInfo = null;
    }

    if (newInfo != null)
    {
      orderInfo = newInfo;
      // The list is rebuilt before subscribeAll, so the new order is subscribed with the full
      // default set of keys.
      resetOrderFields();
      orderInfo.subscribeAll(this, orderFields);
    }

    // A blank OrderInfo stands in when nothing is bound, because updateOrderField returns on null
    // data and the old values would otherwise stay on screen.
    OrderInfo data = (orderInfo != null)? orderInfo:(new OrderInfo(null));

    // The loop holds the same lock that resetOrderFields takes, so the list cannot be rebuilt
    // while it is iterated.
    synchronized (orderFields)
    {
      for (DataKey field : orderFields)
        updateOrderField(field, data);
    }

    String symbol = null;

    if (orderInfo != null)
      symbol = isDerivatives()? orderInfo.stockCode:UiUtil.formatSymbol(orderInfo.stockCode, orderInfo.market, QuoteDelayMode.Realtime);

    Quote quote = sessionState.getQuoteItem(symbol, true);

    if (quote != null)
    {
      stockInfo = quote;
      resetStockFields();
      stockInfo.subscribeAll(this, stockFields);
    }

    // A blank Quote is the fallback, so updateStockField still redraws when no quote is bound.
    quote = (stockInfo != null)? stockInfo:(new Quote(null));

    synchronized (stockFields)
    {
      for (DataKey field : stockFields)
        updateStockField(field, quote);
    }
  }

  public final void updateOrderField(DataKey field, OrderInfo data)
  {
    // DataKey.None and null data are ignored, so unsubscribed or cleared updates do nothing.
    if ((data == null) || field.equals(DataKey.None))
      return;

    switch (field)
    {
      case StockCode:
        updateTextView(viewHolder.symbolLabel, FormatUtil.formatText(QuoteField.FormatSymbol, data.stockCode));
        break;

      case ORN:
        // The reference number goes on a second line under the "ORN:" prefix.
        updateTextView(viewHolder.orderNameLabel, String.format("ORN:\r\n%s", data.orderRefNo));
        break;

      case BSType:
        // Any side other than Buy is passed as a sell.
        final boolean isBuy = (data.bsType == OrderSide.Buy);
        UiUtil.runOnUiThread(new BuyButtonStyleUpdater(this, isBuy), BaseApplication.currentActivity);
        break;

      case Price:
        String priceSummary = null;

        // When UiUtil.isAllowedCode rejects the order type, the market-price label replaces the
        // numeric price.
        if (!UiUtil.isAllowedCode(data.orderTypeCode))
          priceSummary = UiUtil.getResString(R.string.LBL_MARKET_PRICE);
        else
          priceSummary = FormatUtil.formatValue(QuoteField.FormatPrice, data.price);

        updateTextView(viewHolder.price1Value, priceSummary);
        break;

      case Qty:
        final String caption = UiUtil.getResString(isDerivatives()? R.string.LBL_NUM_OF_CONTRACT:R.string.LBL_QTY);
        updateTextView(viewHolder.qtyCaption, caption);
        updateTextView(viewHolder.qtyValue, FormatUtil.formatValue(QuoteField.FormatQty, data.qty));
        break;

      case OrderType:
        final String orderTypeCode = data.orderTypeCode;
        String typeText = null;

        if (isDerivatives())
          typeText = FormatUtil.getDerivOrderTypeName(orderTypeCode);
        else
          typeText = infoSession.getLocalizedText(orderTypeCode, appSettings.language);

        // An empty type name falls back to the LBL_OT_LO string.
        if (CommonUtil.isEmpty(typeText))
          typeText = UiUtil.getResString(R.string.LBL_OT_LO);

        updateTextView(viewHolder.orderTypeValue, typeText);
        String price1Caption = UiUtil.getResString(R.string.LBL_PRICE);

        // The captions follow this.orderInfo, not the data argument. When the blank placeholder is
        // drawn, orderInfo is null, so the plain Price caption is used and the other two captions
        // are empty.
        if (isTriggerOrder())
          price1Caption = UiUtil.getResString(R.string.LBL_TRIGGER_PRICE);
        else if (isStopOrder())
          price1Caption = UiUtil.getResString(R.string.LBL_STOP_GAIN);

        updateTextView(viewHolder.price1Caption, price1Caption);
        String price2Caption = "";

        if (isTriggerOrder())
          price2Caption = UiUtil.getResString(R.string.LBL_INITIAL_LOWER_LIMIT);
        else if (isStopOrder())
          price2Caption = UiUtil.getResString(R.string.LBL_STOP_LOSS);

        updateTextView(viewHolder.price2Caption, price2Caption);
        updateTextView(viewHolder.price3Caption, isStopOrder()? UiUtil.getResString(R.string.LBL_LOWER_LIMIT):"");
        // Trigger orders show price 2 only. Stop orders show prices 2 and 3. All other orders show
        // neither.
        final boolean showPrice2 = isTriggerOrder() || isStopOrder();
        final boolean showPrice3 = isStopOrder();
        UiUtil.runOnUiThread(new TextVisibilityRunnable(this, showPrice2, showPrice3), BaseApplication.currentActivity);
        break;

      case StatusDetail:
      case Status:
        // Status and StatusDetail share this path. Only Status is in orderFields, so the initial
        // redraw never passes StatusDetail.
        OrderStatusCode side = (field == DataKey.StatusDetail)? data.statusDetail:data.status;
        final String sideDesc = FormatUtil.getOrderStatusLabel(side, false);
        UiUtil.runOnUiThread(new PriceTextUpdater(this, sideDesc, side, data), BaseApplication.currentActivity);
        break;

      case Validity:
      case IsOrderT1:
        // Both keys rebuild the same text. For example, a derivatives order with reserved set and
        // today's validity shows the Today label followed by "(T+1)". Locale.US keeps the
        // formatting independent of the device locale.
        String validityText = CommonUtil.isToday(data.validity)? UiUtil.getResString(R.string.LBL_TODAY):FormatUtil.formatDate(QuoteField.Date, data.validity);
        final boolean isCall = isDerivatives() && data.reserved;
        final String warnText = isCall? "(T+1)":"";
        updateTextView(viewHolder.validityValue, String.format(Locale.US, "%s%s", validityText, warnText));
        break;

      case Market:
        // The exchange label is written only while no quote is bound.
        if (stockInfo == null)
          updateTextWithStyle(viewHolder.exchangeLabel, FormatUtil.getMarketButtonLabel(data.market), CellStyle.Exchange, data.market);

        break;

      case IsAllowAmendOrCancel:
        final boolean allowed = data.allowAmendOrCancel;
        UiUtil.runOnUiThread(new ButtonEnableRunnable(this, allowed), BaseApplication.currentActivity);
        break;
    }
  }

  public final void updateStockField(DataKey field, Quote data)
  {
    if (field.equals(DataKey.None) || (data == null))
      return;

    switch (field)
    {
      case LongName:
        // When no long name exists for the current language, the code falls back to the quote map
        // for derivatives and the futures lookup otherwise. It ends as "" if that lookup finds
        // nothing.
        String longName = data.longNameHolder.get(appSettings.language);

        if (CommonUtil.isEmpty(longName))
        {
          if (isDerivatives())
          {
            app.market.model.Quote quote = (app.market.model.Quote)infoSession.quoteMap.get(data.code);
            longName = (quote != null)? quote.attributes.get(appSettings.language):"";
          }
          else
          {
            Instrument instrument = infoSession.findFuturesItem(data.code, false);
            longName = (instrument != null)? instrument.localNames.get(appSettings.language):"";
          }
        }

        updateTextView(viewHolder.nameLabel, longName);
        break;
    }
  }

  public final void resetOrderFields()
  {
    synchronized (orderFields)
    {
      // Clearing before adding keeps the list at exactly these eleven keys however often it is
      // reset.
      if (orderFields.size() > 0)
        orderFields.clear();

      orderFields.add(DataKey.StockCode);
      orderFields.add(DataKey.Market);
      orderFields.add(DataKey.ORN);
      orderFields.add(DataKey.BSType);
      orderFields.add(DataKey.OrderType);
      orderFields.add(DataKey.Validity);
      orderFields.add(DataKey.IsOrderT1);
      orderFields.add(DataKey.Status);
      orderFields.add(DataKey.Qty);
      orderFields.add(DataKey.Price);
      orderFields.add(DataKey.IsAllowAmendOrCancel);
    }
  }

  public final void resetStockFields()
  {
    synchronized (stockFields)
    {
      if (stockFields.size() > 0)
        stockFields.clear();

      // LongName is the only stock field, so updateStockField's switch handles just this key.
      stockFields.add(DataKey.LongName);
    }
  }

  /**
   * Widget references set in onCreateView; each is null until then or when the layout lacks it.
   */
  public final CancelViewHolder viewHolder = new CancelViewHolder();

  public final ArrayList<DataKey> stockFields = new ArrayList<>();

  public final ArrayList<DataKey> orderFields = new ArrayList<>();

  /**
   * A number waiting to be fetched; updateOrderInfo and onPause clear it.
   */
  public String orderNumber = null;

  /**
   * Quote currently subscribed for the order's symbol, or null.
   */
  public Quote stockInfo = null;

  /**
   * Order currently subscribed and shown, or null.
   */
  public OrderInfo orderInfo = null;

  /**
   * Holds the shown order only between onPause and onResume.
   */
  private OrderInfo pausedOrder = null;
}
