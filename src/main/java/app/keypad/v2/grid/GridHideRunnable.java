/*
 * When run, hides the owner's label, value, caption, unit and option pools through
 * PairView.hideAll, then sets each non-null divider in the divider pool to GONE; a null divider
 * pool is skipped.
 */
package app.keypad.v2.grid;

import android.view.View;

import java.util.ArrayDeque;

public class GridHideRunnable implements Runnable {

    public final PairView owner;

    public GridHideRunnable(PairView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PairView.hideAll(owner, owner.labelPool);
        PairView.hideAll(owner, owner.valuePool);
        PairView.hideAll(owner, owner.captionPool);
        PairView.hideAll(owner, owner.unitPool);
        PairView.hideAll(owner, owner.optionPool);
        ArrayDeque dividers = owner.dividerPool;
        if (dividers != null) {
            // The field is a raw ArrayDeque, so it is cast to ArrayDeque<View> for the loop.
            for (View divider : (ArrayDeque<View>) dividers) {
                if (divider == null) {
                    continue;
                }
                divider.setVisibility(View.GONE);
            }
        }
    }

}
