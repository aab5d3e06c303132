/*
 * Fills the controller's priceInput and priceLabel in one UI pass.
 */
package app.trade.amend;

import app.format.StockHelper;
import app.ui.StringRes;

public class PlaceholderTextRunnable implements Runnable {
    public final AmendOrderFragment controller;
    /**
     * Passed as isFn; when true the price input gets an empty placeholder, otherwise the localized
     * price label.
     */
    public final boolean priceMode;
    /**
     * Text written into priceInput, replacing whatever it held.
     */
    public final String qtyText;
    public final String labelText;
    /**
     * View visibility value applied to priceLabel together with labelText.
     */
    public final int labelVisibility;

    public PlaceholderTextRunnable(AmendOrderFragment controller, boolean isFn, String qtyText, String labelText, int labelVisibility) {
        this.controller = controller;
        this.priceMode = isFn;
        this.qtyText = qtyText;
        this.labelText = labelText;
        this.labelVisibility = labelVisibility;
    }

    @Override
    public void run() {
        if (controller.views.priceInput != null) {
            controller.views.priceInput.setPlaceHolder(priceMode ? "" : StockHelper.getResString(StringRes.LBL_PRICE));
            controller.views.priceInput.setText(qtyText);
        }
        if (controller.views.priceLabel != null) {
            controller.views.priceLabel.setText(labelText);
            controller.views.priceLabel.setVisibility(labelVisibility);
        }
    }
}
