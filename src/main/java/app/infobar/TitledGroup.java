package app.infobar;

import app.compat.StringUtils;

import app.data.context.Quote;

import java.util.ArrayList;

/**
 * A group of items with a header title and an optional quote subscriber.
 * 
 */
public final class TitledGroup {
    /**
     * Specifies the header title for this group.
     */
    public final String title;

    /**
     * Specifies the underlying quote subscriber instance.
     */
    public Quote listener;
    /**
	 * Specifies the array list that captures all item fields.
	 */
    public final ArrayList items;

    /**
     * Creates a <code>TitledGroup</code> instance.
     * @param owner the anchor panel fragment
     * @param category the header title for the group
     */
    public TitledGroup(InfobarFragment owner, String category) {
    	// The owner argument is not stored.
    	items = new ArrayList();
        listener = null;
        // A null or empty category becomes "", so title is never null.
        title = StringUtils.isNullOrEmpty(category) ? "" : category;
    }
}
