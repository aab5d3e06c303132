/*
 * Compares two OptionalScopedKey positions by their right part, in a way chosen by the owner's
 * region and the sort field; all other fields compare as equal.
 */
package app.orders;

import java.util.Comparator;

import app.compat.StringUtils;
import app.field.Country;
import app.field.DataKey;
import app.field.SortOrder;
import app.model.key.OptionalScopedKey;

/**
 * Comparator to sort positions according to individual field values
 *
 */
public class PositionComparator implements Comparator {

    public final PositionView owner;
    public final DataKey sortField;
    public final SortOrder sortOrder;

    public PositionComparator(PositionView owner, DataKey field, SortOrder order) {
        this.owner = owner;
        this.sortField = field;
        this.sortOrder = order;
    }

    @Override
    public int compare(Object v1, Object v2) {
        OptionalScopedKey vs1 = (OptionalScopedKey) v1;
        OptionalScopedKey vs2 = (OptionalScopedKey) v2;
        int result = 0;

        // Hong Kong uses StringUtils.compare for ordinals 171, 471 and 501; other regions use
        // compareTo for 167 and 171. The arguments are swapped, so the base result is descending.
        if (this.owner.accountStore.region == Country.HK) {
            int ordinal = this.sortField.ordinal();
            if (ordinal == 171 || ordinal == 471 || ordinal == 501) {
                result = StringUtils.compare(vs2.right, vs1.right);
            }
        } else {
            int ordinal = this.sortField.ordinal();
            if (ordinal == 167 || ordinal == 171) {
                result = vs2.right.compareTo(vs1.right);
            }
        }

        // Descending keeps the result and ascending negates it: with rights A and B, descending
        // puts B first and ascending puts A first.
        if (this.sortOrder == SortOrder.Descending) {
            result *= 1;
        } else {
            result *= -1;
        }

        return result;
    }

}
