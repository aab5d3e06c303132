/*
 * Holds twenty-five public static final int constants whose values run consecutively from
 * 2131166203 to 2131166227 in declaration order. Each is a compile-time constant, so the compiler
 * copies its value into every class that reads it. Changing a number here only takes effect in
 * those classes once they are recompiled. The class has no methods or state, and callers read the
 * fields directly.
 */
package app.chart;

public final class BackgroundResources {
    /**
     * Most fields come in groups of three sharing one prefix, ordered background, then
     * label_background, then legend_background, with values one apart.
     */
    public static final int sci_chart_black_steel_background = 2131166203;

    public static final int sci_chart_black_steel_label_background = 2131166204;

    public static final int sci_chart_black_steel_legend_background = 2131166205;

    public static final int sci_chart_bright_spark_background = 2131166206;

    public static final int sci_chart_bright_spark_label_background = 2131166207;

    public static final int sci_chart_bright_spark_legend_background = 2131166208;

    public static final int sci_chart_chrome_background = 2131166209;

    public static final int sci_chart_chrome_label_background = 2131166210;

    public static final int sci_chart_chrome_legend_background = 2131166211;

    public static final int sci_chart_electric_background = 2131166212;

    public static final int sci_chart_electric_label_background = 2131166213;

    public static final int sci_chart_electric_legend_background = 2131166214;

    public static final int sci_chart_expression_dark_background = 2131166215;

    public static final int sci_chart_expression_dark_label_background = 2131166216;

    public static final int sci_chart_expression_dark_legend_background = 2131166217;

    public static final int sci_chart_expression_light_background = 2131166218;

    public static final int sci_chart_expression_light_label_background = 2131166219;

    public static final int sci_chart_expression_light_legend_background = 2131166220;

    public static final int sci_chart_oscilloscope_background = 2131166221;

    public static final int sci_chart_oscilloscope_label_background = 2131166222;

    public static final int sci_chart_oscilloscope_legend_background = 2131166223;

    /**
     * The only field outside a group of three; its value sits between the oscilloscope and v4_dark
     * groups.
     */
    public static final int sci_chart_tooltip_background = 2131166224;

    public static final int sci_chart_v4_dark_background = 2131166225;

    public static final int sci_chart_v4_dark_label_background = 2131166226;

    public static final int sci_chart_v4_dark_legend_background = 2131166227;
}
