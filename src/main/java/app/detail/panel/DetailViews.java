/*
 * Plain holder of view references for the quote detail panel, reached by its tasks and listeners
 * as owner.views. It has no initializers, so every field is null until assigned elsewhere. The
 * panel's Runnable tasks null-check each field they use before touching it.
 */
package app.detail.panel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

public final class DetailViews {
	/**
	 * contentView is the view whose height SetHeightTask sets through RelativeLayout params.
	 */
	public View contentView, headerPanel, rowPanel1, rowPanel2, rowPanel3,
			rowPanel4, rowPanel5, rowPanel6, rowPanel7, rowPanel8, rowPanel9,
			rowPanel10, rowPanel11, rowPanel12, rowPanel13, dividerView;
	public ViewGroup tLogContainer, mthContainer, tabContainer, quoteContainer,
			chartContainer, bottomContainer, orderContainer;
	/**
	 * The search field's edit focus is cleared before the stock picker popover opens.
	 */
	public CustEditText searchInput;
	public Button confirmButton, cancelButton, modifyButton, linkButton,
			buyButton, sellButton, secondLinkButton;
	/**
	 * alertButton and the arrowImage below are always shown in opposite states by
	 * ToggleButtonsTask.
	 */
	public ImageButton favoriteButton, alertButton;
	public ImageView logoImage, arrowImage;
	public CustLinearLayout rightPanel, leftPanel;
	/**
	 * Six of these labels (ceiling, floor, note, average, total and last trade) are hidden or
	 * shown together by ToggleTextsTask.
	 */
	public TextView matchLabel, bidLabel, sessionLabel, exchangeLabel,
			codeLabel, nameLabel, priceLabel, statusLabel, lastTradeLabel,
			highLabel, lowLabel, ceilingLabel, floorLabel, timeLabel,
			dateLabel, openLabel, refLabel, changeLabel, marketLabel,
			changeRateLabel, noteLabel, valueLabel, averageLabel, totalLabel,
			volumeLabel, orderBidLabel;
	/**
	 * ScrollToTopTask scrolls this view back to its top.
	 */
	public VScrollView scrollView;
	public QuoteVNStockDataView stockDataView, secondStockDataView;
	/**
	 * ResizeTableTask sizes this table and sets its row count from its measured height.
	 */
	public UCTLogTableView tLogTable;
	public UCChartMTCView mtcChartView;
	public UCChartMthView mthChartView;
	public UCWntLinkView wntLinkView;
	public UCOrderQueueView buyQueueView, sellQueueView;
	public UCPriceChgViewV2 priceChangeView;
}
