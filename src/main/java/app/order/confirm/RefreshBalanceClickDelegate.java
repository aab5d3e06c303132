/*
 * Click listener that passes each click and its view to the static
 * RightSubTicketFragment.onRefreshBalanceClick for the owner.
 */
package app.order.confirm;

import android.view.View;

public class RefreshBalanceClickDelegate implements View.OnClickListener {
    public final RightSubTicketFragment owner;

    public RefreshBalanceClickDelegate(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        RightSubTicketFragment.onRefreshBalanceClick(owner, view);
    }
}
