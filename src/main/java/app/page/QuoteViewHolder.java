/*
 * Holds references to the quote page's widgets as public fields and has no behaviour of its own.
 * Construction assigns nothing, so each field stays null until outside code stores a view in it.
 * Every reader must therefore null-check. The runnables in this package do so through owner.views
 * before touching swipeRefreshLayout, footerView, logMiniView, contentScrollView,
 * udrlyStockButton, valMarket, myQuoteImage or addToMyQuoteButton.
 */
package app.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

/**
 * Fields fall into repeating groups keyed by a letter. No accessors sit in between, so renaming or
 * retyping a field breaks every place that reads it directly.
 */
public class QuoteViewHolder {
    /**
     * Groups A through Q each hold three TextViews, the bare letter plus 0 and 1, followed by a
     * plain View with suffix 2.
     */
    public TextView textA;
    public TextView textA0;
    public TextView textA1;
    public View viewA2;
    public TextView textB;
    public TextView textB0;
    public TextView textB1;
    public View viewB2;
    public TextView textC;
    public TextView textC0;
    public TextView textC1;
    public View viewC2;
    public TextView textD;
    public TextView textD0;
    public TextView textD1;
    public View viewD2;
    public TextView textE;
    public TextView textE0;
    public TextView textE1;
    public View viewE2;
    public TextView textF;
    public TextView textF0;
    public TextView textF1;
    public View viewF2;
    public TextView textG;
    public TextView textG0;
    public TextView textG1;
    public View viewG2;
    public TextView textH;
    public TextView textH0;
    public TextView textH1;
    public View viewH2;
    public TextView textI;
    public TextView textI0;
    public TextView textI1;
    public View viewI2;
    public TextView textJ;
    public TextView textJ0;
    public TextView textJ1;
    public View viewJ2;
    public TextView textK;
    public TextView textK0;
    public TextView textK1;
    public View viewK2;
    public TextView textL;
    public TextView textL0;
    public TextView textL1;
    public View viewL2;
    public TextView textM;
    public TextView textM0;
    public TextView textM1;
    public View viewM2;
    public TextView textN;
    public TextView textN0;
    public TextView textN1;
    public View viewN2;
    public TextView textO;
    public TextView textO0;
    public TextView textO1;
    public View viewO2;
    public TextView textP;
    public TextView textP0;
    public TextView textP1;
    public View viewP2;
    public TextView textQ;
    public TextView textQ0;
    public TextView textQ1;
    public View viewQ2;
    /**
     * From R through Z the suffix 2 member is a TextView rather than a View, so each of these
     * groups is four TextViews.
     */
    public TextView textR;
    public TextView textR0;
    public TextView textR1;
    public TextView textR2;
    public TextView textS;
    public TextView textS0;
    public TextView textS1;
    public TextView textS2;
    public TextView textT;
    public TextView textT0;
    public TextView textT1;
    public TextView textT2;
    public TextView textU;
    public TextView textU0;
    public TextView textU1;
    public TextView textU2;
    public TextView textV;
    public TextView textV0;
    public TextView textV1;
    public TextView textV2;
    public TextView textW;
    public TextView textW0;
    public TextView textW1;
    public TextView textW2;
    public TextView textX;
    public TextView textX0;
    public TextView textX1;
    public TextView textX2;
    public TextView textY;
    public TextView textY0;
    public TextView textY1;
    public TextView textY2;
    public TextView textZ;
    public TextView textZ0;
    public TextView textZ1;
    public TextView textZ2;
    /**
     * The La to Lg groups each lead with a container or plain View, followed by four TextViews
     * numbered 0 to 3; La leads with a VScrollView.
     */
    public VScrollView scrollViewLa;
    public TextView textLa0;
    public TextView textLa1;
    public TextView textLa2;
    public TextView textLa3;
    public View viewLb;
    public TextView textLb0;
    public TextView textLb1;
    public TextView textLb2;
    public TextView textLb3;
    /**
     * swipeRefreshLayout leads the Lc group. SwipeRefreshUpdater assigns it to an androidx
     * SwipeRefreshLayout, and LayoutSizeUpdater casts its layout params to
     * RelativeLayout.LayoutParams. It must therefore stay a SwipeRefreshLayout subtype placed
     * inside a RelativeLayout.
     */
    public CustSwipeRefreshLayout swipeRefreshLayout;
    public TextView textLc0;
    public TextView textLc1;
    public TextView textLc2;
    public TextView textLc3;
    public View viewLd;
    public TextView textLd0;
    public TextView textLd1;
    public TextView textLd2;
    public TextView textLd3;
    public View viewLe;
    public TextView textLe0;
    public TextView textLe1;
    public TextView textLe2;
    public TextView textLe3;
    public View viewLf;
    public TextView textLf0;
    public TextView textLf1;
    public TextView textLf2;
    public TextView textLf3;
    public View viewLg;
    public TextView textLg0;
    public TextView textLg1;
    public TextView textLg2;
    public TextView textLg3;
    /**
     * Each quoteHkData field leads a group of Quote-suffixed TextViews; the explicit null equals
     * the default that every other field gets.
     */
    public QuoteHKStockDataView quoteHkDataH = null;
    public TextView textH0Quote;
    public TextView textH1Quote;
    public TextView textH2Quote;
    public TextView textH3Quote;
    public QuoteHKStockDataView quoteHkDataI = null;
    public TextView textI0Quote;
    public TextView textI1Quote;
    public TextView textI2Quote;
    public TextView textI3Quote;
    /**
     * From J on, the Quote groups stop at index 2, with three TextViews each instead of the four
     * in H and I.
     */
    public QuoteHKStockDataView quoteHkDataJ = null;
    public TextView textJ0Quote;
    public TextView textJ1Quote;
    public TextView textJ2Quote;
    public QuoteHKStockDataView quoteHkDataK = null;
    public TextView textK0Quote;
    public TextView textK1Quote;
    public TextView textK2Quote;
    public QuoteHKStockDataView quoteHkDataL = null;
    public TextView textL0Quote;
    public TextView textL1Quote;
    public TextView textL2Quote;
    /**
     * Groups M through Z repeat the letters a second time. Each group is led by a specialised
     * widget and followed by TextViews whose suffix names that widget.
     */
    public UCBGColorAlter colorAlterView;
    public TextView textM0Alter;
    public TextView textM1Alter;
    public TextView textM2Alter;
    public UCPriceChgView priceChgView;
    public TextView textN0Price;
    public TextView textN1Price;
    public TextView textN2Price;
    public UCWntLinkView wntLinkView;
    public TextView textO0Wnt;
    public TextView textO1Wnt;
    public TextView textO2Wnt;
    public UCBrokerQueueView brokerQueueView;
    public TextView textP0Broker;
    public TextView textP1Broker;
    public TextView textP2Broker;
    public UCBrokerQueueView brokerQueueViewAlt;
    public TextView textQ0Broker;
    public TextView textQ1Broker;
    /**
     * From group Q through S the suffix 2 member is a control rather than a TextView: a Button,
     * then an ImageButton, then an ImageView.
     */
    public Button buttonQ2;
    public UCOrderQueueView orderQueueView;
    public TextView textR0Order;
    public TextView textR1Order;
    public ImageButton imageButtonR2;
    public UCOrderQueueView orderQueueViewAlt;
    public TextView textS0Order;
    public TextView textS1Order;
    public ImageView imageViewS2;
    /**
     * LogMiniRefresher reads rowCount, totalCount and rows on this view and calls buildRows and
     * refreshRows, so any replacement type must expose those members.
     */
    public UCTLogMiniView logMiniView;
    public TextView textT0Log;
    public TextView textT1Log;
    public TextView textT2Log;
    public FundFlowChartView fundFlowChartView;
    public TextView textU0Fund;
    public TextView textU1Fund;
    public TextView textU2Fund;
    /**
     * Groups V to Y lead with a CustLinearLayout. From W on, the suffix 2 member is a plain View
     * again, as in Z with its CustEditText.
     */
    public CustLinearLayout layoutV;
    public TextView textV0Layout;
    public TextView textV1Layout;
    public TextView textV2Layout;
    public CustLinearLayout layoutW;
    public TextView textW0Layout;
    public TextView textW1Layout;
    public View viewW2;
    public CustLinearLayout layoutX;
    public TextView textX0Layout;
    public TextView textX1Layout;
    public View viewX2;
    public CustLinearLayout layoutY;
    public TextView textY0Layout;
    public TextView textY1Layout;
    public View viewY2;
    public CustEditText editTextZ;
    public TextView textZ0Edit;
    public TextView textZ1Edit;
    public View viewZ2;

    public QuoteViewHolder(HeaderClickListener headerClickListener) {
    }

    // the views the quote page binds in onCreateView
    public TextView capFundFlow, capBid, capAsk, capOpen, capHigh, capVolume, capPrevClose, capLow,
            capTurnover, capYearHigh, capYearLow, capMonthHigh, capMonthLow, capMa10, capMa50,
            capMa10Ma50, capRsi14, capPBook, capPe, capEps, capYield, capMarketCap, capSpread,
            capLotSize, capIepIev, capImbalQty, capRefPrice, capUpperLower, capPBookYield,
            capPeEps, capMarketCapRsi14, capBidBrokerQueue, capAskBrokerQueue, capOpenPrev,
            capHighLow, capVolTurnover, capMonthHighLow, capFundFlowChart, capWntLink, capTLog,
            capWUdrlyPrice, capWUdrlyChg, capWUdrlyAll, capWTheoreChg, capWExPrice, capWIvPrem,
            capWIv, capWDelta, capWEffGear, capWPremium, capWOmv, capWCvRatio, capWLastTradeDate,
            capWSpread, capWLotSize, capWUdrlyStock, capWMonthHigh, capWMonthLow, capCUdrlyPrice,
            capCUdrlyChg, capCUdrlyAll, capCTheoreChg, capCCallEx, capCCallPrice, capCExPrice,
            capCEffGear, capCPremium, capCOmv, capCCvRatio, capCLastTradeDate, capCSpread,
            capCLotSize, capCUdrlyStock, capCMonthHigh, capCMonthLow, valFundFlow, valBid, valAsk,
            valOpen, valHigh, valVolume, valPrevClose, valLow, valTurnover, valYearHigh,
            valYearLow, valMonthHigh, valMonthLow, valMa10, valMa50, valRsi14, valPBook, valPe,
            valEps, valYield, valMarketCap, valSpread, valLotSize, valIep, valIev, valImbalQty,
            valRefPrice, valUpper, valLower, valWUdrlyPrice, valWUdrlyChg, valWTheoreChg,
            valWExPrice, valWIv, valWDelta, valWEffGear, valWPremium, valWOmv, valWOmvPctChg,
            valWCvRatio, valWLastTradeDate, valWSpread, valWLotSize, valWUdrlyStock, valWMonthHigh,
            valWMonthLow, valCUdrlyPrice, valCUdrlyChg, valCTheoreChg, valCCallPrice, valCExPrice,
            valCEffGear, valCPremium, valCOmv, valCOmvPctChg, valCCvRatio, valCLastTradeDate,
            valCSpread, valCLotSize, valCUdrlyStock, valCMonthHigh, valCMonthLow, valSymbolName,
            valNewsLine1, valNewsLine2, valNewsLine4, valTLogBuyQty, valTLogBuyTurnover,
            valTLogSellQty, valTLogSellTurnover, capFundIO, capFundFlowTurnover, capPrice,
            valSepOpenPrev, valSepHighLow, valSepVolTurnover, valSepMonth, valSepMa, valWSepUdrly,
            valSepIvPrem, valWSepOmvR, valWSepOmvL, valCSepUdrly, valSepCallEx, valCSepOmvL,
            valCSepOmvR, capSepIepIev, capSepUpperLower, capSepPBookYield, capSepPeEps,
            capSepMarketCapRsi14, valMarket;
    /**
     * footerView, last in this list, has its height set by LayoutSizeUpdater outside Popover and
     * Full modes, which casts its layout params to RelativeLayout.LayoutParams.
     */
    public View newsLineBg, fundFlowView, bidAskView, brokerQueueCapView, sepFFHeader,
            sepFFChartHeader, sepBid, sepContent, sepOrderBidQ, sepOrderAskQ, sepBrokerQueueTop,
            sepFundFlow, sepTLogHeader, sepFFChart, sep30DayChart, sepWntLink, sepWntLinkCap,
            sepAnalyticHalf, sepAnalyticHalfStock, sepAnalyticHalfWarrant, sepAnalyticHalfCbbc,
            sepBrokerQueueBottom, sepAnalyticBasic, sepNewsLine, sepBrokerQueueCapTop, footerView;
    /**
     * TagVisibilityUpdater sets both the tag and the visibility of this button in one step, and
     * only when the button is non-null.
     */
    public Button udrlyStockButton;
    /**
     * VisibilityToggler keeps this image and addToMyQuoteButton in opposite states, one VISIBLE
     * and the other INVISIBLE.
     */
    public ImageView myQuoteImage;
    public ImageButton addToMyQuoteButton;
    /**
     * Read by ScrollToTop, which relies on it having a fullScroll(int) method.
     */
    public VScrollView contentScrollView;
    /**
     * Four CustLinearLayout fields declared together, distinct from layoutV to layoutY above.
     */
    public CustLinearLayout directBuyLayout, directSellLayout, bidBrokerCapLayout,
            askBrokerCapLayout;
    public CustEditText symbolEdit;
    /**
     * Five QuoteHKStockDataView references, separate from the quoteHkData group fields above; both
     * sets start null.
     */
    public QuoteHKStockDataView stockDataView, stockDataBasicL, stockDataBasicR, stockDataHalfL,
            stockDataHalfR;
}
