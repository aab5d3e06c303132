/*
 * Runs an info bar of quote rows in two lists, left and right. The constructor picks the data
 * columns and raw symbol specs by market and device size, and onViewCreated builds one InfoBarView
 * per spec. setPendingClose resolves the specs against the workspace symbols and groups the rows
 * by symbol in quoteCache. It then subscribes each group to its Quote and repaints it. Incoming
 * fields reach updateField through onItemClicked, which chooses a cell writer from the canonical
 * symbol, while onPopoverClosed unsubscribes every group and re-sends the held stock codes.
 * Several methods lock the collection they rebuild or walk, and the popup reads the labels and
 * selected indices kept here.
 */
package app.infobar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.TradingPhase;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.RootRecord;
import app.galratix.chart.InfoBarView;
import app.galratix.chart.ToggleVisibilityTask;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.widget.dialog.Direction;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import app.ui.anim.TableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class InfobarFragment extends WatchlistFragment implements ControllerCallback {

    /**
     * Created once in onCreate with this fragment as its callback; showPopup does nothing while it
     * is still null.
     */
    public ControllerListPanel    optionsPopup           = null;
    /**
     * Raw symbol codes chosen in the constructor; rebuildSymbols maps them to workspace symbols,
     * and their count sets how many rows onViewCreated builds for this side.
     */
    public final ArrayList        leftSymbolSpecs        = new ArrayList();
    /**
     * Empty when the constructor ran in compact mode, and for markets other than Hong Kong and
     * Vietnam, so no right-hand rows are built then.
     */
    public final ArrayList        rightSymbolSpecs       = new ArrayList();
    /**
     * Built by populateRows and bound position by position to leftSymbols by bindRows, so row i
     * shows leftSymbols[i] when that entry exists.
     */
    public final ArrayList<InfoBarView> leftRows          = new ArrayList();
    public final ArrayList<InfoBarView> rightRows         = new ArrayList();
    /**
     * Holds only the specs that matched a workspace symbol, in spec order, so it can be shorter
     * than leftSymbolSpecs and leftRows.
     */
    public final ArrayList<String>   leftSymbols          = new ArrayList();
    public final ArrayList<String>   rightSymbols         = new ArrayList();
    /**
     * Keyed by resolved symbol; each TitledGroup keeps the rows showing that symbol in items and
     * the subscribed Quote in listener. A row whose symbol has a pair is also placed in the pair's
     * group, so both quotes write into it.
     */
    public final HashMap<String, TitledGroup> quoteCache  = new HashMap();
    /**
     * Key 1 maps to the left label list and key 2 to the right one, each in the order of the
     * resolved symbols; passed to the popup by showPopup.
     */
    public final HashMap          labels                 = new HashMap();
    /**
     * handleTouch acts on a down action only while this is non-null, and clears it after handling
     * a down, an up or a cancel.
     */
    public volatile PressTimeoutRunnable  activeTouch;
    public final PanelViews       views                  = new PanelViews(null);
    /**
     * Selected left position; negative values, including Integer.MIN_VALUE, are read as 0 by
     * scheduleScroll, and setPendingClose resets values outside leftSymbols to 0.
     */
    public int                    leftIndex              = 0;
    /**
     * DataKeys that setQuote subscribes on each Quote and that refreshSymbol replays in this order
     * when repainting a symbol.
     */
    public final ArrayList        columns                = new ArrayList();
    public int                    rightIndex             = 0;
    public final Handler          handler                = new Handler();
    /**
     * True only for phone-sized devices; it selects the layout, popup size, row display types,
     * click handling and whether specs are split across two lists.
     */
    public boolean                isCompact = appSettings.deviceSize == DeviceType.Phone;

    /**
     * Fills columns and the spec lists from the market flags: every market gets the five common
     * keys, then Hong Kong and Vietnam each append their own keys and symbols, while other markets
     * get no symbols at all.
     */
    public InfobarFragment() {
        mainType = DeepLinkTarget.Infobar;
        columns.clear();
        columns.add(DataKey.Nominal);
        columns.add(DataKey.PrevClose);
        columns.add(DataKey.NetChg);
        columns.add(DataKey.PctChg);
        columns.add(DataKey.Volume);
        if (IsHongKong) {
            columns.add(DataKey.Symbol);
            columns.add(DataKey.Value);
            columns.add(DataKey.PctRemain);
            columns.add(DataKey.FuturesPremium);
        } else if (IsVietnam) {
            columns.add(DataKey.LongName);
            columns.add(DataKey.ValuePM);
            columns.add(DataKey.ProjectedPrice);
            columns.add(DataKey.IndexVolume);
            columns.add(DataKey.IndexValue);
            columns.add(DataKey.PTValue);
            columns.add(DataKey.PTVolume);
            columns.add(DataKey.FBuyPrice);
            columns.add(DataKey.FBuyVol);
            columns.add(DataKey.FSellPrice);
            columns.add(DataKey.FSellVol);
            columns.add(DataKey.AFEEstNominal);
            columns.add(DataKey.AFEEstNetChg);
            columns.add(DataKey.AFEEstPctChg);
            columns.add(DataKey.IndexNumCE);
            columns.add(DataKey.IndexNumFL);
            columns.add(DataKey.IndexNumUp);
            columns.add(DataKey.IndexNumDn);
            columns.add(DataKey.IndexNumNC);
            columns.add(DataKey.MktStatus);
            columns.add(DataKey.PremiumVN);
        }
        leftSymbolSpecs.clear();
        rightSymbolSpecs.clear();
        if (IsVietnam) {
            leftSymbolSpecs.add("VNIDX");
            leftSymbolSpecs.add("HNXIDX");
            leftSymbolSpecs.add("UPCOMIDX");
            leftSymbolSpecs.add("VN30IDX");
            leftSymbolSpecs.add("HNX30IDX");
            leftSymbolSpecs.add(".VN30c1");
            leftSymbolSpecs.add(".VN30c2");
            // Vietnam repeats the full left list on the right outside compact mode, so the same
            // symbols appear in both lists and share one cache group per symbol.
            if (!isCompact) {
                rightSymbolSpecs.add("VNIDX");
                rightSymbolSpecs.add("HNXIDX");
                rightSymbolSpecs.add("UPCOMIDX");
                rightSymbolSpecs.add("VN30IDX");
                rightSymbolSpecs.add("HNX30IDX");
                rightSymbolSpecs.add(".VN30c1");
                rightSymbolSpecs.add(".VN30c2");
            }
        } else if (IsHongKong) {
            // In compact mode every Hong Kong symbol goes to the single left list; on larger
            // screens the futures, MAIN.HKG and the SQUOTA entries move to the right list.
            boolean compact = isCompact;
            leftSymbolSpecs.add(".HSI");
            if (compact) {
                leftSymbolSpecs.add("HSIc1");
                leftSymbolSpecs.add(".HSCE");
                leftSymbolSpecs.add("HCEIc1");
                leftSymbolSpecs.add(".HSTECH");
                leftSymbolSpecs.add("MAIN.HKG");
                leftSymbolSpecs.add("NBDQBAL");
                leftSymbolSpecs.add(".SQUOTA.HS");
                leftSymbolSpecs.add("NBSZDQBAL");
                leftSymbolSpecs.add(".SQUOTA.HZ");
            } else {
                leftSymbolSpecs.add(".HSCE");
                leftSymbolSpecs.add(".HSTECH");
                leftSymbolSpecs.add("NBDQBAL");
                leftSymbolSpecs.add("NBSZDQBAL");
                rightSymbolSpecs.add("HSIc1");
                rightSymbolSpecs.add("HCEIc1");
                rightSymbolSpecs.add("MAIN.HKG");
                rightSymbolSpecs.add(".SQUOTA.HS");
                rightSymbolSpecs.add(".SQUOTA.HZ");
            }
        }
    }

    /**
     * Sizes the popup from the longer side list, then clamps the stored selections before showing
     * it above the anchor. Example: non-compact with 5 left and 4 right symbols gives width 480
     * and height 40 + 5 * 40 = 240; compact with 10 left symbols gives 250 by 10 * 35 = 350.
     */
    public static void showPopup(InfobarFragment fragment, View anchor) {
        if (fragment.optionsPopup != null) {
            int width = fragment.isCompact ? 250 : 480;
            int height = fragment.isCompact ? 0 : 40;

            int maxRowCount = Math.max(fragment.leftSymbols.size(), fragment.rightSymbols.size());
            int rowHeight = fragment.isCompact ? 35 : 40;
            height += maxRowCount * rowHeight;

            fragment.optionsPopup.applySize(width, height);
            fragment.optionsPopup.setItems(fragment.labels);

            ControllerListPanel popup = fragment.optionsPopup;
            int leftIdx = fragment.leftIndex;
            int rightIdx = fragment.rightIndex;

            // A selection outside the popup's own item list falls back to the first item, so the
            // popup never starts past the end of a shorter list.
            int safeLeft = (leftIdx < 0 || leftIdx >= popup.leftItems.size()) ? 0 : leftIdx;
            int safeRight = (rightIdx < 0 || rightIdx >= popup.rightItems.size()) ? 0 : rightIdx;

            popup.leftSelected = safeLeft;
            popup.rightSelected = safeRight;
            popup.refreshAdapters();

            fragment.showPopoverDefault(fragment.optionsPopup, anchor, width, height,
                    Direction.Up, true);
        }
    }

    /**
     * Action codes follow MotionEvent: 0 is down, 1 is up, 3 is cancel. Up and cancel clear
     * activeTouch and forward a synthetic event of the same action to the background row, while
     * other non-down actions are ignored. A down with activeTouch set sends a QuoteIndex request
     * for the selected left symbol when its quote code is an index, then cancels the row's pressed
     * state.
     */
    public final void handleTouch(int touchAction) {
        if (touchAction != 0) {
            if (touchAction == 1 || touchAction == 3) {
                activeTouch = null;
                if (views.row != null) {
                    views.row.onTouchEvent(createTouchEvent(touchAction));
                }
            }
            return;
        }
        if (activeTouch != null) {
            // The index is checked against the current list, since leftSymbols can shrink when it
            // is rebuilt.
            if (leftIndex < leftSymbols.size()) {
                String symbol = leftSymbols.get(leftIndex);
                Quote quote = quoteCache.containsKey(symbol)
                        ? quoteCache.get(symbol).listener
                        : null;
                if (quote != null
                        && quote.code != null
                        && quote.code.length() > 0
                        && StockHelper.isIndex(quote.code)) {
                    notifyListChanged(
                            new RequestBase(DeepLinkTarget.QuoteIndex, ScreenMode.Phone, quote.code));
                }
            }
            activeTouch = null;
            if (views.row != null) {
                views.row.onTouchEvent(createTouchEvent(MotionEvent.ACTION_CANCEL));
            }
        }
    }

    /**
     * Routes one field of a quote to every row in that quote's cache group. It ignores the None
     * key, a null quote, an empty code, or a code without a group. DQ balance symbols go to
     * updateDqCell, and WRT.HKG fills the second quote slot of updateSecondaryCell while MAIN.HKG
     * fills the first. A MAIN.HKG row is also in the WRT.HKG group, so it receives both.
     * Everything else goes to updateTextField.
     */
    public final void updateField(DataKey key, Quote quote) {
        if (key == DataKey.None
                || quote == null
                || StringUtils.isNullOrEmpty(quote.code)
                || !quoteCache.containsKey(quote.code)) {
            return;
        }

        ArrayList<InfoBarView> views = (ArrayList<InfoBarView>) quoteCache.get(quote.code).items;

        for (InfoBarView row : views) {
            String canonical = StockHelper.formatSymbol(quote.code, Exchange.None, QuoteDelayMode.Realtime);
            if (isDqBalanceSymbol(canonical)) {
                updateDqCell(row, key, quote);
            } else {
                switch (canonical) {
                    case "WRT.HKG":
                        updateSecondaryCell(row, key, (Quote) null, quote);
                        break;
                    case "MAIN.HKG":
                        updateSecondaryCell(row, key, quote, (Quote) null);
                        break;
                    default:
                        updateTextField(row, key, quote);
                        break;
                }
            }
        }
    }

    /**
     * Repaints every column for a symbol from its group's quote, or from a new Quote(symbol) when
     * none is attached. Either way the result reaches rows only through updateField, so a symbol
     * without a group changes nothing. animateEnabled stays false for the whole replay, and the
     * writers that take it pass no animation flag; it is set back to true afterwards.
     */
    public final void refreshSymbol(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return;
        }

        Quote quote = quoteCache.containsKey(symbol)
                ? quoteCache.get(symbol).listener
                : null;
        if (quote == null) {
            quote = new Quote(symbol);
        }

        animateEnabled = false;
        for (DataKey column : (ArrayList<DataKey>) columns) {
            updateField(column, quote);
        }
        animateEnabled = true;
    }

    /**
     * Replaces target with the workspace symbol matching each spec, skipping specs with no match,
     * and makes sure each kept symbol and its pair have a cache group. An existing group keeps its
     * quote but loses its rows, which bindRows re-adds afterwards. Example: specs [.HSI, MAIN.HKG]
     * with .HSI, MAIN.HKG and WRT.HKG all in the workspace give target [.HSI, MAIN.HKG] and groups
     * for all three.
     */
    public final void rebuildSymbols(ArrayList<String> target, ArrayList<String> source) {
        if (target == null || source == null) {
            return;
        }

        synchronized (target) {
            target.clear();
            for (String spec : source) {
                String resolvedSymbol = resolveSymbol(spec);
                if (StringUtils.isNullOrEmpty(resolvedSymbol)) {
                    continue;
                }

                target.add(resolvedSymbol);
                // After the cache clear in setPendingClose, the existing-group branch is reached
                // when a symbol repeats, as with Vietnam's identical lists. Both rebuilds run
                // before either bindRows, so clearing here drops no bound rows.
                if (!quoteCache.containsKey(resolvedSymbol)) {
                    quoteCache.put(resolvedSymbol, new TitledGroup(this, resolvedSymbol));
                } else {
                    quoteCache.get(resolvedSymbol).items.clear();
                }

                String pairSpec = getPairSymbol(resolvedSymbol);
                String pairSymbol = resolveSymbol(pairSpec);
                // The pair spec is tested too, because resolveSymbol returns null for an empty
                // spec and the pair group is only wanted when a partner exists and resolves.
                if (!StringUtils.isNullOrEmpty(pairSpec) && !StringUtils.isNullOrEmpty(pairSymbol)) {
                    if (!quoteCache.containsKey(pairSymbol)) {
                        quoteCache.put(pairSymbol, new TitledGroup(this, pairSymbol));
                    } else {
                        quoteCache.get(pairSymbol).items.clear();
                    }
                }
            }
        }
    }

    /**
     * Besides visibility, each row's display type comes from its symbol, and a missing symbol
     * yields Integer.MIN_VALUE. ptMode follows !isCompact, but updatePtVisibility runs only when
     * the mode actually changes. Labels and colors are reapplied on every bind.
     */
    public final void bindRows(ArrayList<InfoBarView> rows, ArrayList<String> symbols) {
        if (rows == null || symbols == null) {
            return;
        }

        synchronized (rows) {
            // Rows drive the loop, so extra rows beyond the resolved symbols get a null symbol and
            // stay GONE. A row becomes VISIBLE only when its symbol has a cache group.
            for (int i = 0; i < rows.size(); ++i) {
                InfoBarView row = i < rows.size() ? rows.get(i) : null;
                String symbol = i < symbols.size() ? symbols.get(i) : null;
                String pairSymbol = getPairSymbol(symbol);
                int visibility = View.GONE;

                if (row != null) {
                    if (!StringUtils.isNullOrEmpty(symbol) && quoteCache.containsKey(symbol)) {
                        quoteCache.get(symbol).items.add(row);
                        visibility = View.VISIBLE;
                    }

                    if (!StringUtils.isNullOrEmpty(pairSymbol) && quoteCache.containsKey(pairSymbol)) {
                        quoteCache.get(pairSymbol).items.add(row);
                    }

                    row.setVisibility(visibility);
                    row.setDisplayType(getDisplayType(symbol));
                    boolean showPM = !isCompact;
                    if (row.ptMode != showPM) {
                        row.ptMode = showPM;
                        row.updatePtVisibility();
                    }
                    row.setLabels(appSettings.language);
                    row.applyColors(appSettings.theme);
                }
            }
        }
    }

    /**
     * Detaches this fragment from the group's previous quote before attaching the new one, so this
     * method never leaves a group subscribed to two quotes; passing null only unsubscribes. The
     * new subscription covers every key in columns.
     */
    public final void setQuote(TitledGroup group, Quote quote) {
        if (group.listener != null) {
            group.listener.removeSubscriber(this);
            group.listener = null;
        }

        if (quote != null) {
            group.listener = quote;
            quote.subscribeAll(this, this.columns);
        }
    }

    /**
     * Writes one field into an index-style row. Cases ending in break choose a view and text for
     * the shared plain setTextNoStyle call below the switch. Cases ending in return style their
     * own views. Unlisted keys do nothing.
     */
    public final void updateTextField(InfoBarView row, DataKey key, Quote quote) {
        if (row == null || quote == null || key == DataKey.None) {
            return;
        }

        // Keys are matched by their enum position
        TextView labelView;
        String labelText;
        switch (key.ordinal()) {
            case 167:
                labelView = row.views.valueName;
                labelText = ValueFormat.formatLabel(QuoteField.FormatIndexRic, quote.code);
                break;
            case 171:
                labelView = row.views.valueName;
                labelText = quote.longNameHolder.getOrFallback(appSettings.language, Language.English);
                break;
            case 174:
            case 206:
            case 344: {
                // Only MktStatus toggles the row on the UI thread, passing true when marketCode is
                // 1 and the phase is ATO or ATC; the other two keys in this block skip straight to
                // the price.
                if (key == DataKey.MktStatus) {
                    boolean isAtoOrAtc = quote.marketCode == 1
                            && (quote.marketStatus == TradingPhase.ATO || quote.marketStatus == TradingPhase.ATC);
                    StockHelper.runOnUiThread(
                            new ToggleVisibilityTask(row, isAtoOrAtc),
                            row.activity);
                }
                // Futures outside Vietnam use the futures nominal format; Vietnam futures and all
                // indices use the index format.
                boolean isActiveTrading = StockHelper.isFuturesSymbol(quote.code) && !IsVietnam;
                QuoteField formatField = isActiveTrading
                        ? QuoteField.FormatFuturesNominal
                        : QuoteField.FormatIndexNominal;
                // For .VN30c1 during ATO or ATC the projected price replaces the nominal price,
                // and the formatted text gets a trailing "*" when that price is above zero.
                boolean hasBulletinPrice = quote.code.equals(".VN30c1")
                        && (quote.marketStatus == TradingPhase.ATO || quote.marketStatus == TradingPhase.ATC);
                Double displayPrice = hasBulletinPrice ? quote.projectedPrice : quote.nominal;
                String priceText = ValueFormat.formatValue(formatField, displayPrice);
                // A NaN, zero or negative price counts as inactive, so no asterisk is added even
                // during ATO or ATC.
                boolean isActiveQuote = Double.isNaN(displayPrice)
                        ? false
                        : displayPrice > 0.0;
                String indicator = isActiveQuote && hasBulletinPrice ? "*" : "";
                String finalText = String.format(Locale.US, "%s%s", priceText, indicator);
                updateTextInternal(row.views.nominalValue,
                        finalText,
                        CellStyle.StylePrevUpDown,
                        quote.prevClose,
                        animateEnabled);
                return;
            }
            case 228:
                setAnimatedTextWithStyle(
                        IsVietnam && StockHelper.isFuturesSymbol(quote.code) ? row.views.fVolumeValue : row.views.volumeValue,
                        ValueFormat.formatValue(QuoteField.Volume, quote.volRaw),
                        CellStyle.StyleVal,
                        animateEnabled);
                return;
            case 303: {
                // The asterisk is added only when estPremiumFlag equals 2 and the premium is a
                // number.
                boolean hasBuyOrder = quote.estPremiumFlag == 2;
                double premiumValue = quote.premiumVn;
                String premiumText = ValueFormat.formatValueAt(QuoteField.FuturesPremiumWithLabel, premiumValue, 2);
                String suffix = Double.isNaN(premiumValue) || !hasBuyOrder ? "" : "*";
                setTextWithData(row.views.pdValue,
                        String.format(Locale.US, "%s%s", premiumText, suffix),
                        CellStyle.Premium,
                        premiumValue);
                return;
            }
            case 329:
                setTextWithData(row.views.pdValue,
                        ValueFormat.formatValueAt(QuoteField.FuturesPremiumWithLabel,
                                quote.futuresPremium, 2),
                        CellStyle.Premium,
                        quote.futuresPremium);
                return;
            case 356:
                updateTextInternal(row.views.afeEstNominal,
                        ValueFormat.formatValue(QuoteField.FormatIndexNominal, quote.afeEstRaw),
                        CellStyle.StylePrevUpDown,
                        quote.refPriceEst,
                        animateEnabled);
                return;
            case 209: {
                // One net change value drives three views: the change text, the color of the
                // percent view and the arrow image, each styled from the sign of netChg. The first
                // two animate only in Vietnam, and the arrow never animates.
                QuoteField netChgField = StockHelper.isFuturesSymbol(quote.code)
                        && !IsVietnam
                        ? QuoteField.FormatFuturesNChg
                        : QuoteField.FormatIndexNChg;
                updateTextInternal(row.views.netChgValue,
                        ValueFormat.formatValue(netChgField, quote.netChg),
                        CellStyle.UpDownNoChg,
                        quote.netChg,
                        IsVietnam && animateEnabled);
                updateDataView(row.views.pctChgValue,
                        CellStyle.UpDownNoChg,
                        quote.netChg,
                        IsVietnam && animateEnabled);
                updateDataView(row.views.arrowImage,
                        CellStyle.UpDownArrow,
                        quote.netChg,
                        false);
                return;
            }
            case 210:
                labelView = row.views.pctChgValue;
                labelText = ValueFormat.formatValue(QuoteField.PctChg, quote.pctChg);
                break;
            case 358:
                labelView = row.views.afeEstPctChg;
                labelText = ValueFormat.formatValue(QuoteField.PctChg, quote.afeEstPctChg);
                break;
            case 359:
                // Mirrors the net change case for the estimated figures, using afeEstNetChg to
                // style the estimated percent view and arrow.
                updateTextInternal(row.views.afeEstNetChg,
                        ValueFormat.formatValue(QuoteField.FormatIndexNChg, quote.afeEstNetChg),
                        CellStyle.UpDownNoChg,
                        quote.afeEstNetChg,
                        animateEnabled);
                updateDataView(row.views.afeEstPctChg,
                        CellStyle.UpDownNoChg,
                        quote.afeEstNetChg,
                        animateEnabled);
                updateDataView(row.views.afeEstArrowImage,
                        CellStyle.UpDownArrow,
                        quote.afeEstNetChg,
                        false);
                return;
            case 234:
                setAnimatedTextWithStyle(row.views.turnoverValue,
                        ValueFormat.formatValue(QuoteField.Turnover, quote.value),
                        CellStyle.StyleVal,
                        animateEnabled);
                return;
            case 235:
                setAnimatedTextWithStyle(row.views.ptVolumeValue,
                        ValueFormat.formatValue(QuoteField.Volume, quote.ptVolume),
                        CellStyle.StyleVal,
                        animateEnabled);
                return;
            case 236:
                setAnimatedTextWithStyle(row.views.ptValue,
                        ValueFormat.formatValue(QuoteField.Turnover, quote.ptValue),
                        CellStyle.StyleVal,
                        animateEnabled);
                return;
            case 345:
                setAnimatedTextWithStyle(row.views.volumeValue,
                        ValueFormat.formatValue(QuoteField.Volume, quote.indexVolume),
                        CellStyle.StyleVal,
                        animateEnabled);
                return;
            case 346:
                setAnimatedTextWithStyle(row.views.turnoverValue,
                        ValueFormat.formatValue(QuoteField.Turnover, quote.valuePm),
                        CellStyle.StyleVal,
                        animateEnabled);
                return;
            default:
                return;
        }

        setTextNoStyle(labelView, labelText);
    }

    /**
     * Rebuilds and resubscribes everything. It passes the workspace symbols to addStockCodes, then
     * clears and refills the cache from both spec lists and rebinds the rows. Indices outside the
     * rebuilt lists are reset to 0, and each titled group is subscribed to the session's quote
     * item and repainted. Finally the popup labels are rebuilt and the lists scrolled. Rows are
     * bound before subscribing so refreshSymbol finds them in their groups.
     */
    @Override
    public void setPendingClose() {
        isPendingClose = true;
        addStockCodes(app.workspace.getSymbols(), true);

        synchronized (quoteCache) {
            // Clearing first drops groups for symbols that no longer resolve, so stale quotes are
            // not repainted or resubscribed below.
            quoteCache.clear();
            rebuildSymbols(leftSymbols, leftSymbolSpecs);
            rebuildSymbols(rightSymbols, rightSymbolSpecs);
            bindRows(leftRows, leftSymbols);
            bindRows(rightRows, rightSymbols);
        }

        synchronized (leftSymbols) {
            if (leftIndex == Integer.MIN_VALUE
                    || leftIndex < 0
                    || leftIndex >= leftSymbols.size()) {
                leftIndex = 0;
            }
        }

        synchronized (rightSymbols) {
            if (rightIndex == Integer.MIN_VALUE
                    || rightIndex < 0
                    || rightIndex >= rightSymbols.size()) {
                rightIndex = 0;
            }
        }

        synchronized (quoteCache) {
            for (String symbol : quoteCache.keySet()) {
                TitledGroup group = quoteCache.get(symbol);
                if (!StringUtils.isNullOrEmpty(group.title)) {
                    setQuote(group, sessionState.getQuoteItem(group.title, true));
                    refreshSymbol(symbol);
                }
            }
        }

        updateLabels();
        scheduleScroll();
    }

    /**
     * Undoes setPendingClose: unless skipUpdate is set, refreshUi runs first. Then every titled
     * group is unsubscribed and repainted from a new Quote of its title, since refreshSymbol finds
     * no listener after setQuote(group, null). The held stock codes are re-sent with UrlKey.Sub
     * when there are any.
     */
    @Override
    public void onPopoverClosed(boolean skipRefresh) {
        if (!skipUpdate) {
            refreshUi();
        }

        isPendingClose = false;
        isNetworkReady();

        synchronized (quoteCache) {
            for (String symbol : quoteCache.keySet()) {
                TitledGroup group = quoteCache.get(symbol);
                if (!StringUtils.isNullOrEmpty(group.title)) {
                    setQuote(group, null);
                    refreshSymbol(group.title);
                }
            }
        }

        if (hasStockCodes()) {
            sendListRequest(stockCodes, UrlKey.Sub);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * For each bound row this relabels the row and rewrites its name field: Symbol in Hong Kong,
     * LongName elsewhere. Futures rows also rewrite their premium, using Premium in Vietnam and
     * FuturesPremium elsewhere. DQ rows rewrite the cell whose caption switches between used and
     * excess. A group with no quote passes null, and the writers return early.
     */
    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();

        synchronized (quoteCache) {
            for (String symbol : quoteCache.keySet()) {
                TitledGroup group = quoteCache.get(symbol);
                if (group != null) {
                    for (InfoBarView row : (ArrayList<InfoBarView>) group.items) {
                        if (row != null) {
                            row.setLabels(language);
                        }

                        updateTextField(row,
                                IsHongKong ? DataKey.Symbol : DataKey.LongName,
                                group.listener);
                        if (StockHelper.isFuturesSymbol(symbol)) {
                            updateTextField(row,
                                    IsVietnam ? DataKey.Premium : DataKey.FuturesPremium,
                                    group.listener);
                        } else if (isDqBalanceSymbol(symbol)) {
                            updateDqCell(row, DataKey.Value, group.listener);
                        }
                    }
                }
            }
        }

        if (optionsPopup != null) {
            optionsPopup.refreshAdapters();
        }
    }

    /**
     * Gives both scroll views the average of their measured widths so the two halves match, e.g.
     * 300 and 340 both become 320.
     */
    @Override
    public void onDataReady() {
        if (views != null && views.leftScroll != null && views.rightScroll != null) {
            int leftWidth = views.leftScroll.getMeasuredWidth();
            int rightWidth = views.rightScroll.getMeasuredWidth();
            int normalizedWidth = (leftWidth + rightWidth) / 2;
            views.leftScroll.getLayoutParams().width = normalizedWidth;
            views.rightScroll.getLayoutParams().width = normalizedWidth;
        }
    }

    /**
     * Separators get the separator color, and the background row gets the row highlight in Vietnam
     * and transparent elsewhere. Every bound row is recolored and every group repainted, so styles
     * that depend on the theme are redrawn.
     */
    @Override
    public void onThemeChanged(CardTier cardTier) {
        super.onThemeChanged(cardTier);
        setImageResource2(views.toggleButton, ThemeKey.DRAW_BTN_DOWN_ARROW);

        int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEPERATOR);
        if (views.footerView != null) {
            views.footerView.setBackgroundColor(separatorColor);
        }

        if (views.headerView != null) {
            views.headerView.setBackgroundColor(separatorColor);
        }

        if (views.row != null) {
            views.row.setColors(0,
                    StockHelper.getThemeColor(
                            IsVietnam ? ThemeKey.BDCOLOR_ROW_HIGHLIGHT : ThemeKey.TRANSPARANT));
        }

        for (TitledGroup group : quoteCache.values()) {
            for (InfoBarView row : (ArrayList<InfoBarView>) group.items) {
                if (row != null) {
                    row.applyColors(cardTier);
                }
            }
            refreshSymbol(group.title);
        }

        if (optionsPopup != null) {
            optionsPopup.applyTheme(cardTier);
        }
    }

    /**
     * The panel is created only when absent, so it and its callback outlive view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (optionsPopup == null) {
            optionsPopup = new ControllerListPanel(activity);
            optionsPopup.callback = this;
        }
    }

    /**
     * Phones inflate the compact layout; only references are stored here, and the rows are added
     * later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                isCompact ? LayoutIds.infobar_compact_view_ctrl
                        : LayoutIds.infobar_view_ctrl,
                container,
                false);

        views.row = (CustLinearLayout) view.findViewById(ViewIds.view_bg);
        views.leftScroll = (TableScrollView) view.findViewById(ViewIds.indexScrollL);
        views.rightScroll = (TableScrollView) view.findViewById(ViewIds.indexScrollR);
        views.leftContainer = (LinearLayout) view.findViewById(ViewIds.indexContentL);
        views.rightContainer = (LinearLayout) view.findViewById(ViewIds.indexContentR);
        views.toggleButton = (CustImageButton) view.findViewById(ViewIds.btn_selectOptions);
        views.headerView = view.findViewById(ViewIds.view_IndexScroll_sep);
        views.footerView = view.findViewById(ViewIds.view_FunctionBtns_sep);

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
     * The background row is clickable only in compact mode and gets the touch listener only in
     * compact Vietnam, while the options button is clickable only outside compact mode. One row is
     * built per spec, so a side can have more rows than resolved symbols.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (views.leftScroll != null) {
            views.leftScroll.setSmoothScrollingEnabled(true);
        }
        if (views.rightScroll != null) {
            views.rightScroll.setSmoothScrollingEnabled(true);
        }

        if (views.row != null) {
            views.row.setOnClickListener(new OwnerClickListener(this));
            views.row.setClickable(isCompact);
            if (isCompact && IsVietnam) {
                views.row.setOnTouchListener(new OwnerTouchListener(this));
            }
        }

        if (views.toggleButton != null) {
            views.toggleButton.setOnClickListener(new OwnerClickHandler(this));
            views.toggleButton.setClickable(!isCompact);
        }

        populateRows(views.leftContainer, leftRows, leftSymbolSpecs.size());
        populateRows(views.rightContainer, rightRows, rightSymbolSpecs.size());
    }

    /**
     * Builds one label per resolved symbol with getLabelRes. An entry is a string resource, the
     * raw code for Vietnam plain indices, or null for unrecognised symbols.
     */
    public final void updateLabels() {
        synchronized (labels) {
            labels.clear();
            ArrayList leftLabels = new ArrayList();
            for (String symbol : leftSymbols) {
                leftLabels.add(getLabelRes(symbol));
            }
            labels.put(1, leftLabels);

            ArrayList rightLabels = new ArrayList();
            for (String symbol : rightSymbols) {
                rightLabels.add(getLabelRes(symbol));
            }
            labels.put(2, rightLabels);
        }
    }

    /**
     * Each side's index is replaced only while its current value is non-negative; the scroll is
     * scheduled either way.
     */
    public void setSelectedIndices(int leftIndex, int rightIndex) {
        if (this.leftIndex != Integer.MIN_VALUE && this.leftIndex >= 0) {
            this.leftIndex = leftIndex;
        }
        if (this.rightIndex != Integer.MIN_VALUE && this.rightIndex >= 0) {
            this.rightIndex = rightIndex;
        }
        scheduleScroll();
    }

    /**
     * Serves MAIN.HKG rows: the first quote supplies the name and turnoverValue, and the second
     * supplies wtoverValue. updateField passes only one quote per call, so each call writes only
     * its own cells, and other keys are ignored.
     */
    public final void updateSecondaryCell(InfoBarView row, DataKey key, Quote leftQuote, Quote rightQuote) {
        if (row == null || key == DataKey.None) {
            return;
        }

        switch (key.ordinal()) {
            case 167:
                if (leftQuote != null) {
                    setTextNoStyle(row.views.valueName,
                            ValueFormat.formatLabel(QuoteField.FormatIndexRic, leftQuote.code));
                }
                break;
            case 234:
                if (leftQuote != null) {
                    setTextWithStyle(row.views.turnoverValue,
                            ValueFormat.formatValue(
                                    QuoteField.Turnover,
                                    leftQuote.value),
                            CellStyle.StyleVal);
                }
                if (rightQuote != null) {
                    setTextWithStyle(row.views.wtoverValue,
                            ValueFormat.formatValue(
                                    QuoteField.Turnover,
                                    rightQuote.value),
                            CellStyle.StyleVal);
                }
                break;
        }
    }

    /**
     * Fills a DQ balance row. When quote.value is negative the caption switches to the excess
     * label and the absolute amount is shown, e.g. -1500 is shown as 1500 under the excess label.
     * A NaN or non-negative value keeps the used label.
     */
    public final void updateDqCell(InfoBarView row, DataKey key, Quote quote) {
        if (row == null || quote == null || key == DataKey.None) {
            return;
        }

        switch (key.ordinal()) {
            case 167:
                setTextNoStyle(row.views.valueName,
                        ValueFormat.formatLabel(QuoteField.FormatIndexRic, quote.code));
                break;
            case 234:
                String label = StockHelper.getResString(
                        !Double.isNaN(quote.value) && quote.value < 0.0
                                ? StringRes.LBL_INFOBAR_EXCESS
                                : StringRes.LBL_INFOBAR_USED);
                setTextNoStyle(row.views.usedCaption, label);
                setTextWithStyle(row.views.usedValue,
                        ValueFormat.formatValue(QuoteField.FormatDQBal, Math.abs(quote.value)),
                        CellStyle.StyleVal);
                break;
            case 355:
                setTextWithStyle(row.views.pctRemainValue,
                        ValueFormat.formatValue(QuoteField.PctRemain, quote.pctRemain),
                        CellStyle.StyleVal);
                break;
            case 228:
                setTextWithStyle(row.views.remainValue,
                        ValueFormat.formatValue(QuoteField.FormatDQBal, quote.volRaw),
                                CellStyle.StyleVal);
                break;
        }
    }

    /**
     * Requests workspace data with UrlKey.Main only when the network is ready and the workspace
     * holds at least one symbol.
     */
    @Override
    public void onWorkspaceChanged() {
        if (isNetworkReady()) {
            ArrayList workspaceSymbols = app.workspace.getSymbols();
            if (workspaceSymbols.size() > 0) {
                requestListRefresh(workspaceSymbols, UrlKey.Main);
            }
        }
    }

    /**
     * Converts each index into a scroll offset of 50 per row, e.g. a left index of 3 scrolls to
     * 150, and negative or Integer.MIN_VALUE indices scroll to 0. The scroll is posted to the UI
     * thread.
     */
    public final void scheduleScroll() {
        int leftOffset = (leftIndex == Integer.MIN_VALUE || leftIndex < 0) ? 0 : leftIndex;
        int rightOffset = (rightIndex == Integer.MIN_VALUE || rightIndex < 0) ? 0 : rightIndex;

        int rowHeight = 50;
        int leftY = leftOffset * rowHeight;
        int rightY = rightOffset * rowHeight;

        StockHelper.runOnUiThread(new ScrollToRowRunnable(this, leftY, rightY), activity);
    }

    @Override
    public void onRequestFailed(RootRecord record, Quote quote) {
        // Only replies to Main requests (UrlKey ordinal 1) are handled. All groups are refreshed once the
        // final part of a network-ready response arrives.
        if (record != null && record.urlKey.ordinal() == 1) {
            for (TitledGroup group : quoteCache.values()) {
                // The quote is attached only to the first group equivalent to the record's hint.
                if (StockHelper.isEquivalentSymbol(group.title, record.hint)) {
                    setQuote(group, quote);
                    break;
                }
            }

            if (isNetworkReady() && record.marked) {
                for (TitledGroup group : quoteCache.values()) {
                    refreshSymbol(group.title);
                }
            }
        }
    }

    /**
     * After the superclass handles the item, a Quote item is routed to updateField for that one
     * key; any other item only reaches the superclass.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey key) {
        super.onItemClicked(item, key);
        if (item instanceof Quote) {
            updateField(key, (Quote) item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clears the list and container, then adds rowCount rows at full width (-1 is MATCH_PARENT)
     * and 50 dp high, all sharing one params object. A rowCount of 0 leaves the container empty.
     */
    public final void populateRows(LinearLayout container, ArrayList<InfoBarView> targetRows, int rowCount) {
        if (container == null || targetRows == null || rowCount == Integer.MIN_VALUE) {
            return;
        }

        targetRows.clear();
        container.removeAllViews();

        int rowHeight = 50;
        int textHeight = StockHelper.dpToPx(rowHeight);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                -1, textHeight);

        for (int i = 0; i < rowCount; ++i) {
            InfoBarView row = new InfoBarView(activity);
            row.setLayoutParams(layoutParams);
            container.addView(row);
            targetRows.add(row);
        }
    }

    /**
     * Builds a synthetic event at the origin with downTime now and eventTime 100 ms later, used by
     * handleTouch to end the row's pressed state.
     */
    public final MotionEvent createTouchEvent(int touchAction) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, 100L + now, touchAction, 0.0f, 0.0f, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns a (compact : wide) layout type per canonical symbol: DQ and quota codes 8:3, HK
     * indices and unknown symbols 5:0, HSIc1 and HCEIc1 6:1, MAIN.HKG and WRT.HKG 7:2, Vietnam
     * indices 10:9, Vietnam c1 and c2 codes 12:11. An empty code gives Integer.MIN_VALUE.
     */
    public final int getDisplayType(String rawCode) {
        if (StringUtils.isNullOrEmpty(rawCode)) {
            return Integer.MIN_VALUE;
        }

        String canonical = StockHelper.formatSymbol(rawCode, Exchange.None, QuoteDelayMode.ForceRT);
        switch (canonical) {
            case "NBDQBAL":
            case "CCOG-NBDQBAL":
                return isCompact ? 8 : 3;
            case "NBSZDQBAL":
            case "CCOG-SZDQBAL":
                return isCompact ? 8 : 3;
            case ".SQUOTA.HS":
            case ".SQUOTA.HZ":
                return isCompact ? 8 : 3;
            case ".HSI":
                return isCompact ? 5 : 0;
            case "HSIc1":
                return isCompact ? 6 : 1;
            case ".HSCE":
                return isCompact ? 5 : 0;
            case "HCEIc1":
                return isCompact ? 6 : 1;
            case ".HSTECH":
                return isCompact ? 5 : 0;
            case "MAIN.HKG":
                return isCompact ? 7 : 2;
            case "WRT.HKG":
                return isCompact ? 7 : 2;
            case "VNIDX":
                return isCompact ? 10 : 9;
            case "HNXIDX":
                return isCompact ? 10 : 9;
            case "UPCOMIDX":
                return isCompact ? 10 : 9;
            case "VN30IDX":
                return isCompact ? 10 : 9;
            case ".VN30c1":
                return isCompact ? 12 : 11;
            case ".VN30c2":
                return isCompact ? 12 : 11;
            case "HNX30IDX":
                return isCompact ? 10 : 9;
            case ".HNX30c1":
                return isCompact ? 12 : 11;
            case ".HNX30c2":
                return isCompact ? 12 : 11;
            default:
                return isCompact ? 5 : 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only MAIN.HKG has a partner, WRT.HKG; the empty string returned otherwise makes callers skip
     * the pair.
     */
    public final String getPairSymbol(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return "";
        }

        String canonical = StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.ForceRT);
        switch (canonical) {
            case "MAIN.HKG":
                return "WRT.HKG";
            default:
                return "";
        }
    }

    /**
     * Returns a string resource for known codes, the raw code itself for the Vietnam plain
     * indices, "" for empty input and null for unrecognised symbols, so callers must accept three
     * kinds of value.
     */
    public final Object getLabelRes(String rawCode) {
        Object labelRes = rawCode;
        if (StringUtils.isNullOrEmpty(rawCode)) {
            return "";
        }

        String canonical = StockHelper.formatSymbol(rawCode, Exchange.None, QuoteDelayMode.ForceRT);
        switch (canonical) {
            case ".HSI":
                labelRes = StringRes.LBL_IDX_HSI;
                break;
            case ".HSCE":
                labelRes = StringRes.LBL_IDX_CEI;
                break;
            case ".HSTECH":
                labelRes = StringRes.LBL_IDX_HSTECH;
                break;
            case ".SQUOTA.HS":
                labelRes = StringRes.LBL_SSE_SB;
                break;
            case ".SQUOTA.HZ":
                labelRes = StringRes.LBL_SZSE_SB;
                break;
            case "NBDQBAL":
            case "CCOG-NBDQBAL":
                labelRes = StringRes.LBL_SSE_NB;
                break;
            case "NBSZDQBAL":
            case "CCOG-SZDQBAL":
                labelRes = StringRes.LBL_SZSE_NB;
                break;
            case "HSIc1":
                labelRes = StringRes.LBL_IDX_HSIF_SPOT;
                break;
            case "HCEIc1":
                labelRes = StringRes.LBL_IDX_CEIF_SPOT;
                break;
            case "MAIN.HKG":
                labelRes = StringRes.LBL_INFOBAR_MAIN;
                break;
            case "VNIDX":
                break;
            case "HNXIDX":
                break;
            case "UPCOMIDX":
                break;
            case "VN30IDX":
                break;
            case ".VN30c1":
                labelRes = StringRes.LBL_VN30F_SPOT;
                break;
            case ".VN30c2":
                labelRes = StringRes.LBL_VN30F_NEXT;
                break;
            case "HNX30IDX":
                break;
            case ".HNX30c1":
                labelRes = StringRes.LBL_HNX30F_SPOT;
                break;
            case ".HNX30c2":
                labelRes = StringRes.LBL_HNX30F_NEXT;
                break;
            default:
                labelRes = null;
                break;
        }

        return labelRes;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns the first workspace symbol equivalent to the code, so specs take the workspace's
     * spelling, or null when the code is empty or nothing matches.
     */
    public final String resolveSymbol(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return null;
        }

        for (String symbol : app.workspace.getSymbols()) {
            if (StockHelper.isEquivalentSymbol(code, symbol)) {
                return symbol;
            }
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Matches the same six canonical codes that getDisplayType maps to 8:3; updateField and
     * onLanguageChanged use it to send these rows to updateDqCell.
     */
    public final boolean isDqBalanceSymbol(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return false;
        }

        String canonical = StockHelper.formatSymbol(code, Exchange.None, QuoteDelayMode.ForceRT);
        switch (canonical) {
            case "CCOG-SZDQBAL":
            case "NBDQBAL":
            case "NBSZDQBAL":
            case ".SQUOTA.HS":
            case ".SQUOTA.HZ":
            case "CCOG-NBDQBAL":
                return true;
            default:
                return false;
        }
    }

}
