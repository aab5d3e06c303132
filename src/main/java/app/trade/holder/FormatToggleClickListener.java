/*
 * Click handler that flips the cash and profit formats between their plain and KMBT forms, then
 * redraws positions and currencies so the new format shows at once.
 */
package app.trade.holder;

import android.view.View;

import app.format.QuoteField;

public class FormatToggleClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void onClick(View view) {
        // Toggle KMBT format
        owner.cashFormat = owner.cashFormat == QuoteField.FormatCashAmount ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
        // Any value other than the plain format maps back to the plain one, so successive clicks
        // alternate.
        owner.profitFormat = owner.profitFormat == QuoteField.FormatProfit ? QuoteField.FormatProfitKMBT : QuoteField.FormatProfit;

        owner.updatePositions();
        owner.updateCurrencies();
    }

    public FormatToggleClickListener(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
