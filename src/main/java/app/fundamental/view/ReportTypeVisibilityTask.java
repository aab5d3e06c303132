package app.fundamental.view;

import android.view.View;

import app.field.FinancialReport;

/**
 * Shows only the panel that belongs to reportType and hides the rest. FinancialReport.None hides
 * all of them.
 */
public class ReportTypeVisibilityTask implements Runnable {

	public final FundamentalFragment owner;
	public final FinancialReport reportType;

	public ReportTypeVisibilityTask(FundamentalFragment owner, FinancialReport reportType) {
		this.owner = owner;
		this.reportType = reportType;
	}

	@Override
	public void run() {
		if(this.owner.views.panelLeft != null)
			this.owner.views.panelLeft.setVisibility(this.reportType == FinancialReport.CompanySummary ? View.VISIBLE : View.GONE);
		if(this.owner.views.panelRight != null)
			this.owner.views.panelRight.setVisibility(this.reportType == FinancialReport.ProfitLossAccount ? View.VISIBLE : View.GONE);
		if(this.owner.views.panelTop != null)
			this.owner.views.panelTop.setVisibility(this.reportType == FinancialReport.BalanceSheet ? View.VISIBLE : View.GONE);
		if(this.owner.views.panelBottom != null)
			this.owner.views.panelBottom.setVisibility(this.reportType == FinancialReport.FinancialRatio ? View.VISIBLE : View.GONE);
		if(this.owner.views.panelCenter != null)
			this.owner.views.panelCenter.setVisibility(this.reportType == FinancialReport.CashFlowStatement ? View.VISIBLE : View.GONE);
		if(this.owner.views.panelExtra != null)
			this.owner.views.panelExtra.setVisibility(this.reportType == FinancialReport.EntilementHistory ? View.VISIBLE : View.GONE);
		if(this.owner.views.panelFooter != null)
			this.owner.views.panelFooter.setVisibility(this.reportType == FinancialReport.ListingStatistics ? View.VISIBLE : View.GONE);
	}
}
