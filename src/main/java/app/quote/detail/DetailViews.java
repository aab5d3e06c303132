package app.quote.detail;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

/**
 * Holds the quote detail views: the group container with its top, pair, broker, warrant and news
 * groups, the price labels, the news lines and the queue, trade log and link panels.
 */
public final class DetailViews {
	public CompositeCtrl compCtrl;
	public RelativeLayout topView, pairView, brokerView, wntView, newsView;
	public TextView netChgLabel, pctChgLabel, priceLabel, afeFFLabel;
	public TextView newsLine1, newsLine2, newsLine3, newsLine4;
	public CustImageButton expandButton;
	public UCTLogMiniView tlogView;
	public OrderQueueView orderQueue;
	public BrokerQueueView brokerQueue;
	public UCWntLinkView wntLink;
	public QuoteTCPairView pairViewL, pairViewR;
}
