package app.order.confirm;

import android.view.View;

/**
 * Passes confirm clicks on to the fragment's static handler.
 */
public class ClickDelegate2 implements View.OnClickListener {
    public final RightSubTicketFragment owner;

    public ClickDelegate2(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        RightSubTicketFragment.onConfirmClick(owner, view);
    }
}
