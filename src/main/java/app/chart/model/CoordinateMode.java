package app.chart.model;

/**
 * 枚举坐标的绘制模式
 *
 * Cartesian:直角坐标 Polar:极坐标
 */
public enum CoordinateMode {
    /**
     * Drawing mode for coordinates: Cartesian or polar.
     */
    Cartesian,
    Polar
}
