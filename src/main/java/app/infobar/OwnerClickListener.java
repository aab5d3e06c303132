package app.infobar;

import android.view.View;

/**
 * The click event handler that forwards clicks to the fragment.
 *
 */
public class OwnerClickListener implements View.OnClickListener {
    /**
     * The fragment that receives the popup request.
     */
    public final InfobarFragment owner;

    /**
     * Creates an <code>OwnerClickListener</code> instance.
     *
     * @param caller the anchor fragment instance
     */
    public OwnerClickListener(InfobarFragment caller) {
        owner = caller;
    }

    @Override
    public void onClick(View v) {
        // Hands off to the fragment's static helper with the clicked view as anchor.
        InfobarFragment.showPopup(owner, v);
    }
}
