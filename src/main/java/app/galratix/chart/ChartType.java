/*
 * Chart styles, each carrying a fixed integer code from 0 to 2.
 */
package app.galratix.chart;

public enum ChartType {

	Line(0), Bar(1), Stick(2);

	public int code;

	private ChartType(int code) {
		this.code = code;
	}
	
}
