package app.settings.view;

import android.view.View;
import android.widget.TextView;

import app.compat.StringUtils;

/**
 * Listens for clicks on the order type tags, and passes the selected
 * tag to its owner's store as the order type.
 */
public class TagClickListener implements View.OnClickListener {

    /** The fragment to which the listener is attached. */
    public final OrderTypeFragment owner;



    /**
     * Sets the fragment to which the listener is attached.
     */
    public TagClickListener(OrderTypeFragment owner) {
        // The listener reaches the order type store through this owner.
        this.owner = owner;
    }


    /**
     * Sets the order type to the one for the view clicked on.
     *
     * @param view the tag clicked by the user
     */
    @Override
    public void onClick(final View view) {
        if (view instanceof TextView) {
            // The tag must be a String, or the cast throws. A null or empty tag leaves the order
            // type unchanged.
            final String tag = (String)((TextView)view).getTag();
            if (!StringUtils.isNullOrEmpty(tag))
                owner.store.setOrderType(tag);
        }
    }

}
