/*
 * Market kinds, each tied to a fixed integer code from zero to five.
 */
package app.galratix.chart;

public enum MarketType
{
    HK(0),
    HKNoPrice(1),
    VN(2),
    TC(3),
    TCNOPrice(4),
    TCDerivaties(5);

    public final int code;

    private MarketType(int code)
    {
        this.code = code;
    }
}
