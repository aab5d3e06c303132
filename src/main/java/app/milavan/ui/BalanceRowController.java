/*
 * Drives one balance row: it inflates either a plain label/value layout or a panel layout,
 * subscribes to one field of a cash balance, account or account summary source, and shows that
 * field's value whenever the source reports it. A bind method records the label and key, swaps the
 * subscription, and can render at once. Later the source calls onItemClicked, which picks the
 * matching format method by the source's runtime type. Each format method maps the key's ordinal
 * to a field and a QuoteField format, and the text is then handed to StockHelper.runOnUiThread
 * through showText and updateLabel. inflateRow must run before applyColors, which uses the views
 * it assigns without checking them.
 */
package app.milavan.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.account.model.Account;
import app.account.model.AccountSummary;
import app.account.model.CurrencyBalance;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.field.Country;
import app.field.DataKey;
import app.field.MarginStatus;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.compat.StringUtils;

import java.util.Locale;

/**
 * One instance serves a single row and holds at most one subscription per source type, so
 * rebinding a source first unsubscribes the previous one of that type.
 */
public class BalanceRowController implements ItemCallback {

    /**
     * Holds the views assigned by inflateRow; they stay null until inflateRow has run.
     */
    public final ItemViewHolder views = new ItemViewHolder();
    /**
     * Only its region is read, in updateLabel, to decide whether buying power labels get a
     * currency suffix.
     */
    public AppSettings settings = AppSettings.getInstance();

    /**
     * Selects the branch in inflateRow, applyColors and finalize; it is replaced each time
     * inflateRow runs.
     */
    public RowKind rowMode = RowKind.Normal;
    /**
     * Supplies the LayoutInflater in inflateRow and is passed to StockHelper.runOnUiThread for
     * every label and value update.
     */
    public Activity activity = null;

    // registered data subscriptions (panel rows use account and pnl, normal rows use cash)
    public Account accountData = null;
    /**
     * Each of these three fields holds the source this row is currently subscribed to, or null, so
     * the matching bind method can call removeSubscriber on it before switching.
     */
    public CurrencyBalance cashData = null;
    public AccountSummary pnlData = null;

    // display values
    public String label = null;
    /**
     * Last key passed to any bind method; the bind methods overwrite it even when the key is None
     * and no subscription is made.
     */
    public DataKey currentField = null;

    // parent used when inflating the row
    public ViewGroup container = null;

    /**
     * Unbinds by passing a null source and DataKey.None with doUpdate false, so the subscriptions
     * are removed without posting any text to the UI.
     */
    @Override
    public void finalize() throws Throwable {
        // Ordinal 0 is the layout with only label and value and uses the cash source; ordinal 1 is
        // the panel layout and may hold both an account and a summary subscription.
        switch (rowMode.ordinal()) {
            case 0:
                bindCashData(null, "", DataKey.None, false);
                break;

            case 1:
                bindAccountData(null, "", DataKey.None, false);
                bindPnlData(null, "", DataKey.None, false);
                break;
        }

        super.finalize();
    }


    /**
     * Only stores the activity and parent; no views exist until inflateRow is called.
     */
    public BalanceRowController(Activity activity_, ViewGroup container_) {
        activity = activity_;
        container = container_;
    }


    /*
     * Inflate the row ui from resource file (not attached to the parent view).
     *
     * Assign the views from layout resource
     *
     * see milavan_row_ctrl.xml for details.
     *
     * param mode
     *          The mode how the row is created.
     *              - Normal => two text views (left: text, right: value)
     *              - panel => background, separator and indicator views plus the two text views
     */
    public void inflateRow(RowKind mode) {

        // Clears the previous view references first, so a layout inflated before cannot be used by
        // mistake after the mode changes.
        views.container = null;
        views.centerView = null;
        views.labelView = null;
        views.valueView = null;

        rowMode = mode;
        LayoutInflater inflater = activity.getLayoutInflater();

        switch (rowMode.ordinal()) {

            // normal row
            case 0:
                // Inflating with the parent but attachToRoot false lets Android build layout
                // params from the container without adding the row to it; the caller attaches
                // views.container itself.
                views.container = (ViewGroup) inflater.inflate(LayoutIds.milavan_row_ctrl, container, false);
                // The plain layout has no separator or indicator, so these references stay null,
                // and applyColors skips them in this mode anyway.
                views.centerView = null;
                views.rightView = null;

                // identify text fields
                views.labelView = (TextView) views.container.findViewById(ViewIds.lblCap_Key);
                views.valueView = (TextView) views.container.findViewById(ViewIds.lblVal_Val);
                break;

            // panel row
            case 1:
                views.container = (ViewGroup) inflater.inflate(LayoutIds.milavan_panel_row_ctrl, container, false);

                views.leftView  = views.container.findViewById(ViewIds.view_background);
                views.centerView = views.container.findViewById(ViewIds.view_Pair_sep);
                views.rightView = views.container.findViewById(ViewIds.view_indicator);

                // identify text fields
                views.labelView = (TextView) views.container.findViewById(ViewIds.lblCap_Key);
                views.valueView = (TextView) views.container.findViewById(ViewIds.lblVal_Val);

                // set the vertical size (height) of the panel row
                ViewGroup.LayoutParams lp = views.container.getLayoutParams();
                // Layout params exist only when the inflater had a parent to create them from;
                // with a null container the height stays as the layout defines it.
                if( lp != null ) {
                    // Sets a fixed 35 dp height, converted to pixels by StockHelper.dpToPx, so
                    // every panel row has the same height whatever its text.
                    lp.height = StockHelper.dpToPx(35);
                }
                break;
        }

        // Tagging the root view with this controller lets code that only holds the view find the
        // row's controller.
        views.container.setTag(this);
        return;
    }


    /*
     * Apply the current theme colors to all views of this row.
     */
    public void applyColors() {

        switch (rowMode.ordinal()) {

            // Ordinal 0 gets the theme's transparent color, so the parent's background shows
            // through.
            case 0:                // We have no background color in NormalRow (use parent's background) !
                views.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.TRANSPARANT));
                break;

            case 1:
                // Panel views are null-checked because findViewById returns null when the panel
                // layout lacks that id.
                if( views.leftView != null )
                    views.leftView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));

                if( views.rightView != null )
                    views.rightView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_BAR));

                if( views.centerView != null )
                    views.centerView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP));
                break;
        }

        // The label view is used without a null check in both modes, so inflateRow must have run
        // and the layout must contain lblCap_Key.
        views.labelView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
    }


    // set or clear data for a panel row for PnL
    public void bindPnlData(AccountSummary srcListController, String rowText, DataKey field, boolean doUpdate) {

        // initialization
        currentField = field;
        // label and currentField are shared by all three bind methods, so the latest bind call
        // decides the text that onItemClicked later puts on the label.
        label = rowText;

        // unregister the previous source
        if (pnlData != null) {
            // Removing the old subscription before adding the new one keeps this row from getting
            // callbacks from two summary sources at once.
            pnlData.removeSubscriber(this);
            pnlData = null;
        }

        // A null source or DataKey.None leaves the row unsubscribed; with doUpdate true the format
        // call then clears the value to empty text.
        if (srcListController != null && currentField != DataKey.None) {
            pnlData = srcListController;
            srcListController.subscribe(this, field);
        }

        // With doUpdate false the row keeps its current text until the source calls back, which is
        // how finalize unbinds without touching the UI.
        if (doUpdate) {
            // update the label and value immediately
            updateLabel(field, rowText);
            formatPnlValue(currentField, pnlData);
        }
    }

    // set or clear data for a panel row for Account
    public void bindAccountData(Account srcListController, String rowText, DataKey field, boolean doUpdate) {

        // initialization
        currentField = field;
        // Same steps as bindPnlData but for the account source; it changes only accountData, so a
        // summary subscription on a panel row stays in place.
        label = rowText;

        // unregister the previous source
        if (accountData != null) {
            // Unsubscribes the previous account before replacing it, so only one account source
            // calls back into this row.
            accountData.removeSubscriber(this);
            accountData = null;
        }

        // Subscribes for just the given field; a null source or DataKey.None leaves accountData
        // null after the unsubscribe above.
        if (srcListController != null && currentField != DataKey.None) {
            accountData = srcListController;
            srcListController.subscribe(this, field);
        }

        // Shows the label and the account value at once rather than waiting for the first
        // callback.
        if (doUpdate) {
            // update the label and value immediately
            updateLabel(currentField, label);
            formatAccountValue(currentField, accountData);
        }
    }

    // set or clear data for a row with format "Normal"
    public void bindCashData(CurrencyBalance srcListController, String rowText, DataKey field, boolean doUpdate) {

        // initialization
        currentField = field;
        // Used by rows of ordinal 0; the flow is the same as the other bind methods but with the
        // cash source.
        label = rowText;

        // unregister the previous source
        if (cashData != null) {
            // Removes the previous cash subscription, so rebinding the same row to another
            // currency stops updates from the old one.
            cashData.removeSubscriber(this);
            cashData = null;
        }

        if (srcListController != null && currentField != DataKey.None) {
            // The key given here is the one the source later passes back to onItemClicked.
            cashData = srcListController;
            srcListController.subscribe(this, field);
        }

        // With doUpdate true both the label and the cash value are posted to the UI thread at
        // once.
        if (doUpdate) {
            // update the label and value immediately
            updateLabel(currentField, label);
            formatCashValue(currentField, cashData);
        }
    }


    /*
     * Called when a registered data source reports a field.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry src, DataKey key) {

        // sanity checks
        if (src instanceof CurrencyBalance) {

            // The local variables shadow the fields: the value is taken from the source that
            // called back, not from the stored subscription.
            CurrencyBalance cashData = (CurrencyBalance) src;

            // callback from registered Cash item
            updateLabel(key, label);
            // The key comes from the callback while the label text is the one stored by the last
            // bind call.
            formatCashValue(key, cashData);

        } else if (src instanceof Account) {

            // Account callbacks are formatted by formatAccountValue, which knows a different set
            // of key ordinals than the cash formatter.
            Account accountData = (Account) src;

            // callback from registered Account item
            updateLabel(key, label);
            formatAccountValue(key, accountData);

        } else if (src instanceof AccountSummary) {

            // AccountSummary callbacks go to formatPnlValue; a source of any other type is ignored
            // and the row stays unchanged.
            AccountSummary pnlData = (AccountSummary) src;

            // callback from registered summary item
            updateLabel(key, label);
            formatPnlValue(key, pnlData);
        }
    }


    /*
     * Display the cash balance (DataKey,value) of this row
     * (switches on the ordinal of the data key; unknown keys leave the row unchanged)
     */
    public final void formatCashValue(DataKey key, CurrencyBalance cashData) {

        // Stays null until a case assigns it; the shared showText call at the end passes it both
        // to the formatter and as the raw number.
        Double value = null;
        QuoteField fmt = null;

        // DataKey.None or a null source clears the value text through the else branch instead of
        // keeping stale text.
        if( key != DataKey.None && cashData != null) {

            // Each numeric case picks one field and a format, then breaks to the shared showText
            // call after the switch; for example ordinal 633 shows cashBalance with
            // FormatCashAmount.
            switch (key.ordinal()) {
                case 516:
                    value = cashData.unrealizedPnl;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                // Gaps in the ordinals, such as 527 or 634, fall through to default and leave the
                // current text as it is.
                case 528:
                    value = cashData.realizedPL;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                // Only the exchange rate uses FormatExchgRate; every other amount in this switch
                // except marginRatio uses FormatCashAmount.
                case 622:
                    value = cashData.exchangeRate;
                    fmt = QuoteField.FormatExchgRate;
                    break;

                case 623:
                    value = cashData.unsettledCash;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 624:
                    value = cashData.accruedInterest;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 625:
                    value = cashData.unclearingCheque;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 626:
                    value = cashData.availCashBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 628:
                    value = cashData.buySellConsideration;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 629:
                    value = cashData.openBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 630:
                    value = cashData.dueRec;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 631:
                    value = cashData.duePay;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 632:
                    value = cashData.cashDepositWithdraw;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 633:
                    value = cashData.cashBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 635:
                    value = cashData.cashOnHold;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 636:
                    value = cashData.debitInterest;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 637:
                    value = cashData.otherFees;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 638:
                    value = cashData.underduePay;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 639:
                    value = cashData.buyConsideration;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 640:
                    value = cashData.availBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 643:
                    value = cashData.underdueRecT1;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 644:
                    value = cashData.underdueRecT2;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 645:
                    value = cashData.ciaUsedAmount;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 646:
                    value = cashData.soldConsideration;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 650:
                    value = cashData.availStockMarginValue;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 651:
                    value = cashData.availStockMarginValueDelay;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 652:
                    value = cashData.collateralLoan;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 653:
                    value = cashData.extraCredit;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 655:
                    value = cashData.dueCreditDebt;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 656:
                    value = cashData.underdueCreditDebt;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 657:
                    value = cashData.overdueCreditDebt;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 660:
                    value = cashData.overdueDebt;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 661:
                    value = cashData.marginLimit;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 662:
                    value = cashData.totalMarginDebt;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                // The margin ratio is formatted with QuoteField.MarginRatio rather than as a cash
                // amount.
                case 663:
                    value = cashData.marginRatio;
                    fmt = QuoteField.MarginRatio;
                    break;

                case 668:
                    value = cashData.intradaySoldConsideration;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 669:
                    value = cashData.discount;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 670:
                    value = cashData.autoCiaUsedAmt;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 671:
                    value = cashData.cashHoldForBuyOrder;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 672:
                    value = cashData.holdForSettlement;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 673:
                    value = cashData.dividendMargin;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 676:
                    value = cashData.accruedSDFee;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 677:
                    value = cashData.pendingForTransferToBank;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 678:
                    value = cashData.openBalanceFW;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 679:
                    value = cashData.bankCashBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 681:
                    value = cashData.bankCashHoldForBuyOrder;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 682:
                    value = cashData.dueRecvPay;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 685:
                    value = cashData.creditLimit;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 686:
                    value = cashData.intradayBoughtConsideration;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 687:
                    value = cashData.assetValue;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 688:
                    value = cashData.totalDebt;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 689:
                    value = cashData.buyUnmatch;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 691:
                    value = cashData.remainDailyCredit;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 692:
                    value = cashData.expectedDividend;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 703:
                    value = cashData.availStockMarketValue;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 707:
                    value = cashData.equity;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 708:
                    value = cashData.excessEquity;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 728:
                    value = cashData.bankHoldByBroker;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 729:
                    value = cashData.availCiat;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 730:
                    value = cashData.availCiatNe;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 815:
                    value = cashData.balanceBF;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 817:
                    value = cashData.initialReq;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 818:
                    value = cashData.maintenanceReq;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 819:
                    value = cashData.cashIn;
                    fmt = QuoteField.FormatCashAmount;
                    break;
                case 820:
                    value = cashData.cashOut;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                // Account status is shown as a localized label, not a number, so this case returns
                // early and skips the shared showText call.
                case 823:
                    MarginStatus status = cashData.accountStatus;

                    final boolean bZeroPad = ValueFormat.zeroPad;
                    // Integer.MIN_VALUE marks that no label resource was chosen; status ordinals
                    // other than 1, 2 and 3 keep it and end up as empty text.
                    int resId = Integer.MIN_VALUE;
                    switch (status.ordinal()) {

                        case 1:
                            resId = StringRes.LBL_MARGIN_STATUS_NORMAL;
                            break;

                        case 2:
                            resId = StringRes.LBL_MARGIN_STATUS_MARGINCALL;
                            break;

                        case 3:
                            resId = StringRes.LBL_MARGIN_STATUS_FSELL;
                            break;
                    }

                    // display the label
                    String label = "";
                    // For example a status with ordinal 2 looks up LBL_MARGIN_STATUS_MARGINCALL,
                    // while ordinal 0 leaves the sentinel and shows an empty string.
                    if (resId != Integer.MIN_VALUE) {
                        label = StockHelper.getResString(resId);
                    } else {
                        label = "";
                    }

                    // Passes 0 as the number because the text is not numeric.
                    showText(label, CellStyle.StyleDownOnly, 0);
                    return;

                // Keys this formatter does not know return here without posting anything, so a row
                // bound to an account-only key keeps whatever it showed before.
                default:
                    return;
            }

            // Numeric values all use StyleDownOnly and pass the raw value along with the formatted
            // text.
            showText(ValueFormat.formatValue(fmt, value), CellStyle.StyleDownOnly, value);

        } else {
            // Empty text with StyleDef and a null number clears the value cell.
            showText("", CellStyle.StyleDef, null);
        }
    }

    /*
     * Display the account summary element of this row
     * (switches on the ordinal of the data key; unknown keys leave the row unchanged)
     */
    public final void formatAccountValue(DataKey key, Account accountData) {

        // Same flow as formatCashValue, but for account-level fields and a different set of key
        // ordinals.
        Double value = null;
        QuoteField fmt = null;

        // check parameters
        if( key != DataKey.None && accountData != null ) {

            // Ordinals shared with the cash formatter, such as 640 and 707, read the field of the
            // same name from the account instead.
            switch (key.ordinal()) {

                case 516:
                    value = accountData.unrealizedPnl;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 528:
                    value = accountData.realizedPL;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 640:
                    value = accountData.availBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 647:
                    value = accountData.maxWithdrawBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 649:
                    value = accountData.withdrawBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 650:
                    value = accountData.availStockMarginValue;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                // Ratios kept as strings on the account are shown as they are with StyleVal and no
                // number, and the shared numeric formatting is skipped.
                case 664:
                    showText(accountData.marginRatioRaw, CellStyle.StyleVal, null);
                    return;

                case 665:
                    showText(accountData.marginRatioHsc, CellStyle.StyleVal, null);
                    return;

                case 695:
                    value = accountData.usedDailyTranAmt;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 696:
                    value = accountData.maxDailyTranAmt;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                // Both buying power keys use FormatBuyPower; updateLabel adds a currency suffix to
                // these same two ordinals in the HK region.
                case 699:
                    value = accountData.buyingPower;
                    fmt = QuoteField.FormatBuyPower;
                    break;

                case 700:
                    value = accountData.buyingPowerCny;
                    fmt = QuoteField.FormatBuyPower;
                    break;

                case 703:
                    value = accountData.availStockMarketValue;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 706:
                    value = accountData.bankWithdrawableBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 707:
                    value = accountData.equity;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 708:
                    value = accountData.excessEquity;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 709:
                    value = accountData.equityBalance;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 710:
                    value = accountData.initialMarginRequirement;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 711:
                    value = accountData.marginCallAmount;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 713:
                    value = accountData.mmr;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                // equityRatio is numeric and uses the MarginRatio format, unlike the string ratios
                // in 716 and 718.
                case 714:
                    value = accountData.maxWithdrawableAmt;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 715:
                    value = accountData.minDailyTranAmt;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 716:
                    showText(accountData.debtRatio, CellStyle.StyleVal, null);
                    return;

                case 717:
                    value = accountData.equityRatio;
                    fmt = QuoteField.MarginRatio;
                    break;

                case 718:
                    showText(accountData.assetDebtRatio, CellStyle.StyleVal, null);
                    return;

                case 731:
                    value = accountData.estCiaAmt;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                case 732:
                    value = accountData.estCiaFee;
                    fmt = QuoteField.FormatCashAmount;
                    break;

                // Unknown keys leave the row unchanged, as in the cash formatter.
                default:
                    return;
            }

            // Formats the chosen value and shows it with StyleDownOnly and the raw value.
            showText(ValueFormat.formatValue(fmt, value), CellStyle.StyleDownOnly, value);

        } else {
            // A DataKey.None key or a null account clears the value text.
            showText("", CellStyle.StyleDef, null);
        }
    }


    /*
     * Display the pnl summary element of this row
     * (switches on the ordinal of the data key; unknown keys leave the row unchanged)
     */
    public final void formatPnlValue(DataKey key, AccountSummary pnlData) {

        // Each summary total has its own QuoteField format, so the rules for these values live in
        // ValueFormat, not here.
        Double aggregated = null;
        QuoteField fmt = null;

        // check parameters
        if( key != DataKey.None && pnlData != null ) {

            // Ordinals 533 to 542 are handled; anything else returns without changing the row.
            switch (key.ordinal()) {
                // For the starting date key, the formatted starting date is shown as text.
                case 533:
                    // the text is built and displayed
                    showText(String.format(Locale.US,"%s: %s",
                            StockHelper.getResString(StringRes.LBL_STARTING_DATE),
                            ValueFormat.formatDate(QuoteField.Date, pnlData.startingDate)), CellStyle.StyleVal, null);
                    // The text is built with Locale.US, for example "<starting date label>:
                    // <formatted date>", and posted with StyleVal and no number, so the numeric
                    // path is skipped.
                    return;

                case 534:
                    aggregated = pnlData.totalUnrealizedPL;
                    fmt = QuoteField.TotalUnrealizedPL;
                    break;

                case 535:
                    aggregated = pnlData.totalRealizedPL;
                    fmt = QuoteField.TotalRealizedPL;
                    break;

                case 536:
                    aggregated = pnlData.totalPL;
                    fmt = QuoteField.TotalPL;
                    break;

                case 537:
                    aggregated = pnlData.totalPLPct;
                    fmt = QuoteField.TotalPLPct;
                    break;

                case 538:
                    aggregated = pnlData.accruedFee;
                    fmt = QuoteField.TotalFee;
                    break;

                case 539:
                    aggregated = pnlData.accruedCost;
                    fmt = QuoteField.TotalCost;
                    break;

                case 540:
                    aggregated = pnlData.totalAsset;
                    fmt = QuoteField.TotalAsset;
                    break;

                case 541:
                    aggregated = pnlData.totalCashBal;
                    fmt = QuoteField.TotalCashBalance;
                    break;

                case 542:
                    aggregated = pnlData.totalMarketValue;
                    fmt = QuoteField.TotalMarketValue;
                    break;

                default:
                    return;
            }

            // Shown with StyleDownOnly, passing the aggregated value as the number.
            showText(ValueFormat.formatValue(fmt, aggregated), CellStyle.StyleDownOnly, aggregated);

        } else {
            // Clears the value when the key is None or no summary is given.
            showText("", CellStyle.StyleDef, null);
        }
    }


    /*
     * Update the label text of row.
     */
    public final void updateLabel(DataKey key, String label) {
        // A label that StringUtils.isEmpty reports as empty is normalized to "", so the suffix
        // logic is skipped and ItemTextSetter gets an empty string.
        if( StringUtils.isEmpty(label) ) {
            label = "";
        }

        // Only non-empty labels in the HK region are changed; other regions show the label as
        // given.
        if( ! StringUtils.isEmpty(label) && settings.region == Country.HK ) {

            // buying power rows get the currency appended
            switch (key.ordinal()) {
                // For example, label "Buying Power" with key ordinal 699 becomes "Buying Power
                // (HKD)", and ordinal 700 gives "Buying Power (CNY)".
                case 699:
                    label = String.format(Locale.US,"%s (HKD)", label);
                    break;

                case 700:
                    label = String.format(Locale.US,"%s (CNY)", label);
                    break;
            }
        }

        // callback for update the label
        StockHelper.runOnUiThread(new ItemTextSetter(this, label), activity);
    }


    /*
     * Show the value as text in the value view of this row
     *
     * param value
     *          the text/string to display
     * param style
     *          the cell style used for the text
     * param number
     *          the underlying value, may be null
     */
    public final void showText(String value, CellStyle style, Number number) {

        // Empty input is normalized to "", so ItemAmountSetter is never given an empty value from
        // here; style and number are passed through unchanged.
        String text = StringUtils.isEmpty(value) ? "" : value;

        // call back for update the text
        StockHelper.runOnUiThread(new ItemAmountSetter(this, text, style, number), activity);
    }

}
