/*
 * Numbers the technical indicators 0 to 5, and maps those codes back to constants.
 */
package app.field;

public enum TechIndicator {
    NONE(0),
    SMA(1),
    BB(2),
    Volume(3),
    RSI(4),
    MACD(5);

    public int value = 0;

    TechIndicator(int value) {
        this.value = value;
    }

    /**
     * Uses a switch to return the constant whose value equals the code. Any code outside 0 to 5
     * keeps the NONE default, so fromCode(4) returns RSI and fromCode(9) returns NONE.
     */
    public static TechIndicator fromCode(int code) {
        TechIndicator result = NONE;
        switch (code) {
            case 0:
                result = NONE;
                break;
            case 1:
                result = SMA;
                break;
            case 2:
                result = BB;
                break;
            case 3:
                result = Volume;
                break;
            case 4:
                result = RSI;
                break;
            case 5:
                result = MACD;
                break;
        }
        return result;
    }
}
