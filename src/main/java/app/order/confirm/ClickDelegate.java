package app.order.confirm;

import android.view.View;

/**
 * Passes confirm clicks on to the fragment's static handler.
 */
public class ClickDelegate implements View.OnClickListener {
    public final RightSubTicketFragment owner;

    public ClickDelegate(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        RightSubTicketFragment.onConfirmClick(owner, view);
    }
}
