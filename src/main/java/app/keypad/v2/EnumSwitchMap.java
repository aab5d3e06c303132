package app.keypad.v2;

import app.field.DataKey;

/**
 * Switch map over the values of {@link DataKey}.
 *
 */
public class EnumSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$model$FieldId;

    static {
        // Forces DataKey to load before the table is made.
        DataKey.values();
        // Table is sized 848 and left all zero.
        $SwitchMap$app$core$ui$model$FieldId = new int[848];
    }
}
