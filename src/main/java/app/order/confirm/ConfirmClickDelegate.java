/*
 * Click listener that passes each click, with its view, to the static
 * RightSubTicketFragment.onConfirmClick handler for its owner fragment.
 */
package app.order.confirm;

import android.view.View;

public class ConfirmClickDelegate implements View.OnClickListener {
    public final RightSubTicketFragment owner;

    public ConfirmClickDelegate(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        RightSubTicketFragment.onConfirmClick(owner, view);
    }
}
