/*
 * Builds a static lookup table that holds the case numbers 1 to 14 for a row-level switch over
 * DataKey. Slots that are not written below stay 0, a value no case uses. Each entry sits in its
 * own try block that first reads its DataKey constant. If that constant is absent at run time, the
 * NoSuchFieldError is swallowed, only that slot stays 0, and the remaining entries still load.
 */
package app.evnotra;

import app.field.DataKey;

// Maps DataKey ordinals to the case numbers used by the row switch
public class FieldSwitchMap {
    public static final int[] $SwitchMap$app$core$client$field$DataKey;

    static {
        // Calling values() makes DataKey initialize before any single constant is read.
        DataKey.values();
        // The length must exceed every index written below; the largest index written is 839.
        $SwitchMap$app$core$client$field$DataKey = new int[848];
        try {
            // Reading the constant is the step that can throw NoSuchFieldError; the local exists
            // only for that read.
            DataKey key = DataKey.StockCode;
            $SwitchMap$app$core$client$field$DataKey[501] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.DateFrom;
            $SwitchMap$app$core$client$field$DataKey[832] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.DateTo;
            $SwitchMap$app$core$client$field$DataKey[833] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.EntID;
            $SwitchMap$app$core$client$field$DataKey[735] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.Exchange;
            $SwitchMap$app$core$client$field$DataKey[188] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.Description;
            $SwitchMap$app$core$client$field$DataKey[491] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.Rate;
            $SwitchMap$app$core$client$field$DataKey[837] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.Price;
            $SwitchMap$app$core$client$field$DataKey[169] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.ExercisedQty;
            $SwitchMap$app$core$client$field$DataKey[838] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.ExercisableQty;
            $SwitchMap$app$core$client$field$DataKey[839] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.BtnExec;
            $SwitchMap$app$core$client$field$DataKey[834] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.BtnDetail;
            $SwitchMap$app$core$client$field$DataKey[547] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.RateFrom;
            $SwitchMap$app$core$client$field$DataKey[835] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataKey key = DataKey.RateTo;
            $SwitchMap$app$core$client$field$DataKey[836] = 14;
        } catch (NoSuchFieldError e) {
        }
    }
}
