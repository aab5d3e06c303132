/*
 * Gives each market a numeric code; ALL uses 99.
 */
package app.field;

public enum MarketCode {
    None(0),
    HOSE(1),
    HNX(2),
    UPCOM(3),
    FUTURES(4),
    ALL(99);

    public int value = 0;

    MarketCode(int value) {
        this.value = value;
    }

    /**
     * Every code fits in a short, so the cast loses nothing.
     */
    public short toShort() {
        return (short) this.value;
    }
}
