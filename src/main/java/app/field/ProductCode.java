/*
 * Gives product codes numeric values. HOSE, HNX and UPCOM reuse the 1, 2 and 3 of STOCK, WARRANT
 * and GEM, so a value does not identify one constant.
 */
package app.field;

public enum ProductCode {
    None(0),

    STOCK(1),
    WARRANT(2),
    GEM(3),
    NB_RT(4),
    SSEA_RT(5),
    NB_DELAY(6),
    SSEA_DELAY(7),
    SB(8),
    SZNB_RT(9),
    SZSEA_RT(10),
    SZNB_DELAY(11),
    SZSEA_DELAY(12),
    SZSB(13),

    // US
    Nasdaq(201),
    NYSE(202),
    AMEX(203),
    Nasdaq_DELAY(211),
    NYSE_DELAY(212),
    AMEX_DELAY(213),

    ALL(99),
    HOSE(1),
    HNX(2),
    UPCOM(3);

    public int value = 0;

    ProductCode(int value) {
        this.value = value;
    }
}
