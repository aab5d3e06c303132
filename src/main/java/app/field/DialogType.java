/*
 * Numbers dialog types with explicit codes held in the public value field.
 */
package app.field;

public enum DialogType {
    None(0),
    Infobar(1),
    LimitAlert(2),
    DataMgr(3),
    Max(1024);

    public int value = 0;

    DialogType(int value) {
        this.value = value;
    }
}
