/*
 * Runnable that shows the owner fragment's report view matching reportType and sets the other six
 * GONE. GONE frees their layout space for the visible report. SelectionPanel passes
 * FinancialReport.None before requesting a new statement. None matches none of the seven views, so
 * the task then hides all of them.
 */
package app.fundamental.view;

import android.view.View;

import app.field.FinancialReport;

public class ReportTypeVisibilityTask implements Runnable {

	public final FundamentalFragment owner;
	public final FinancialReport reportType;

	public ReportTypeVisibilityTask(FundamentalFragment owner, FinancialReport reportType) {
		this.owner = owner;
		this.reportType = reportType;
	}

	@Override
	public void run() {
		// Each view is checked for null on its own, so one missing view never stops the others
		// from updating.
		if(this.owner.views.companySummaryView != null)
			this.owner.views.companySummaryView.setVisibility(this.reportType == FinancialReport.CompanySummary ? View.VISIBLE : View.GONE);
		if(this.owner.views.profitLossView != null)
			this.owner.views.profitLossView.setVisibility(this.reportType == FinancialReport.ProfitLossAccount ? View.VISIBLE : View.GONE);
		if(this.owner.views.balanceSheetView != null)
			this.owner.views.balanceSheetView.setVisibility(this.reportType == FinancialReport.BalanceSheet ? View.VISIBLE : View.GONE);
		if(this.owner.views.financialRatiosView != null)
			this.owner.views.financialRatiosView.setVisibility(this.reportType == FinancialReport.FinancialRatio ? View.VISIBLE : View.GONE);
		if(this.owner.views.cashFlowView != null)
			this.owner.views.cashFlowView.setVisibility(this.reportType == FinancialReport.CashFlowStatement ? View.VISIBLE : View.GONE);
		// entitlementsView follows the constant FinancialReport.EntilementHistory, spelled as the
		// enum declares it.
		if(this.owner.views.entitlementsView != null)
			this.owner.views.entitlementsView.setVisibility(this.reportType == FinancialReport.EntilementHistory ? View.VISIBLE : View.GONE);
		if(this.owner.views.listingStatView != null)
			this.owner.views.listingStatView.setVisibility(this.reportType == FinancialReport.ListingStatistics ? View.VISIBLE : View.GONE);
	}
}
