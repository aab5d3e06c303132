/*
 * Shows a quote's broker queues as two panels, buy and sell, inflated from one layout and kept in
 * holder. setDataContext moves this view's subscription from the previous Quote to the new one and
 * hands the quote to both panels, with true marking the buy side and false the sell side. Passing
 * null only unsubscribes and gives both panels a null quote. Attaching to a window asks both
 * panels to refresh, and item callbacks from the subscription are ignored.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.data.context.Quote;
import app.field.DataKey;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.numpad.AnimatedTextRow;
import app.quote.detail.BrokerQueueHolder;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

import java.util.ArrayList;

public class BrokerQueueView extends AnimatedTextRow implements ItemCallback {
  public final BrokerQueueHolder holder;
  /**
   * The data keys passed to subscribeAll; clearQueue empties the list under its own lock.
   */
  public final ArrayList<DataKey> rows;

  public Quote dataContext;

  public BrokerQueueView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.holder = new BrokerQueueHolder();
    this.rows = new ArrayList<DataKey>();
    this.dataContext = null;
    this.inflateViews(context);
  }

  public final void inflateViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(LayoutIds.brokerqueueview, this, true);

    // init buy queue view
    holder.buyQueue = (UCBrokerQueueView) view.findViewById(ViewIds.viewBrokerBid);

    // init sell queue view
    holder.sellQueue = (UCBrokerQueueView) view.findViewById(ViewIds.viewBrokerAsk);

    clearQueue();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (null != holder.buyQueue)
      holder.buyQueue.requestRefresh();
    if (null != holder.sellQueue)
      holder.sellQueue.requestRefresh();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setDataContext(Quote dataContext) {
    // Unsubscribing first stops the old quote from calling onItemClicked once the new one is set.
    if (null != this.dataContext) {
      this.dataContext.removeSubscriber(this);
      this.dataContext = null;
    }

    if (null != dataContext) {
      this.dataContext = dataContext;
      // clearQueue runs before subscribeAll, so no keys left over from the previous quote are
      // passed on.
      clearQueue();
      this.dataContext.subscribeAll(this, rows);
    }

    // Runs even when no quote is given, so in that case both panels are handed null.
    if (null != holder.buyQueue)
      holder.buyQueue.setBrokerQueue(this.dataContext, true);
    if (null != holder.sellQueue)
      holder.sellQueue.setBrokerQueue(this.dataContext, false);
  }

  public final void clearQueue() {
    synchronized (rows) {
      if (rows.size() > 0)
        rows.clear();
    }
  }

  @Override
  public void onItemClicked(SubscriptionRegistry subscription, DataKey tag) {
  }
}
