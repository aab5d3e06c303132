package app.base;

/**
 * Input rule of a CustEditText (attribute editMode): free text, digits only, digits with one dot,
 * or digits with a dot where the dot key stands for 000.
 */
public enum EditMode {
    Normal(0), NumberOnly(1), NumberWithDot(2), NumberWithDotAs000(3);

    public final int value;

    EditMode(int value) {
        this.value = value;
    }
}
