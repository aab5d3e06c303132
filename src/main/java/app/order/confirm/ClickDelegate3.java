package app.order.confirm;

import android.view.View;

/**
 * Passes refresh clicks on to the fragment's static handler.
 */
public class ClickDelegate3 implements View.OnClickListener {
    public final RightSubTicketFragment owner;

    public ClickDelegate3(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        RightSubTicketFragment.onRefreshBalanceClick(owner, view);
    }
}
