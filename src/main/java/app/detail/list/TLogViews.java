/*
 * Gathers the trade log screen's views into public fields, so its code reads them without
 * repeating lookups. The fields cover the symbol entry and header, the bid/ask block, separators,
 * the two chart variants with their scroll containers, the VWAP and total footer with its buy,
 * sell and other legend, the market label, a loading view and the day selector.
 */
package app.detail.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

/**
 * Views of the trade log screen, looked up once in onCreateView.
 */
public class TLogViews {
	public CustEditText symbolInput;
	public TextView symbolNameLabel;
	public View addToQuoteButton;
	public ImageView indexTypeIcon;
	public ImageView myQuoteIcon;
	public Button underlyingButton;

	public View bidAskView;
	public TextView bidCapLabel, askCapLabel;
	public TextView bidValueLabel, askValueLabel;
	public CustLinearLayout bidContainer, askContainer;

	public View sepView1;
	public View sepHorizontal1, sepHorizontal2, sepVertical1;
	public View containerSep, containerSep2;

	// the chart shown is one of the two, in its own scroll container
	public UCChartTLogView chartHorizontal, chartVertical, activeChart;
	public View chartHScroll, chartVScroll, chartContainer;

	public TextView vwapCapLabel, totalCapLabel, vwapValueLabel, totalValueLabel;
	/**
	 * The three caption labels pair with the three colour views on the next line to form the buy,
	 * sell and other legend.
	 */
	public TextView buyCapLabel, sellCapLabel, otherCapLabel;
	public View buyColorView, sellColorView, otherColorView;
	public View vwapView, footerView, ratioBarView, tableView;

	public TextView marketLabel;
	public View loadingView;

	public View selectDayContainer;
	public TextView selectDayLabel;
}
