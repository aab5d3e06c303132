/*
 * Shows a quote's bid and ask prices, a bid/ask share bar and two order-queue panels, all inflated
 * from one layout. setDataContext moves the subscription from the previous Quote to the new one
 * for the three keys set by resetFieldOrder, gives each panel its price levels and market entry,
 * and writes every field once. Later changes arrive through onItemClicked, and updateField formats
 * each key into its text view. updateQueue and setPriceLoading post their view changes to the
 * current activity's UI thread. A tap on a queue row passes that level's QuoteState to listener
 * only while locked is true.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.language.Language;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.model2.Market;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.field.CardTier;
import app.field.DataKey;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.galratix.chart.MarketType;
import app.galratix.chart.OrderQueueListener;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.numpad.AnimatedTextRow;
import app.quote.detail.BgColorRunnable;
import app.quote.detail.ButtonEnabler;
import app.quote.detail.OrderQueueAskClickListener;
import app.quote.detail.OrderQueueBidClickListener;
import app.quote.detail.OrderQueueRowHolder;
import app.quote.detail.OrderQueueUpdater;
import app.quote.detail.TextVisibilityRunnable;
import app.quote.detail.ToggleVisibilityRunnable;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.util.ArrayList;

public class OrderQueueView extends AnimatedTextRow
	implements OrderQueueListener, ItemCallback {
	
	public static final int NONE = 0;

	public final OrderQueueRowHolder priceHolder;
	public final ArrayList<DataKey> queueTypes;

	public UCOrderQueueView bidQueueView;
	public UCOrderQueueView askQueueView;

	/**
	 * When true, updateQueue uses MarketType.TCDerivaties whatever hasBid is.
	 */
	public boolean derivative;
	/**
	 * Decides whether updateQueue makes the views handled by TextVisibilityRunnable VISIBLE or
	 * GONE.
	 */
	public boolean expanded;
	public boolean showBid;
	public boolean showAsk;

	/**
	 * Set by setPriceLoading; onOrderQueueClick ignores row taps unless it is true.
	 */
	public boolean locked;
	public app.quote.detail.OrderQueueListener listener;
	
	public Quote quote;

	@SuppressWarnings("unused")
	public OrderQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
		
		this.priceHolder = new OrderQueueRowHolder();
		this.queueTypes = new ArrayList<DataKey>();

		this.showBid = true;
		this.showAsk = true;
		this.quote = null;
		this.derivative = false;
		this.expanded = false;
		this.locked = false;
		
		// Runs last because inflateViews calls setPriceLoading and resetFieldOrder, which use the
		// priceHolder and queueTypes created above.
		inflateViews(context);
	}
	
	public void setPriceLoading(boolean showProgress) {
		// The flag is stored at once, while the change to the buttons is done by ButtonEnabler on
		// the UI thread.
		this.locked = showProgress;

		ButtonEnabler buttonRunnable = new ButtonEnabler(this, showProgress);
		StockHelper.runOnUiThread(buttonRunnable, BaseApplication.currentActivity);
	}

	public final void inflateViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View orderQueueView = inflater.inflate(LayoutIds.orderqueueview, this, true);
            
    // init price text view
    priceHolder.bidPriceText = (TextView)orderQueueView.findViewById(ViewIds.lblCap_Bid);
    priceHolder.bidVolumeText = (TextView)orderQueueView.findViewById(ViewIds.lblCap_Ask);
		
		// bidCountText and askPriceText are the views into which updateField writes the bid and
		// ask prices.
		priceHolder.bidCountText = (TextView)orderQueueView
			.findViewById(ViewIds.lblVal_BidPrice);
		priceHolder.askPriceText = (TextView)orderQueueView
			.findViewById(ViewIds.lblVal_AskPrice);
		
		// init percentage indicator
		priceHolder.rowLayout = (RelativeLayout)orderQueueView.
			findViewById(ViewIds.view_BidOfferBar);
		// askVolumeText and askCountText receive the bar's bid and ask percentages in updateField.
		priceHolder.askVolumeText = (TextView)orderQueueView
			.findViewById(ViewIds.lblVal_BarBid);
		priceHolder.askCountText = (TextView)orderQueueView
			.findViewById(ViewIds.lblVal_BarAsk);
		
		priceHolder.bidButton = (Button)orderQueueView.findViewById(ViewIds.btn_BidPrice);
		priceHolder.askButton = (Button)orderQueueView.findViewById(ViewIds.btn_AskPrice);
		
		// init bid and ask order queue views
		bidQueueView = (UCOrderQueueView) orderQueueView.findViewById(ViewIds.view_OrderBidQ);
		askQueueView = (UCOrderQueueView) orderQueueView.findViewById(ViewIds.view_OrderAskQ);

		// Starts with locked false, so row taps are ignored until setPriceLoading(true) is called.
		setPriceLoading(false);

		// Both panels report taps to onOrderQueueClick, which tells them apart by comparing the
		// panel with bidQueueView.
		if(null != bidQueueView) bidQueueView.selectionListener = this;
		if(null != askQueueView) askQueueView.selectionListener = this;
            
    if(null != priceHolder.bidButton) {
			priceHolder.bidButton.setClickable(false);
			priceHolder.bidButton.setOnClickListener(
				new OrderQueueBidClickListener(this));
		}
		
    if(null != priceHolder.askButton) {
			priceHolder.askButton.setClickable(false);
			priceHolder.askButton.setOnClickListener(
				new OrderQueueAskClickListener(this));
		}
		
		// Fills queueTypes with the three keys, so setDataContext can loop over them even when it
		// is called with null.
		resetFieldOrder();
	}
	
	public final void updateField(DataKey tag, Quote quote) {
		// A missing quote or DataKey.None changes nothing.
		if(null == quote || DataKey.None == tag) return;
		
		TextView tv;
		QuoteField field;
		double value;

		switch(tag) {
			case BidRatio: {
				// The row colours are set by BgColorRunnable on the UI thread, while the
				// percentages are written here.
				BgColorRunnable rowRunnable = new BgColorRunnable(this, quote);
        StockHelper.runOnUiThread(rowRunnable, BaseApplication.currentActivity);

        // The ask share is the remainder: a bidRatio of 0.62 shows 0.62 and 0.38 through the
        // PctBidAsk format, and a NaN ratio shows --% in both views.
        boolean isBidNaN = Double.isNaN(quote.bidRatio);
				// bid share and the remaining ask share of the bar
				setPlainText(priceHolder.askVolumeText, isBidNaN ? "--%"
					: ValueFormat.formatValue(QuoteField.PctBidAsk, Double.valueOf(quote.bidRatio)));
				setPlainText(priceHolder.askCountText, !isBidNaN
					? ValueFormat.formatValue(QuoteField.PctBidAsk, Double.valueOf(1.0 - quote.bidRatio)) : "--%");
				// Returns here because the shared formatting after the switch handles only the two
				// price keys.
				return;
			}
        case BidPrice: {
          tv = priceHolder.bidCountText;
          field = QuoteField.BidAskPrice;
          value = quote.bidPrice;
          break;
        }
        case AskPrice: {
          tv = priceHolder.askPriceText;
          field = QuoteField.BidAskPrice;
          value = quote.askPrice;
          break;
        }
        // Any other key arriving through onItemClicked is ignored.
        default:
          return;
			} // end of switch

		// Both price keys use the BidAskPrice format before being written to the chosen view.
		String s = ValueFormat.formatValue(field, value);
		setPlainText(tv, s);
	}
    
    public void updateLabels(Language language) {
        if(null != priceHolder.bidPriceText) {
			      priceHolder.bidPriceText.setText(StringRes.LBL_BID);
        }
        if(null != priceHolder.bidVolumeText) {
			    priceHolder.bidVolumeText.setText(StringRes.LBL_ASK);
        }
}

	public void updateQueue(int userColor, boolean hasBid, boolean hasOffer) {                
        // showBid is set before the market type is chosen: outside derivatives, hasBid true picks
        // MarketType.TC and false picks MarketType.TCNOPrice.
        this.showBid = hasBid;
		MarketType queueType = null;
		if(derivative)
			queueType = MarketType.TCDerivaties;
		else {
			queueType = showBid ? MarketType.TC : MarketType.TCNOPrice;
		}
		OrderQueueUpdater updateRunnable =
			new OrderQueueUpdater(this, userColor, queueType);
    StockHelper.runOnUiThread(updateRunnable, BaseApplication.currentActivity);
            
        this.showAsk = hasOffer;
    StockHelper.runOnUiThread(new ToggleVisibilityRunnable(this),
      BaseApplication.currentActivity);

        // GONE removes the views from layout, while VISIBLE shows them only when expanded is true.
        int visibility = expanded ? View.VISIBLE : View.GONE;
    StockHelper.runOnUiThread(new TextVisibilityRunnable(this, visibility),
      BaseApplication.currentActivity);
    }
    
	public void applyTheme(CardTier theme) {
		if(null != bidQueueView) bidQueueView.onThemeChanged(theme);
		if(null != askQueueView) askQueueView.onThemeChanged(theme);
		
		if(null != priceHolder.bidPriceText)
			priceHolder.bidPriceText.setTextColor(
        StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
			
		if(null != priceHolder.bidVolumeText)
			priceHolder.bidVolumeText.setTextColor(
        StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
		
		// The bid and ask price views get the bid and ask row background colours, and the loop
		// below gives them the same value text colour as the captions.
		if(null != priceHolder.bidCountText)
			priceHolder.bidCountText.setBackgroundColor(
        StockHelper.getThemeColor(ThemeKey.BGCOLOR_ROW_BID));
		
		if(null != priceHolder.askPriceText)
			priceHolder.askPriceText.setBackgroundColor(
        StockHelper.getThemeColor(ThemeKey.BGCOLOR_ROW_ASK));

		// the bid and ask prices on their rows and the bar's percentages take the value colour
		for (TextView value : new TextView[] {priceHolder.bidCountText, priceHolder.askPriceText, priceHolder.askVolumeText, priceHolder.askCountText})
			if (null != value)
				value.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
		
		// Both buttons use the same grey highlight drawable.
		if(null != priceHolder.bidButton)
			priceHolder.bidButton.setBackgroundResource(DrawableRes.btn_gray_highlight);
		
		if(null != priceHolder.askButton)
			priceHolder.askButton.setBackgroundResource(DrawableRes.btn_gray_highlight);
}

	public void setDataContext(Quote quote) {
		// Unsubscribing first stops the old quote from calling onItemClicked after the switch.
		if(null != this.quote) {
			this.quote.removeSubscriber(this);
			this.quote = null;
		}
	
		if(null != quote) {
			this.quote = quote;

			// Resets the key list before subscribeAll, so the new quote is subscribed for exactly
			// BidRatio, BidPrice and AskPrice.
			resetFieldOrder();
			this.quote.subscribeAll(this, queueTypes);
        }
        
		// With no quote, the lookup is passed the short -32768, and the Market it returns goes to
		// both panels along with null levels.
		Market marketDepth = this.settingsManager.getStockByShort(this.quote != null ? this.quote.exchange : (short) -32768);
		
		if(null != bidQueueView)
			bidQueueView.setOrderEntries(this.quote != null ?
        this.quote.bidLevels : null, marketDepth);
		if(null != askQueueView)
			askQueueView.setOrderEntries(this.quote != null ?
        this.quote.askLevels : null, marketDepth);
		
		// refresh label and field visibility
		ToggleVisibilityRunnable runnable2 = new ToggleVisibilityRunnable(this);
    StockHelper.runOnUiThread(runnable2, BaseApplication.currentActivity);
  
		// A null argument is replaced with a new Quote, so updateField does not stop at its null
		// check and every field is rewritten from that placeholder.
		if(null == quote) quote = new Quote("");
	      for(DataKey tag : queueTypes) {
	        // Runs in queueTypes order: the bar first, then the bid price, then the ask price.
	        updateField(tag, quote);
        }
    }

	@Override
	public void onOrderQueueClick(UCOrderQueueView queuePanel, int index) {
		if(this.locked) {
			// Compares panel identity, so a tap from any panel other than bidQueueView reads the
			// ask levels.
			Boolean isBid = queuePanel == this.bidQueueView;

			ArrayList<QuoteState> queueRows = null;
			if(null != this.quote) {
				queueRows = isBid ? this.quote.bidLevels : this.quote.askLevels;
			}
    	
			// Ignores an index past the end of the level list (with 5 levels, index 5 does
			// nothing), and does nothing without a quote or a listener.
			if(null != queueRows && index < queueRows.size()) {
				QuoteState state = queueRows.get(index);
				if(null != this.listener) {
					this.listener.onOrderSelected(this, state);
				}
			}
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry object, DataKey tag) {
		// Subscription updates from anything other than a Quote are ignored.
		if(object instanceof Quote) {
			this.updateField(tag, (Quote) object);
		}
	}
    
	public final void resetFieldOrder() {
		// Clears and refills the list under its lock, in the fixed order that the loop in
		// setDataContext follows.
		synchronized(queueTypes) {
			queueTypes.clear();
			queueTypes.add(DataKey.BidRatio);
			queueTypes.add(DataKey.BidPrice);
			queueTypes.add(DataKey.AskPrice);
		}
	}
}
