/*
 * Click listener whose every click calls submitConfirm on its owning RightSubFragment.
 */
package app.order.confirm;

import android.view.View;

public class NextClickListener implements View.OnClickListener {
    public final RightSubFragment owner;

    public NextClickListener(RightSubFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.submitConfirm();
    }
}
