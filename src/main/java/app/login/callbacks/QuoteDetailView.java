/*
 * Shows one quote as a table row and keeps its cells current. The constructor fixes the ordered
 * list of DataKey columns, with extra columns in the VN region. As the base table creates each
 * cell, createCell stores it by sort key in the RowViews holder. setQuote moves subscriptions to
 * the new quote and its exchange's market. onItemClicked passes each reported key to updateField,
 * which formats that value and posts it to the matching stored view. build replays every column
 * through updateField with animations off, and applyColors re-themes the buttons and name view
 * before calling build.
 */
package app.login.callbacks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ItemCallback;
import app.base.RatioBarDrawable;
import app.base.SubscriptionRegistry;
import app.base.Orientation;
import app.common.language.Language;
import app.config.SessionState;
import app.data.context.Quote;
import app.field.Country;
import app.field.DataKey;
import app.field.CardTier;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.TradingPhase;
import app.format.CellStyle;
import app.format.ColorHelper;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Market;
import app.galratix.chart.StockNameView;
import app.table.list.BackgroundTask;
import app.table.list.CellData;
import app.table.list.CellType;
import app.table.list.TableBase;
import app.ui.ThemeKey;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class QuoteDetailView extends TableBase implements ItemCallback {
    
    /**
     * Ordered DataKey list used by build for its update order and by setQuote for subscribeAll. It
     * has 9 entries outside VN and 32 in VN. The last entry is AFEFundFlow, or EstPremiumFlag in
     * VN.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Each view reference stays null until createCell sees a cell for that key, so keys without a
     * created cell have nothing to write into.
     */
    public final RowViews views = new RowViews();
    /**
     * Created only for the VN region. createCell anchors it under the symbol cell, and the
     * BidRatio update paints it as a bid/ask ratio bar.
     */
    public View divider = null;
    
    /**
     * The quote shown by this row; setQuote keeps this row subscribed to its columns.
     */
    public Quote quote = null;
    /**
     * Market for the quote's exchange, subscribed only for MktStatus so auction phases can switch
     * the displayed price.
     */
    public Market marketStatus = null;
    /**
     * Check-button state: applyColors uses it to pick the icon, and a Symbol update resets it to
     * false.
     */
    public boolean checked = false;

    public QuoteDetailView(Activity activity, ViewGroup parent){
        super(activity, parent);

        // On phones the row is 40 high and has one row; other device types keep the base values.
        if(appSettings.deviceSize == DeviceType.Phone){
            rowHeight = 40;
            rowCount = 1;
        }
        
        // The divider is 3dp tall with 8dp right and bottom margins. Its width is 0 in the params;
        // the ALIGN_LEFT and ALIGN_RIGHT rules added in createCell set its actual span.
        if(appSettings.region == Country.VN){
            final int height = StockHelper.dpToPx(3);
            final int margin = StockHelper.dpToPx(8);
            
            divider = new View(this.activity);
            
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(0, height);
            dividerParams.setMargins(0, 0, margin, margin);
            
            divider.setLayoutParams(dividerParams);
        }
        
        // The order here is the order build refreshes the cells in.
        columns.clear();
        columns.add(DataKey.Symbol);
        columns.add(DataKey.LongName);
        columns.add(DataKey.Nominal);
        columns.add(DataKey.PrevClose);
        columns.add(DataKey.NetChg);
        columns.add(DataKey.PctChg);
        columns.add(DataKey.Volume);
        columns.add(DataKey.Value);

        // Default final column; VN swaps it for EstPremiumFlag before the append below.
        DataKey kAFEFundNetBuy = DataKey.AFEFundFlow;
        if(appSettings.region == Country.VN){
            // Several VN keys have no view of their own. BidRatio paints the divider, RecType sets
            // bid-cell visibility, and ProjectedPrice and the AT flags redraw the price, bid and
            // ask cells.
            columns.add(DataKey.IndexType);
            columns.add(DataKey.FlagCE_FL);
            columns.add(DataKey.BidRatio);
            columns.add(DataKey.BidQty);
            columns.add(DataKey.ProjectedPrice);
            columns.add(DataKey.BidPrice);
            columns.add(DataKey.AskQty);
            columns.add(DataKey.AskPrice);
            columns.add(DataKey.ATFlagBid);
            columns.add(DataKey.ATFlagAsk);
            columns.add(DataKey.High);
            columns.add(DataKey.Low);
            columns.add(DataKey.FBuyVol);
            columns.add(DataKey.FSellVol);
            columns.add(DataKey.PE);
            columns.add(DataKey.EPS);
            columns.add(DataKey.IndexValue);
            columns.add(DataKey.IndexVolume);
            columns.add(DataKey.OpenInterest);
            columns.add(DataKey.OIPctChg);
            columns.add(DataKey.ExpiryDate);
            columns.add(DataKey.RecType);
            columns.add(DataKey.PremiumVN);
            kAFEFundNetBuy = DataKey.EstPremiumFlag;
        }

        columns.add(kAFEFundNetBuy);
    }

    /**
     * Draws the price, net change, percent change and heatmap cells from one quote. It is shared
     * by the Nominal, ProjectedPrice and PrevClose updates and by market-status changes.
     */
    public final void updatePrices(Quote quote){
        final boolean bIndex = StockHelper.isIndex(quote.code);
        final boolean bTracking = StockHelper.isTracked(quote.code);

        // During the opening/closing auction the projected price replaces the nominal one
        boolean shouldUseProjectedPrice = false;
        // The projected price is used only when all of these hold: the quote is record type 8, the
        // market status is known, the phase is ATO or ATC, and projectedPrice is not NaN. In every
        // other case, including a null marketStatus, the nominal price is shown.
        if(quote.isRecType8()){
            if(marketStatus != null){
                final TradingPhase status = marketStatus.mktStatus;
                if((status == TradingPhase.ATO || status == TradingPhase.ATC) && !Double.isNaN(quote.projectedPrice)){
                    shouldUseProjectedPrice = true;
                }
            }
        }
        final Double priceOrIndex = shouldUseProjectedPrice ? quote.projectedPrice : quote.nominal;
        
        // Index and tracked codes use the index formats for both price and change; other codes use
        // the table price and net change formats.
        final String sPrice = ValueFormat.formatValue((bIndex || bTracking) ? QuoteField.FormatIndexNominal : QuoteField.FormatTablePrice, priceOrIndex);
        final String sChg = ValueFormat.formatValue((bIndex || bTracking) ? QuoteField.FormatIndexNChg : QuoteField.NetChg, quote.netChg);
        final String sPctChg = ValueFormat.formatValue(QuoteField.PctChg, quote.pctChg);
        
        final boolean bVN = (appSettings.region == Country.VN);
        // In VN the price cell is colored up/down/no-change like the change cells. Elsewhere the
        // price uses plain StyleVal and only the change cells use StyleUpDown.
        final CellStyle style = bVN ? CellStyle.UpDownNoChg : CellStyle.StyleUpDown;
        
        // The heatmap cell is colored from the percent change on a StyleHeatmap10 scale.
        postTask(views.heatmapView, CellStyle.StyleHeatmap10, quote.pctChg);

        // An asterisk is added only when the projected price is in use and is a positive number.
        // For example, a projected 0 or NaN shows no asterisk, and the nominal price never gets
        // one.
        String label = String.format(Locale.US, "%s%s", sPrice, (Double.isNaN(priceOrIndex) || priceOrIndex <= 0 || !shouldUseProjectedPrice) ? "" : "*");

        // The price cell animates whenever animations are on. The change and percent cells animate
        // only in VN.
        postText(views.priceView, label, bVN ? style : CellStyle.StyleVal, quote.netChg, animationsEnabled);
        postText(views.netChgView, sChg, style, quote.netChg, bVN && animationsEnabled);
        postText(views.pctChgView, sPctChg, style, quote.netChg, bVN && animationsEnabled);
    }

    @Override
    public View createCell(CellData cell, int permId){
        View view = super.createCell(cell, permId);
        
        switch(cell.sortKey){
            case AFEFundFlow:
                views.afeFundView = (TextView) view;
                break;
            case AskPrice:
                views.askPriceView = (TextView) view;
                break;
            case BidPrice:
                views.bidPriceView = (TextView) view;
                break;
            case PE:
                views.peView = (TextView) view;
                break;
            case FBuyVol:
                views.fBuyView = (TextView) view;
                break;
            case High:
                views.highView = (TextView) view;
                break;
            case Low:
                views.lowView = (TextView) view;
                break;
            case Flag:
            case FlagCE_FL:
                views.flagView = (TextView) view;
                break;
            case AskQty:
                views.askQtyView = (TextView) view;
                break;
            case BidQty:
                views.bidQtyView = (TextView) view;
                break;
            case OIPctChg:
                views.oiPctChgView = (TextView) view;
                break;
            case Nominal:
                views.priceView = (TextView) view;
                break;
            case PrevClose:
                views.prevCloseView = (TextView) view;
                break;
            case NetChg:
                views.netChgView = (TextView) view;
                break;
            case PctChg:
                views.pctChgView = (TextView) view;
                break;
            case Volume:
                views.volumeView = (TextView) view;
                break;
            case Value:
                views.turnoverView = (TextView) view;
                break;
            case EPS:
                views.epsView = (TextView) view;
                break;
            case PremiumVN:
                views.estPremiumView = (TextView) view;
                break;
            case ExpiryDate:
                views.expiryView = (TextView) view;
                break;
            // A View-type symbol cell is replaced by a StockNameView and skips the divider. A text
            // symbol cell also anchors the VN divider under itself.
            case Symbol:
                //create symbol view
                if(cell.cellType == CellType.View){
                    views.nameView = new StockNameView(activity);
                    view = views.nameView;
                    break;
                }

                views.symbolView = (TextView)view;
                // Outside VN there is no divider, so the symbol case stops after saving the view.
                if(divider != null){
                    divider.setVisibility(View.GONE);
                }else{
                    break;
                }

                // The divider is detached from any earlier parent first, because an Android view
                // that already has a parent cannot be added to another.
                ViewGroup tabParent = (ViewGroup)divider.getParent();
                if(tabParent != null){
                    tabParent.removeView(divider);
                }

                // anchor the ratio bar below the symbol cell
                final int nextViewId = views.symbolView.getId();

                // These rules make the divider span exactly the symbol cell's width and sit at the
                // bottom of the parent.
                final RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                dividerParams.addRule(RelativeLayout.ALIGN_LEFT, nextViewId);
                dividerParams.addRule(RelativeLayout.ALIGN_RIGHT, nextViewId);
                dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                // The divider is added to the layout on the UI thread through AddViewRunnable.
                StockHelper.runOnUiThread(new AddViewRunnable(this), activity);
                break;
            case LongName:
                views.longNameView = (TextView)view;
                break;
            case Open:
                views.openView = (TextView)view;
                break;
            case OpenInterest:
                views.openInterestView = (TextView)view;
                break;
            case FSellVol:
                views.fSellView = (TextView) view;
                break;
            case IndexType:
                views.indexTypeView = (ImageView) view;
                break;
            // The up, down and check buttons are drawn at 60% scale. Each gets a listener built
            // from this row and its permId.
            case BtnUp:
                views.upButton = (ImageButton)view;
                views.upButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UP_ARROW));
                view.setScaleX(0.6f);
                view.setScaleY(0.6f);

                views.upButton.setOnClickListener(new UpClickListener(this, permId));
                break;
            case BtnDown:
                views.downButton = (ImageButton)view;
                views.downButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_DOWN_ARROW));
                view.setScaleX(0.6f);
                view.setScaleY(0.6f);

                views.downButton.setOnClickListener(new DownClickListener(this, permId));
                break;
            case BtnCheck:
                views.checkButton = (ImageButton)view;
                // The icon starts unchecked; applyColors later picks the icon from the checked
                // field.
                views.checkButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UNCHECKED));
                view.setScaleX(0.6f);
                view.setScaleY(0.6f);

                views.checkButton.setOnClickListener(new CheckClickListener(this, permId));
                break;
        }
        
        return view;
    }
    
    @Override
    public void applyColors(CardTier tier){
        super.applyColors(tier);

        if(views == null){
            return;
        }
        if (views.checkButton != null) {
            views.checkButton.setImageResource(StockHelper.getThemeResId(checked ? ThemeKey.DRAW_BTN_CHECKED : ThemeKey.DRAW_BTN_UNCHECKED));
        }
        if(views.upButton != null) {
            views.upButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UP_ARROW));
        }
        if (views.downButton != null) {
            views.downButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_DOWN_ARROW));
        }
        if(views.nameView != null){
            // The StockNameView's inner name, value and change views are restyled directly, and
            // the change view gets the bordered background.
            ColorHelper.applyDefaultStyle(CellStyle.StyleDefCap, views.nameView.views.nameView);
            ColorHelper.applyDefaultStyle(CellStyle.StyleVal, views.nameView.views.valueView);
            ColorHelper.applyDefaultStyle(CellStyle.StyleVal, views.nameView.views.changeView);
            
            if(views.nameView.views.changeView != null) {
                views.nameView.views.changeView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BORDER_VAL));
            }
        }
        
        build();
    }

    /**
     * Formats one field of the quote and writes it to its cell. It does nothing when the quote is
     * null or the key is None. Most cases return at once; IndexType and ExpiryDate break, which
     * has the same effect since nothing follows the switch.
     */
    public final void updateField(DataKey key, Quote quote){
        if(views == null || quote == null || key==DataKey.None) {
            return;
        }
        
        final boolean bIndex = StockHelper.isIndex(quote.code);
        final boolean bTracking = StockHelper.isTracked(quote.code);
        final boolean bVN = appSettings.region == Country.VN;
        final boolean bHK = appSettings.region == Country.HK;
        
        String s;

        switch(key){
            // Decides which bid cells to blank. The bid price is blanked for VN index or tracked
            // codes; the bid quantity is blanked for any HK quote or any index. Both flags go to
            // the UI thread in one VisibilityRunnable.
            case RecType:
                final boolean bidPriceEmpty = bVN && (bIndex || bTracking);
                final boolean bidQtyEmpty = bHK || bIndex;

                StockHelper.runOnUiThread(new VisibilityRunnable(this, bidPriceEmpty, bidQtyEmpty), activity);
                return;
            // BidRatio is only a column in VN, where the divider exists. A NaN ratio draws both
            // halves in the default bar color split at 0.5. A ratio of 0.7 is passed as 0.7f with
            // the bid and ask colors, left to right.
            case BidRatio:
                final View view = divider;
                final double ratio = quote.bidRatio;
                final int colorIdBid = StockHelper.getThemeColor(Double.isNaN(ratio) ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_BID);
                final int colorIdAsk = StockHelper.getThemeColor(Double.isNaN(ratio) ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_ASK);
                final double dRatio = Double.isNaN(ratio) ? 0.5 : ratio;

                final RatioBarDrawable bg = new RatioBarDrawable(colorIdBid, colorIdAsk, (float) dRatio, Orientation.LR);
                StockHelper.runOnUiThread(new BackgroundTask(this, view, bg), activity);
                return;
            // Both keys redraw the same cell from estPremium. The asterisk needs estPremiumFlag
            // equal to 2 and a premium that is not NaN; for example, flag 1 with premium 1.5 shows
            // the plain value.
            case PremiumVN:
            case EstPremiumFlag:
                // an asterisk marks an estimated premium
                final boolean bEstimated = quote.estPremiumFlag == 2;
                final double premium = quote.estPremium;
                final String sPremium = ValueFormat.formatValue(QuoteField.FormatEstPremium, premium);
                final String premiumLabel = String.format(Locale.US, "%s%s", sPremium, (!Double.isNaN(premium) && bEstimated) ? "*" : "");

                postText(views.estPremiumView, premiumLabel, CellStyle.StyleUpDown, premium, false);
                return;
            // Either key can change which price is shown, so both redraw the whole price group.
            case ProjectedPrice:
            case Nominal:
                updatePrices(quote);
                return;
            // After the previous close, this redraws the price group and, through nested calls,
            // the Open, High, Low, BidPrice and AskPrice cells. None of those cases calls
            // updateField again, so the nesting is only one level deep.
            case PrevClose:

                final String sPrevClose = ValueFormat.formatValue((bIndex||bTracking) ? QuoteField.FormatIndexPrvClose : QuoteField.PrevClose, quote.prevClose);
                showText(views.prevCloseView, sPrevClose);

                updatePrices(quote);
                
                updateField(DataKey.Open, quote);
                updateField(DataKey.High, quote);
                updateField(DataKey.Low, quote);

                updateField(DataKey.BidPrice, quote);
                updateField(DataKey.AskPrice, quote);
                return;
            case BidPrice:
            case ATFlagBid:
                // While the auction flag is set, the cell shows the exchange's auction label
                // instead of a price. A BidPrice or ATFlagBid change while the flag is set shows
                // only that label.
                if(quote.atFlagBid){
                    showTextWithType(views.bidPriceView, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                    return;
                }
                s = ValueFormat.formatValue((bIndex || bTracking) ? QuoteField.FormatIndexNominal : QuoteField.FormatTablePrice, quote.bidPrice);
                final CellStyle bidStyle = bVN ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal;

                // The color comes from flagBidPrice, not from the price. Only a BidPrice change
                // animates; an ATFlagBid change redraws without animation.
                postText(views.bidPriceView, s, bidStyle, quote.flagBidPrice, key == DataKey.BidPrice && animationsEnabled);
                return;
            case AskPrice:
            case ATFlagAsk:
                // Same rule as the bid side: an auction flag shows the label, and only an AskPrice
                // change animates.
                if(quote.atFlagAsk){
                    showTextWithType(views.askPriceView, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                    return;
                }
                s = ValueFormat.formatValue((bIndex || bTracking) ? QuoteField.FormatIndexNominal : QuoteField.FormatTablePrice, quote.askPrice);
                final CellStyle askStyle = bVN ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal;

                postText(views.askPriceView, s, askStyle, quote.flagAskPrice, key == DataKey.AskPrice && animationsEnabled);
                return;
            case BidQty:
                // Quantities are colored by their previous-change value in the PrevUpDownLong
                // style.
                postText(views.bidQtyView, ValueFormat.formatValue(QuoteField.Volume, quote.bidQty), CellStyle.PrevUpDownLong, quote.bidQtyPrevChg, animationsEnabled);
                return;
            case AskQty:
                postText(views.askQtyView, ValueFormat.formatValue(QuoteField.Volume, quote.askQty), CellStyle.PrevUpDownLong, quote.askQtyPrevChg, animationsEnabled);
                return;
                
            case Open:
                // Open, High and Low use index formats for index or tracked codes. Each cell is
                // colored from its own flag field.
                s = ValueFormat.formatValue((bIndex || bTracking) ? QuoteField.FormatIndexOpen : QuoteField.Open, quote.open);

                showTextWithTypeAndValue(views.openView, s, CellStyle.FlagOpen, quote.flagOpen);
                return;
            case High:
                s = ValueFormat.formatValue((bIndex || bTracking) ? QuoteField.FormatIndexHigh : QuoteField.High, quote.high);

                showTextWithTypeAndValue(views.highView, s, CellStyle.FlagHigh, quote.flagHigh);
                return;
            case Low:
                s = ValueFormat.formatValue((bIndex || bTracking) ? QuoteField.FormatIndexLow : QuoteField.Low, quote.low);

                showTextWithTypeAndValue(views.lowView, s, CellStyle.FlagLow, quote.flagLow);
                return;
            case FlagCE_FL:
                postTask(views.flagView, CellStyle.CE_FL, quote.flagCeFl );
                return;
                
            case FBuyVol:
                s = ValueFormat.formatValue(QuoteField.FBuyVol, quote.fBuyVol);
                showText(views.fBuyView, s);
                return;
            case FSellVol:
                s = ValueFormat.formatValue(QuoteField.FSellVol, quote.fSellVol);
                showText(views.fSellView, s);
                return;
            // Value and IndexValue share the turnover cell: index codes show indexValue and all
            // other codes show value. Volume follows the same rule with indexVolume and volRaw.
            case Value:
            case IndexValue:
                s = ValueFormat.formatValue(QuoteField.Turnover, bIndex ? quote.indexValue : quote.value);
                showTextWithFlag(views.turnoverView, s, CellStyle.StyleVal, animationsEnabled);
                return;
            case Volume:
            case IndexVolume:
                s = ValueFormat.formatValue(QuoteField.Volume, bIndex ? quote.indexVolume : quote.volRaw);
                showTextWithFlag(views.volumeView, s, CellStyle.StyleVal, animationsEnabled);
                return;
            case LongName:
                // The name comes from the app's language setting. It goes to the long-name cell
                // only when the text symbol cell exists, and also to the StockNameView value view
                // when that exists.
                final String sLongName = quote.getDisplayName(appSettings.language);

                if(views.symbolView != null){
                    showText(views.longNameView, sLongName);
                }
                if(views.nameView != null){
                    showText(views.nameView.views.valueView, sLongName);
                }
                return;
            case Symbol:
                // The market label is hidden with INVISIBLE, so it keeps its space, when the
                // formatted exchange label is empty. Showing a new symbol also resets checked to
                // false.
                final Exchange marketCode = StockHelper.getExchange(quote.code);
                final String formattedCode = ValueFormat.getMarketButtonLabel(marketCode);
                final String sCode = ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code);
                checked = false;
                StockHelper.runOnUiThread(new TextUpdateRunnable(this, formattedCode, StringUtils.isEmpty(formattedCode) ? View.INVISIBLE : View.VISIBLE, sCode), activity);
                return;
                
            case OIPctChg:
                // The percent value both fills the open-interest change cell and sets its
                // up/down/no-change color.
                s = ValueFormat.formatValue(QuoteField.PctChg, quote.oiPctChg);

                showTextWithTypeAndValue(views.oiPctChgView, s, CellStyle.UpDownNoChg, quote.oiPctChg);
                return;
            case OpenInterest:
                showTextWithType(views.openInterestView, ValueFormat.formatValue(QuoteField.FormatOI, quote.openInterest), CellStyle.StyleVal);
                return;
            case PE:
                showTextWithType(views.peView, ValueFormat.formatValue(QuoteField.FormatPE, quote.peRatio), CellStyle.StyleVal);
                return;
            case EPS:
                showTextWithType(views.epsView, ValueFormat.formatValue(QuoteField.FormatEPS, quote.eps), CellStyle.StyleVal);
                return;
            case AFEFundFlow:
                s = ValueFormat.formatValue(QuoteField.FormatAFEFF, quote.afeFundFlow);

                showTextWithTypeAndValue(views.afeFundView, s, CellStyle.StyleUpDown, quote.afeFundFlow);
                return;
            case IndexType:
                postTask(views.indexTypeView, CellStyle.IndexType, quote.indexType);
                break;
            case ExpiryDate:
                // The expiry date is formatted from the quote's lifeHighDate field.
                final String sDate = ValueFormat.formatDate(QuoteField.FuturesExpiryDate, quote.lifeHighDate);
                showTextWithType(views.expiryView, sDate, CellStyle.StyleVal);
                break;
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        setQuote(null, false);
        super.finalize();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry subject, DataKey key){
        if(subject instanceof Quote){
            Quote updated = (Quote)subject;
            if(updated.equals(quote)){
                updateField(key, updated);
            }
        }else if (subject instanceof Market){
            Market updated = (Market)subject;
            
            if(quote != null && quote.exchange ==  updated.exchange){
                switch(key){
                    case MktStatus:
                        updateField(DataKey.Nominal, quote);
                        break;
                }
            }
        }
    }
    
    @Override
    public void build(){
        if(rowIndex < 0){
            return;
        }
        
        Quote update = new Quote("");
        if(quote != null){
            update = quote;
        }
        animationsEnabled = false;
        for(Object col : columns){
            updateField((DataKey)col, update);
        }
        animationsEnabled = true;
    }

    @Override
    public void setLanguage(Language language){
        updateField(DataKey.LongName, quote);
        updateField(DataKey.Symbol, quote);
    }
    
    /**
     * Unsubscribes from the old quote and market before subscribing to the new ones, so this row
     * never listens to two quotes. Passing null just clears both. With draw true, refresh runs
     * afterwards.
     */
    public void setQuote(Quote quote, boolean draw){
        if(this.quote != null){
            this.quote.removeSubscriber(this);
            this.quote = null;
        }
        if(this.marketStatus != null){
            this.marketStatus.removeSubscriber(this);
            this.marketStatus = null;
        }
        if(quote != null){
            this.quote = quote;
            this.quote.subscribeAll(this, columns);
            // If no market matches the exchange, marketStatus stays null, no MktStatus
            // subscription is made, and updatePrices keeps showing the nominal price.
            this.marketStatus = SessionState.getInstance().getStockByShort(this.quote.exchange);
        }
        if(this.marketStatus != null){
            this.marketStatus.subscribe(this, DataKey.MktStatus);
        }
        if(draw){
            refresh();
        }
    }
}
