package app.base;

public enum MarkerShape {
	/**
	 * Eight marker shapes, each carrying an integer code from 0 to 7 in declaration order.
	 */
	FRAMED_CIRCLE(0), FILLED_CIRCLE(1), LINE(2), FRAMED_TRIANGLE(3), FILLED_TRIANGLE_UP(
			4), FILLED_TRIANGLE_DOWN(
			5), FILLED_TRIANGLE_LEFT(6), FILLED_TRIANGLE_RIGHT(
			7);

	public int code;

	private MarkerShape(int i) {
		code = i;
	}
}
