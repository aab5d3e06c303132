package app.galratix.chart;

public enum ChartStyle2 {

	/**
	 * Each code matches the constant's ordinal, so ordinal order and code must change together.
	 */
	Line(0), Bar(1), Stick(2);

	public int code;

	private ChartStyle2(int code) {
		this.code = code;
	}
	
}
