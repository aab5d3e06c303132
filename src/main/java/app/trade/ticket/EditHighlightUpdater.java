/*
 * Applies five highlight flags, fixed at construction, to the ticket's price, quantity, amount,
 * PIN and advance inputs, pairing phaseA through phaseE with them in that order. Inputs that are
 * null are skipped. Each input whose flag is false also has its edit focus cleared, so a single
 * true flag leaves only that input highlighted.
 */
package app.trade.ticket;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class EditHighlightUpdater implements Runnable
{
    @Override
    public void run()
    {
        CustEditText priceInput = screen.views.priceInput;
        if (priceInput != null)
        {
            priceInput.setHighlight(highlightA);
            // Focus is only ever cleared here, never requested, so a true flag leaves that field's
            // focus as it was.
            if (!highlightA)
                screen.views.priceInput.clearEditFocus();
        }

        CustEditText qtyInput = screen.views.qtyInput;
        if (qtyInput != null)
        {
            qtyInput.setHighlight(highlightB);
            if (!highlightB)
                screen.views.qtyInput.clearEditFocus();
        }

        CustEditText amountInput = screen.views.amountInput;
        if (amountInput != null)
        {
            amountInput.setHighlight(highlightC);
            if (!highlightC)
                screen.views.amountInput.clearEditFocus();
        }

        CustEditText pinInput = screen.views.pinInput;
        if (pinInput != null)
        {
            pinInput.setHighlight(highlightD);
            if (!highlightD)
                screen.views.pinInput.clearEditFocus();
        }

        CustEditText advanceInput = screen.views.advanceInput;
        if (advanceInput != null)
        {
            advanceInput.setHighlight(highlightE);
            if (!highlightE)
                screen.views.advanceInput.clearEditFocus();
        }
    }

    /**
     * Argument order matters: phaseA to phaseE map to price, qty, amount, PIN and advance, and
     * swapping two of them highlights the wrong field.
     */
    public EditHighlightUpdater(OrderTicketFragment screen, boolean phaseA, boolean phaseB, boolean phaseC, boolean phaseD, boolean phaseE)
    {
        this.screen = screen;
        this.highlightA = phaseA;
        this.highlightB = phaseB;
        this.highlightC = phaseC;
        this.highlightD = phaseD;
        this.highlightE = phaseE;
    }

    public final OrderTicketFragment screen;
    public final boolean highlightA;
    public final boolean highlightB;
    public final boolean highlightC;
    public final boolean highlightD;
    public final boolean highlightE;
}
