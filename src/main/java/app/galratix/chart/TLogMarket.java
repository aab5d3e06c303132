package app.galratix.chart;

/**
 * Market kinds for trade-log cells; HK and HKOMD share HK-style colouring.
 */
public enum TLogMarket
{
	HK,
	HKOMD,
	VN,
	VNNoChg
}
