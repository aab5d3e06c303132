package app.base;

/**
 * When a CustEditText shows its clear button (attribute clearButtonMode).
 */
public enum ClearButtonMode {
    Never(0), WhileEditing(1), Always(2);

    public final int value;

    ClearButtonMode(int value) {
        this.value = value;
    }
}
