/*
 * Holds a section's header key, None by default, plus its ordered row keys; the constructor
 * ignores its fragment argument.
 */
package app.ticket.equity;

import java.util.ArrayList;

import app.field.DataKey;

public class SectionItem {
    public DataKey orderType;
    public final ArrayList<DataKey> subItems;

    public SectionItem(OrderConfirmFragment fragment) {
        orderType = DataKey.None;
        subItems = new ArrayList<DataKey>();
    }
}
