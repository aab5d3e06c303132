/*
 * Fragment for a rights-subscription ticket. It shows an entitlement's ID, rate, price and
 * exercisable quantity, plus the account's buying power, available balance and maximum
 * withdrawable balance. The user enters a quantity on the number pad, and the amount is worked out
 * as price times quantity. setEntitlement subscribes this fragment to the entitlement record and
 * to the trading account for that code. Later field changes arrive in onItemClicked and are routed
 * to applyEntitlementField or applyRightSubInfo, and a balance reply arrives in
 * onRequestCompleted. exerciseQty and exerciseAmount are shared by the pad, edit and confirm
 * handlers, and updateAmount must run after each quantity change so that confirm sends the current
 * amount. Most view changes are posted to the UI thread as small runnables.
 */
package app.order.confirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.model.ExerciseRecord;
import app.account.model.TradingAccount;
import app.base.ConfirmListener;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.compat.StringUtils;
import app.common.language.Language;
import app.config.loader.MessageDialogs;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.PadEventListener;
import app.keypad.v2.PadInputMode;
import app.model2.record.DoubleRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.trade.cache.RequestType;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.util.TextUtil;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.ArrayList;
import java.util.Locale;

public class RightSubTicketFragment extends WatchlistFragment
        implements ItemCallback, ConfirmListener, PadEventListener {

    /**
     * Filled in onCreateView. Its view fields stay null until then, which is why the helpers check
     * each view before using it.
     */
    public final RightSubViewHolder views = new RightSubViewHolder(null);
    /**
     * Receives confirm and balance-refresh requests. It is cleared in onDetach, so clicks after
     * detach stop after validation.
     */
    public RightSubMarker presenter;
    /**
     * Copied from the account's allowRightSub in applyRightSubInfo, and set back to false by
     * resetState.
     */
    public boolean isRightSubAllowed;

    public ExerciseRecord entitlement;
    public DoubleRecord accountInfo;
    public TradingAccount rightSubInfo;

    /**
     * Long.MIN_VALUE means no quantity has been entered, and onTextCleared sets it. updateAmount
     * turns that into an amount of 0. The constructor's resetState sets it to 0 straight away.
     */
    public long exerciseQty = Long.MIN_VALUE;
    /**
     * Last price times quantity computed by updateAmount. This is the value sent to the presenter
     * on confirm.
     */
    public double exerciseAmount = Double.NaN;
    /**
     * When this matches the edit that is losing focus, onFocusLost hides its keyboard and clears
     * this field.
     */
    public CustEditText pendingEdit;

    /**
     * Keys subscribed on each entitlement and replayed into applyEntitlementField when an
     * entitlement is set and when the theme changes.
     */
    public final ArrayList<DataKey> detailFields;
    /**
     * Keys that updateBalances walks to fill the three balance value views.
     */
    public final ArrayList<DataKey> balanceFields;

    // ---------- 构造/依附 ----------

    public RightSubTicketFragment() {
        super();
        this.detailFields = new ArrayList<>();
        this.balanceFields = new ArrayList<>();
        // Empties the ticket: no entitlement, no balance record, quantity and amount both 0. It
        // runs setEntitlement(null), which still looks up an account for the empty code.
        resetState();

        detailFields.clear();
        detailFields.add(DataKey.EntID);
        detailFields.add(DataKey.Rate);
        detailFields.add(DataKey.Price);
        detailFields.add(DataKey.ExercisableQty);

        balanceFields.clear();
        balanceFields.add(DataKey.BuyingPower);
        balanceFields.add(DataKey.AvailBalance);
        balanceFields.add(DataKey.MaxWithdrawBalance);
    }

    @Override
    public void onDataReady() { }

    /**
     * Sets every field back to its empty-ticket value. pendingCode and the account lookup come
     * from the setEntitlement(null) call.
     */
    public void resetState() {
        setEntitlement(null);
        this.accountInfo = null;
        this.isRightSubAllowed = false;

        this.exerciseQty = 0L;
        this.exerciseAmount = 0d;
        this.pendingEdit = null;
    }

    /**
     * Unsubscribes from the old entitlement and subscribes to the new one for detailFields. It
     * then takes pendingCode from firstId, or "" when there is none, and looks up the trading
     * account for that code again, subscribing to IsAllowRightSub.
     */
    public void setEntitlement(ExerciseRecord data) {
        // The old record is released first so that its updates stop reaching this fragment.
        if (entitlement != null) {
            entitlement.removeSubscriber(this);
            entitlement = null;
        }

        if (data != null) {
            entitlement = data;
            if (entitlement != null)
                entitlement.subscribeAll(this, detailFields);

            // Each detail field is written from the new record at once, without waiting for a
            // change notification.
            for (DataKey k : detailFields)
                applyEntitlementField(k, entitlement);
        }

        // This code is the one sent with a confirm order and used for the account lookup.
        pendingCode = (entitlement != null) ? entitlement.firstId : "";

        if (rightSubInfo != null)
            rightSubInfo.removeSubscriber(this);

        // The lookup runs on every call, even without an entitlement. A null result leaves
        // rightSubInfo null and nothing subscribed.
        rightSubInfo = tradeSession.getClient(pendingCode, true);
        if (rightSubInfo != null)
            rightSubInfo.subscribe(this, DataKey.IsAllowRightSub);

        boolean allow = (rightSubInfo != null) && rightSubInfo.allowRightSub;
        // applyRightSubInfo returns early for a null account, so then neither isRightSubAllowed
        // nor the button state is touched.
        applyRightSubInfo(DataKey.IsAllowRightSub, rightSubInfo);

        // A message dialog tells the user when the account is found but may not subscribe. No dialog
        // appears when no account is found.
        if (rightSubInfo != null) {
            if (!rightSubInfo.allowRightSub) {
                String header = StockHelper.getResString(StringRes.TT_RIGHT_SUBSCRIPTION);
                String body = StockHelper.getResString(StringRes.MSG_NOT_ALLOW_RIGHT_SUB);
                MessageDialogs.showTitledMessage(header, null, body, true);
            }
        }
    }

    // ---------- Fragment生命周期 ----------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The fragment machinery adds the returned
        // view.
        View view = inflater.inflate(LayoutIds.rightsubticket_view_ctrl, container, false);
        views.numPad = view.findViewById(ViewIds.ucview_NumPad);
        views.numPadContainer = view.findViewById(ViewIds.view_NumPad);

        views.secKeyContainer = view.findViewById(ViewIds.view_Confirm);
        // The confirm container and the confirm button both route to onConfirmClick.
        if (views.secKeyContainer != null)
            views.secKeyContainer.setOnClickListener(new ConfirmClickDelegate(this));

        // The view_LoadingBP view starts a balance refresh when tapped, through
        // onRefreshBalanceClick.
        views.divider = view.findViewById(ViewIds.view_LoadingBP);
        if (views.divider != null)
            views.divider.setOnClickListener(new RefreshBalanceClickDelegate(this));

        views.progressBar = view.findViewById(ViewIds.pBar_LoadingBP);
        views.secKeyEdit = view.findViewById(ViewIds.EditQty);
        views.refreshButton = view.findViewById(ViewIds.btn_Confirm);
        if (views.refreshButton != null)
            views.refreshButton.setOnClickListener(new ConfirmClickDelegate(this));

        // Holder names don't follow the IDs. lblAccount shows the entitlement ID, lblRate the
        // rate, lblExerciseQty the price, lblAmount the exercisable quantity and lblRefresh the
        // order amount, and lblEntitlement, lblStock, lblPrice, lblExercisableQty and lblSecKey
        // are their captions.
        views.lblEntitlement = view.findViewById(ViewIds.lblCap_EntitlementID);
        views.lblAccount = view.findViewById(ViewIds.lblVal_EntitlementID);
        views.lblStock = view.findViewById(ViewIds.lblCap_SubsRate);
        views.lblRate = view.findViewById(ViewIds.lblVal_SubsRate);
        views.lblPrice = view.findViewById(ViewIds.lblCap_SubPrice);
        views.lblExerciseQty = view.findViewById(ViewIds.lblVal_SubPrice);
        views.lblExercisableQty = view.findViewById(ViewIds.lblCap_Exercisable);
        views.lblAmount = view.findViewById(ViewIds.lblVal_Exercisable);
        views.lblSecKey = view.findViewById(ViewIds.lblCap_OrderAmount);
        views.lblRefresh = view.findViewById(ViewIds.lblVal_OrderAmount);

        // Balance block: lblNote, lblValue and lblFooter hold the buying power, available balance
        // and max withdrawable values that updateBalances writes. lblTotal, lblHint and lblCount
        // are their captions.
        views.lblTotal = view.findViewById(ViewIds.lblCap_BP);
        views.lblNote = view.findViewById(ViewIds.lblVal_BP);
        views.lblHint = view.findViewById(ViewIds.lblCap_AvailBal);
        views.lblValue = view.findViewById(ViewIds.lblVal_AvailBal);
        views.lblCount = view.findViewById(ViewIds.lblCap_MaxWithDrawBal);
        views.lblFooter = view.findViewById(ViewIds.lblVal_MaxWithDrawBal);

        views.headerDivider = view.findViewById(ViewIds.view_sep1);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only the base callback runs, which just marks the lifecycle call as made.
        super.onActivityCreated(savedInstanceState);
        // Pad keys reach the onPadKey callbacks, and the quantity edit's events reach the focus
        // and text callbacks.
        if (views != null) {
            if (views.numPad != null) {
                views.numPad.listener = this;
                views.numPad.setMode(PadInputMode.Qty);
                // Twelve characters keep any entry well within the range of long, whose largest
                // value has 19 digits.
                views.numPad.setMaxChar(12);
            }
            if (views.secKeyEdit != null)
                views.secKeyEdit.listener = this;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The IsNeedOTP subscription is held only while the fragment is started, and onStop
        // removes it.
        app.registry.subscribe(this, DataKey.IsNeedOTP);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAmounts(); // 從背景返回時也重算
        updateAmount();
    }

    @Override
    public void onStop() {
        super.onStop();
        app.registry.unsubscribe(this, DataKey.IsNeedOTP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Both record subscriptions are dropped so the records stop calling back into a destroyed
        // fragment.
        if (entitlement != null)
            entitlement.removeSubscriber(this);
        if (rightSubInfo != null)
            rightSubInfo.removeSubscriber(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        presenter = null;
        super.onDetach();
    }

    // ---------- 语言/主题 ----------

    @Override
    public void onLanguageChanged(Language lang) {
        // Only captions, the edit's cap text and placeholder, and the button text are reset. Value
        // views keep their text.
        updateTitleWidth();

        setTextResource(views.lblEntitlement, StringRes.LBL_ENTITLEMENT_ID);
        setTextResource(views.lblStock, StringRes.LBL_SUB_RATE);
        setTextResource(views.lblPrice, StringRes.LBL_SUB_PRICE);
        setTextResource(views.lblExercisableQty, StringRes.LBL_EXERCISABLE_QTY);
        setTextResource(views.lblSecKey, StringRes.LBL_AMOUNT);

        if (views.secKeyEdit != null) {
            views.secKeyEdit.setCapText(StringRes.LBL_SHARE);
            String hint = StockHelper.getResString(StringRes.LBL_EXERCISE_QTY);
            views.secKeyEdit.setPlaceHolder(hint);
        }

        setTextResource(views.lblTotal, StringRes.LBL_BUYING_POWER);
        setTextResource(views.lblHint, StringRes.LBL_AVAIL_BALANCE);
        setTextResource(views.lblCount, StringRes.LBL_MAX_WITHDRAWABLE_BAL);
        setTextResource(views.refreshButton, StringRes.BTN_CONFIRM);
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        super.onThemeChanged(tier);

        // Captions take the caption colour and values the value colour. The three balance value
        // boxes get the white ticket background.
        final int colorSecLabel = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        setTextColorOnView(views.lblEntitlement, colorSecLabel);
        setTextColorOnView(views.lblStock, colorSecLabel);
        setTextColorOnView(views.lblPrice, colorSecLabel);
        setTextColorOnView(views.lblExercisableQty, colorSecLabel);
        setTextColorOnView(views.lblSecKey, colorSecLabel);

        final int colorSecValue = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        setTextColorOnView(views.lblAccount, colorSecValue);
        setTextColorOnView(views.lblRate, colorSecValue);
        setTextColorOnView(views.lblExerciseQty, colorSecValue);
        setTextColorOnView(views.lblAmount, colorSecValue);
        setTextColorOnView(views.lblRefresh, colorSecValue);

        final int bgThemeTP = ThemeKey.DRAW_BG_VIEW_TP;
        final int bgThemeWhite = ThemeKey.DRAW_TICKET_VIEW_BOX_White;
        final int colorValue = ThemeKey.FGCOLOR_TEXT_BLACK;

        if (views.secKeyContainer != null)
            views.secKeyContainer.setBackgroundResource(StockHelper.getThemeResId(bgThemeTP));

        if (views.lblNote != null)
            views.lblNote.setBackgroundResource(StockHelper.getThemeResId(bgThemeWhite));
        if (views.lblTotal != null)
            views.lblTotal.setTextColor(StockHelper.getThemeColor(colorValue));
        if (views.lblValue != null)
            views.lblValue.setBackgroundResource(StockHelper.getThemeResId(bgThemeWhite));
        if (views.lblHint != null)
            views.lblHint.setTextColor(StockHelper.getThemeColor(colorValue));

        if (views.lblFooter != null)
            views.lblFooter.setBackgroundResource(StockHelper.getThemeResId(bgThemeWhite));
        if (views.lblCount != null)
            views.lblCount.setTextColor(StockHelper.getThemeColor(colorValue));

        // Balances and entitlement fields are written again with their cell styles after the
        // colours change.
        updateBalances();
        for (DataKey k : detailFields)
            applyEntitlementField(k, entitlement);

        setBackgroundColorRes(views.headerDivider, ThemeKey.BDCOLOR_SEP_DEF);
        setBackgroundRes(views.numPad, ThemeKey.DRAW_BG_TICKET_QTYPAD);
        if (views.numPad != null)
            views.numPad.refreshDisplay();
    }

    // ---------- 各种事件回调 ----------

    @Override
    public void onRequestCompleted(RootRecord record) {
        // Records that are not NamedRecord are ignored.
        NamedRecord data = (record instanceof NamedRecord) ? (NamedRecord) record : null;
        if (data == null)
            return;

        // Only the request type at ordinal 37 is handled. Its record must then be a DoubleRecord,
        // and it is kept as the balance source. The loading state is hidden only after the
        // balances are written.
        if (data.requestType.ordinal() == 37) {
            accountInfo = (DoubleRecord) record;
            updateBalances();
            StockHelper.runOnUiThread(new HideLoadingRunnable(this), activity);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry src, DataKey key) {
        super.onItemClicked(src, key);

        if (src instanceof ExerciseRecord)
            applyEntitlementField(key, (ExerciseRecord) src);
        else if (src instanceof TradingAccount)
            applyRightSubInfo(key, (TradingAccount) src);
    }

    @Override
    public void onFocusGained(CustEditText edit) {
        if (edit == null)
            return;

        setFocusedEditText(edit);
        setQtyValid(true);

        // Highlighting is posted to the UI thread. Only the quantity edit also gets its display
        // refreshed.
        StockHelper.runOnUiThread(new HighlightFocusRunnable(this, edit), activity);

        if (edit == views.secKeyEdit) {
            StockHelper.runOnUiThread(new QuantityDisplayUpdater(this), activity);
        }
    }

    @Override
    public void onTextChanged(CustEditText edit, String text) { }

    @Override
    public void onItemSelected(CustEditText edit, int actionId) { }

    @Override
    public void onTextCleared(CustEditText edit) {
        if (edit == null)
            return;

        // Clearing text removes any red error state on the quantity field.
        setQtyValid(true);

        if (edit == views.secKeyEdit) {
            // The sentinel makes updateAmount show 0 instead of keeping the old amount.
            exerciseQty = Long.MIN_VALUE;
            edit.showKeyboard();
            refreshAmounts();
            updateAmount();
        }

        // The pad's values are emptied for any cleared edit, not only the quantity edit.
        if (views.numPad != null)
            views.numPad.setValues("", "");
    }

    @Override
    public void onFocusLost(CustEditText edit) {
        if (edit != null) {
            // The keyboard is hidden only for the edit recorded in pendingEdit. Highlight and
            // focus are cleared for any edit.
            if (pendingEdit == edit) {
                hideKeyboard(edit, false);
                pendingEdit = null;
            }
            edit.setHighlight(false);
            edit.clearEditFocus();
        }

        // Leaving the quantity edit clears the highlight through refreshBalances.
        if (edit == views.secKeyEdit)
            refreshBalances();
    }

    @Override
    public void onPadKeyPressed(View pad, String value) {
        // Empty text counts as 0. Otherwise StringUtils.parseLong is given 0 as its fallback.
        long qty = TextUtil.isEmpty(value) ? 0 : StringUtils.parseLong(value, 0L, true);

        // The amount is recomputed only when the quantity really changes. For example, "1500" at
        // price 2.5 gives 3750.
        if (exerciseQty != qty) {
            exerciseQty = qty;
            refreshAmounts();
            updateAmount();
        }

        // A press ends editing: the quantity edit loses highlight and focus, and then the
        // highlight clear is posted.
        if (views.secKeyEdit != null) {
            views.secKeyEdit.setHighlight(false);
            views.secKeyEdit.clearEditFocus();
        }

        refreshBalances();
    }

    @Override
    public void onPadKeyLongPressed(View pad, String value) {
        long qty = TextUtil.isEmpty(value) ? 0 : StringUtils.parseLong(value, 0L, true);

        if (exerciseQty != qty) {
            exerciseQty = qty;
            refreshAmounts();
            updateAmount();
        }

        if (views.secKeyEdit != null) {
            views.secKeyEdit.setHighlight(false);
            views.secKeyEdit.clearEditFocus();
        }

        refreshBalances();
    }

    @Override
    public void onPadKeyReleased(View pad, String value) {
        // Updates the amount and clears a refused state. Unlike pressed and long-pressed, this keeps
        // focus and highlight.
        long qty = TextUtil.isEmpty(value) ? 0 : StringUtils.parseLong(value, 0L, true);

        // Unlike a press, a release clears the red error state, but only when the quantity
        // changed.
        if (exerciseQty != qty) {
            exerciseQty = qty;
            setQtyValid(true);
            refreshAmounts();
            updateAmount();
        }
    }

    /**
     * Static entry used by ConfirmClickDelegate. A quantity of 0, a negative quantity or the
     * Long.MIN_VALUE sentinel marks the field invalid and sends nothing.
     */
    public static void onConfirmClick(RightSubTicketFragment fragment, View view) {
        if (view == null)
            return;

        // Validity is set before the check, so a refused click turns the field red.
        fragment.setQtyValid(fragment.exerciseQty > 0);

        if (fragment.exerciseQty <= 0)
            return;

        // The code, quantity and last computed amount go to the presenter. Nothing is sent without
        // a presenter.
        if (fragment.presenter != null) {
            String code = fragment.pendingCode;
            long qty = fragment.exerciseQty;
            double amt = fragment.exerciseAmount;
            fragment.presenter.onRightSubOrderClick(fragment, code, qty, amt);
        }
    }

    /**
     * Static entry used by RefreshBalanceClickDelegate.
     */
    public static void onRefreshBalanceClick(RightSubTicketFragment fragment, View view) {
        // 余额查询进行中时忽略点击
        if (view == null || fragment.views.progressBar.getVisibility() == View.VISIBLE)
            return;

        // Loading is shown first. It stays until onRequestCompleted posts HideLoadingRunnable, or
        // until it is hidden below.
        StockHelper.runOnUiThread(new ShowLoadingRunnable(fragment), fragment.activity);

        boolean handled = false;
        if (fragment.presenter != null)
            handled = fragment.presenter.onRefreshBalance(fragment);

        // If there is no presenter, or the presenter returns false, no reply will come, so loading
        // is hidden again at once.
        if (!handled)
            StockHelper.runOnUiThread(new HideLoadingRunnable(fragment), fragment.activity);
    }

    // ---------- 业务逻辑 ----------

    public final void applyEntitlementField(DataKey key, ExerciseRecord data) {
        // Nothing is drawn without a record or for DataKey.None.
        if (views == null || data == null || key == DataKey.None)
            return;

        switch (key) {
            case EntID:
                setTextWithStyle(views.lblAccount, data.secondId, CellStyle.StyleVal);
                break;
            case Rate: {
                // Both sides use the subscription-ratio format and are joined as "from:to".
                String formatRateFrom = ValueFormat.formatValue(QuoteField.FormatSubRatio, data.rateFrom);
                String formatRateTo = ValueFormat.formatValue(QuoteField.FormatSubRatio, data.rateTo);
                String value = String.format(Locale.US, "%s:%s", formatRateFrom, formatRateTo);

                // A record that is not enabled shows an empty rate.
                if (data.enabled)
                    setTextWithStyle(views.lblRate, value, CellStyle.StyleVal);
                else
                    setTextWithStyle(views.lblRate, "", CellStyle.StyleVal);
                break;
            }
            case Price:
                setTextWithStyle(views.lblExerciseQty,
                            ValueFormat.formatValue(QuoteField.Nominal, data.price),
                        CellStyle.StyleVal);
                // A new price changes the amount, so it is recomputed here.
                updateAmount();
                break;
            case ExercisableQty:
                setTextWithStyle(views.lblAmount,
                            ValueFormat.formatValue(QuoteField.Nominal, data.exercisableQty),
                        CellStyle.StyleVal);
                // The button is enabled only when the exercisable quantity is above 0. This is
                // posted with the activity's own runOnUiThread.
                boolean valid = (data.exercisableQty > 0);
                activity.runOnUiThread(new ButtonEnabledUpdater(this, valid));
                break;
            default:
                break;
        }
    }

    public final void applyRightSubInfo(DataKey key, TradingAccount data) {
        if (views == null || data == null || key == DataKey.None)
            return;

        switch (key) {
            // The account is stored and its allow flag copied.
            case IsAllowRightSub:
                this.rightSubInfo = data;
                this.isRightSubAllowed = data.allowRightSub;

                // The button state depends only on the entitlement's exercisable quantity, not on
                // allowRightSub. A missing entitlement disables it.
                boolean valid = (entitlement != null) && (entitlement.exercisableQty > 0);
                activity.runOnUiThread(new ButtonEnabledUpdater(this, valid));
                break;
            default:
                break;
        }
    }

    public final void updateBalances() {
        // Before any balance reply, a new DoubleRecord built with Integer.MIN_VALUE and
        // RequestType.None is formatted in its place.
        DoubleRecord data = (accountInfo != null) ? accountInfo : new DoubleRecord(Integer.MIN_VALUE, RequestType.None);

        for (DataKey k : balanceFields) {
            if (views == null || data == null || k == DataKey.None)
                continue;

            switch (k) {
                case BuyingPower:
                    setTextWithData(views.lblNote, ValueFormat.formatValue(QuoteField.FormatBuyPower, data.buyingPower), CellStyle.StyleBuyPwr, data.buyingPower);
                    break;
                case AvailBalance:
                    setTextWithData(views.lblValue, ValueFormat.formatValue(QuoteField.FormatAvailCash, data.availCash), CellStyle.StyleAvailCash, data.availCash);
                    break;
                case MaxWithdrawBalance:
                    // Max withdrawable uses the buying-power format and its own cell style.
                    setTextWithData(views.lblFooter, ValueFormat.formatValue(QuoteField.FormatBuyPower, data.maxWithdraw), CellStyle.StyleTypeMaxWithdrawBal, data.maxWithdraw);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts a FieldStyleApplier with the valid flag, the theme's edit and white box drawables, and
     * the red rounded error drawable. It does nothing without the quantity edit or when the hint
     * text is empty.
     */
    public final void setQtyValid(boolean valid) {
        String hint = StockHelper.getResString(StringRes.LBL_EXERCISE_QTY);
        int ready = StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT);                        // the theme's field faces, which its texts read on
        int highlightReady = StockHelper.getThemeResId(ThemeKey.DRAW_TICKET_VIEW_BOX_White);
        int highlightError = DrawableRes.bg_edit_text_white_round_red;
        CustEditText edit = views.secKeyEdit;
        // The hint string is passed on along with the drawables.
        if ((edit != null) && !TextUtil.isEmpty(hint)) {
            StockHelper.runOnUiThread(
                    new FieldStyleApplier(this, edit, valid, ready, highlightError, highlightReady, hint),
                    activity
            );
        }
    }

    /**
     * Posts the quantity display update, then recomputes the amount.
     */
    public final void refreshAmounts() {
        StockHelper.runOnUiThread(new QtyUpdater(this), activity);
        updateAmount();
    }

    /**
     * Works out price times quantity. The amount is 0 without an entitlement, with a NaN price or
     * with the Long.MIN_VALUE quantity. An amount that is not positive displays "0", for example
     * quantity 0.
     */
    public final void updateAmount() {
        exerciseAmount = 0.d;
        // For example, price 0.85 times quantity 2000 gives 1700.
        if (entitlement != null && !Double.isNaN(entitlement.price)
                && exerciseQty != Long.MIN_VALUE) {
            exerciseAmount = entitlement.price * exerciseQty;
        }

        // Only positive amounts are formatted. The text is posted to the UI thread.
        String display = (exerciseAmount > 0d) ? ValueFormat.formatValue(QuoteField.FormatExerciseAmount, exerciseAmount) : "0";
        StockHelper.runOnUiThread(new ExchangeTextUpdater(this, display), activity);
    }

    /**
     * Posts only the highlight clear. No balance request is made here.
     */
    public final void refreshBalances() {
        StockHelper.runOnUiThread(new HighlightClearRunnable(this), activity);
    }
}
