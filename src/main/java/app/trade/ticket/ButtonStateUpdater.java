/*
 * Syncs the order ticket's keypad buttons, pads and button containers to the fragment's current
 * input mode. Each view is touched only if it is non-null, so the runnable tolerates views that do
 * not exist in a given layout. The hideButtons flag is fixed at construction. It swaps container13
 * against container8 and also suppresses container5 and container6. The numeric pad's mode and
 * maximum length are also chosen from the input mode.
 */
package app.trade.ticket;

import android.view.View;

import app.keypad.v2.PadInputMode;

public class ButtonStateUpdater implements Runnable
{
    @Override
    public void run()
    {
        boolean isQtyMode = screen.inputMode == OrderField.Qty;
        boolean isPriceOneMode = screen.inputMode == OrderField.Price_1;
        boolean isPriceTwoMode = screen.inputMode == OrderField.Price_2;
        boolean isPriceThreeMode = screen.inputMode == OrderField.Price_3;
        boolean isAmountMode = screen.inputMode == OrderField.OrderQ;
        boolean isShareMode = screen.inputMode == OrderField.Share;

        if (screen.views.keypadButton1 != null)
            screen.views.keypadButton1.setEnabled(screen.inputMode != OrderField.Share);

        if (screen.views.keypadButton2 != null)
        {
            // Button 2 is disabled in Qty, in each of the three price modes and in PIN mode, and
            // is enabled in every other mode.
            screen.views.keypadButton2.setEnabled(screen.inputMode != OrderField.Qty &&
                    !isPriceOneMode && !isPriceTwoMode && !isPriceThreeMode && screen.inputMode != OrderField.PIN);

            // Container 2 is the inverse of button 2: it shows only while the button is disabled,
            // so it must be set after setEnabled above reads back the new state.
            if (screen.views.container2 != null)
                screen.views.container2.setVisibility(screen.views.keypadButton2.isEnabled() ? View.GONE : View.VISIBLE);
        }

        if (screen.views.keypadButton4 != null)
        {
            // Same pattern as button 2: button 4 is disabled only in Advance mode, and container 4
            // is visible exactly then.
            screen.views.keypadButton4.setEnabled(screen.inputMode != OrderField.Advance);
            if (screen.views.container4 != null)
                screen.views.container4.setVisibility(screen.views.keypadButton4.isEnabled() ? View.GONE : View.VISIBLE);
        }

        if (screen.views.keypadButton3 != null)
            screen.views.keypadButton3.setEnabled(screen.inputMode != OrderField.OrderQ);

        if (screen.views.qtyPad != null)
            screen.views.qtyPad.setVisibility(isQtyMode ? View.VISIBLE : View.GONE);

        if (screen.views.pricePad != null)
            screen.views.pricePad.setVisibility((isPriceOneMode || isPriceTwoMode || isPriceThreeMode) ? View.VISIBLE : View.GONE);

        // INVISIBLE keeps the container's layout space, unlike the pads above, which collapse with
        // GONE.
        if (screen.views.container3 != null)
            screen.views.container3.setVisibility(isAmountMode ? View.VISIBLE : View.INVISIBLE);

        if (screen.views.flexiblePad != null)
            screen.views.flexiblePad.setVisibility(isShareMode ? View.VISIBLE : View.GONE);

        if (screen.views.container1 != null)
            screen.views.container1.setVisibility((isAmountMode || isShareMode) ? View.VISIBLE : View.INVISIBLE);

        if (screen.views.container13 != null)
            screen.views.container13.setVisibility(hideButtons ? View.GONE : View.VISIBLE);

        if (screen.views.container8 != null)
            screen.views.container8.setVisibility(hideButtons ? View.VISIBLE : View.GONE);

        if (screen.views.container6 != null)
            screen.views.container6.setVisibility((isShareMode && !hideButtons) ? View.VISIBLE : View.INVISIBLE);

        // The advance panel follows isPadVisible() rather than the input mode.
        if (screen.views.advancePanel != null)
            screen.views.advancePanel.setVisibility(screen.isPadVisible() ? View.VISIBLE : View.GONE);

        if (screen.views.numPad != null)
        {
            // Price is the fallback, so an ordinal outside 0 to 4 leaves the pad in Price mode.
            PadInputMode inputMode = PadInputMode.Price;
            // cases are OrderField ordinals
            switch (screen.inputMode.ordinal())
            {
                case 0:
                case 1:
                case 2:
                    inputMode = PadInputMode.Price;
                    break;
                case 3:
                    inputMode = PadInputMode.Qty;
                    break;
                case 4:
                    inputMode = PadInputMode.PIN;
                    break;
            }

            screen.views.numPad.setMode(inputMode);
            // PIN entry is capped at 6 characters, and every other mode allows 12.
            screen.views.numPad.setMaxChar(screen.inputMode == OrderField.PIN ? 6 : 12);
        }

        if (screen.views.container5 != null)
            screen.views.container5.setVisibility((isQtyMode && !hideButtons) ? View.VISIBLE : View.GONE);
    }

    /**
     * idle is stored as hideButtons. When true, container13 and container5 go GONE, container6
     * goes INVISIBLE and container8 is shown.
     */
    public ButtonStateUpdater(OrderTicketFragment activity, boolean idle)
    {
        screen = activity;
        this.hideButtons = idle;
    }

    public final OrderTicketFragment screen;
    public final boolean hideButtons;
}
