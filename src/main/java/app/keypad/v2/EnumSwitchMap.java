package app.keypad.v2;

import app.order.model.FieldId;

/**
 * Switch map over the values of {@link FieldId}.
 *
 */
public class EnumSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$model$FieldId;

    static {
        // Forces FieldId to load before the table is made.
        FieldId.values();
        // Table is sized 848 and left all zero.
        $SwitchMap$app$core$ui$model$FieldId = new int[848];
    }
}
