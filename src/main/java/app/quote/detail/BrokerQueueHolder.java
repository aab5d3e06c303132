/*
 * Plain holder of the buy-side and sell-side broker queue views.
 */
package app.quote.detail;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

public final class BrokerQueueHolder {
    public UCBrokerQueueView buyQueue;
    public UCBrokerQueueView sellQueue;
}
