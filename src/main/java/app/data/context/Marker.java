/*
 * Holds a fixed key and label with a mutable option mode, price-change state and pending/active
 * flags, and never notifies subscribers of changes.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.OptionType;
import app.field.PriceChange;
import app.compat.StringUtils;

public class Marker extends SubscriptionRegistry {

    public Marker() {
        this.key = Integer.MIN_VALUE;
        this.label = "";
    }

    public Marker(int key, String label) {
        this.key = key;
        // A blank label is stored as the empty string.
        this.label = StringUtils.isBlank(label) ? "" : label;
    }

    public final int key;
    public final String label;

    public OptionType mode = OptionType.None;
    public PriceChange change = PriceChange.NoChg;
    public boolean pending = false;
    public boolean active = false;
}
