/*
 * Restyles the amend order screen for one of two sides in a single UI pass. The constructor
 * captures a caption, background drawables, a text colour key and two visibility values, and run
 * applies them to the views held by the AmendOrderFragment controller. The isBuy flag picks which
 * group of views is touched, and both branches apply the same four advance label visibility
 * updates. Theme keys go through StockHelper.getThemeResId or getThemeColor before use, while
 * captionRes and backgroundRes reach the view unchanged. Every view is null checked, so absent
 * views keep their current look.
 */
package app.trade.amend;

import app.format.StockHelper;

public class ButtonStyleRunnable implements Runnable {
    public final AmendOrderFragment controller;
    /**
     * Picks the branch in run: true restyles tabButton, panelFooter and a few labels; false
     * restyles nextButton, panelSecondary and the other panels and labels.
     */
    public final Boolean isBuy;
    /**
     * String resource id passed straight to setText on tabButton or nextButton, depending on the
     * branch.
     */
    public final int captionRes;
    /**
     * Drawable resource id applied directly to the same button, without being resolved through the
     * theme.
     */
    public final int backgroundRes;
    /**
     * Theme key resolved with StockHelper.getThemeResId and applied to panelFooter in the first
     * branch or panelSecondary in the second.
     */
    public final int selectedBgRes;
    /**
     * Theme key for the backgrounds of the remaining panels and labels, resolved the same way as
     * selectedBgRes.
     */
    public final int inactiveBgRes;
    /**
     * Theme colour key resolved with StockHelper.getThemeColor and used as the text colour of the
     * value labels.
     */
    public final int textColorRes;
    /**
     * View visibility value applied to advanceLabelA and advanceLabelB.
     */
    public final int visibilityA;
    /**
     * View visibility value applied to advanceLabelC and advanceLabelD, so callers can show one
     * pair while hiding the other.
     */
    public final int visibilityB;

    public ButtonStyleRunnable(AmendOrderFragment controller, Boolean isBuy, int captionRes, int backgroundRes, int selectedBgRes, int inactiveBgRes, int textColorRes, int visibilityA, int visibilityB) {
        this.controller = controller;
        this.isBuy = isBuy;
        this.captionRes = captionRes;
        this.backgroundRes = backgroundRes;
        this.selectedBgRes = selectedBgRes;
        this.inactiveBgRes = inactiveBgRes;
        this.textColorRes = textColorRes;
        this.visibilityA = visibilityA;
        this.visibilityB = visibilityB;
    }

    @Override
    public void run() {
        if (isBuy) {
            if (controller.views.tabButton != null) {
                controller.views.tabButton.setText(captionRes);
                controller.views.tabButton.setBackgroundResource(backgroundRes);
            }
            if (controller.views.panelFooter != null) {
                // The footer panel takes the selected background, while the hint and summary
                // labels take the inactive one.
                controller.views.panelFooter.setBackgroundResource(StockHelper.getThemeResId(selectedBgRes));
            }
            if (controller.views.hintLabel != null) {
                controller.views.hintLabel.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }
            // The check and the colour are both on accountValueLabel.
            if (controller.views.accountValueLabel != null) {
                controller.views.accountValueLabel.setTextColor(StockHelper.getThemeColor(textColorRes));
            }
            if (controller.views.summaryLabel != null) {
                controller.views.summaryLabel.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }
            if (controller.views.detailLabel != null) {
                controller.views.detailLabel.setTextColor(StockHelper.getThemeColor(textColorRes));
            }

            // In both branches A and B share visibilityA and C and D share visibilityB, so the
            // labels toggle as two pairs.
            if (controller.views.advanceLabelA != null) controller.views.advanceLabelA.setVisibility(visibilityA);
            if (controller.views.advanceLabelB != null) controller.views.advanceLabelB.setVisibility(visibilityA);
            if (controller.views.advanceLabelC != null) controller.views.advanceLabelC.setVisibility(visibilityB);
            if (controller.views.advanceLabelD != null) controller.views.advanceLabelD.setVisibility(visibilityB);
        } else {
            // Second branch: nextButton and panelSecondary take the caption and selected
            // background, then the advance labels are set, three panels and three labels take the
            // inactive background, and four labels take the text colour.
            if (controller.views.nextButton != null) {
                controller.views.nextButton.setText(captionRes);
                controller.views.nextButton.setBackgroundResource(backgroundRes);
            }
            if (controller.views.panelSecondary != null) {
                controller.views.panelSecondary.setBackgroundResource(StockHelper.getThemeResId(selectedBgRes));
            }

            if (controller.views.advanceLabelA != null) controller.views.advanceLabelA.setVisibility(visibilityA);
            if (controller.views.advanceLabelB != null) controller.views.advanceLabelB.setVisibility(visibilityA);
            if (controller.views.advanceLabelC != null) controller.views.advanceLabelC.setVisibility(visibilityB);
            if (controller.views.advanceLabelD != null) controller.views.advanceLabelD.setVisibility(visibilityB);

            if (controller.views.panelAdvance != null) {
                controller.views.panelAdvance.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }
            if (controller.views.panelPin != null) {
                controller.views.panelPin.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }
            if (controller.views.panelOrderQ != null) {
                controller.views.panelOrderQ.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }

            if (controller.views.discountLabel != null) {
                controller.views.discountLabel.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }
            if (controller.views.dateLabel != null) {
                controller.views.dateLabel.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }
            if (controller.views.rateLabel != null) {
                controller.views.rateLabel.setBackgroundResource(StockHelper.getThemeResId(inactiveBgRes));
            }
            if (controller.views.accountValueLabel != null) {
                controller.views.accountValueLabel.setTextColor(StockHelper.getThemeColor(textColorRes));
            }
            if (controller.views.statusLabel != null) {
                controller.views.statusLabel.setTextColor(StockHelper.getThemeColor(textColorRes));
            }
            if (controller.views.valueLabel != null) {
                controller.views.valueLabel.setTextColor(StockHelper.getThemeColor(textColorRes));
            }
            if (controller.views.taxLabel != null) {
                controller.views.taxLabel.setTextColor(StockHelper.getThemeColor(textColorRes));
            }
        }
    }
}
