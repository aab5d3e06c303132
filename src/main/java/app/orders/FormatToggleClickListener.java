/*
 * Handles a click that flips the fragment's cash and profit formats between their plain and KMBT
 * variants, then redraws the summary and portfolio fields so both use the new formats.
 */
package app.orders;

import android.view.View;

import app.format.QuoteField;

/**
 * Click to toggle format of cash Amount and Profit fields.
 */
public class FormatToggleClickListener implements View.OnClickListener {

    public final PortfolioEquityFragment owner;

    public FormatToggleClickListener(final PortfolioEquityFragment pef) {
        super();
        owner = pef;
    }

    @Override
    public void onClick(View view) {
        // Any value other than FormatCashAmount, the KMBT one included, maps to FormatCashAmount,
        // so repeated clicks alternate between the two.
        owner.cashFormat = (owner.cashFormat == QuoteField.FormatCashAmount) ?
                QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
        owner.profitFormat = (owner.profitFormat == QuoteField.FormatProfit) ?
                QuoteField.FormatProfitKMBT : QuoteField.FormatProfit;
        // The summary is refreshed before the portfolio fields; both read the formats just
        // assigned.
        owner.refreshSummaryFields();
        owner.refreshPortfolioFields();
    }

}
