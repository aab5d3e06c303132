/*
 * Holds nine int constants with consecutive values 2131624200 to 2131624208, starting at the first
 * field. Being compile-time constants, their values are inlined into the classes that read them.
 */
package app.chart;

public final class StyleIds {
    public static final int SciChart_BaseStyle = 2131624200;

    public static final int SciChart_BlackSteel = 2131624201;

    public static final int SciChart_Bright_Spark = 2131624202;

    public static final int SciChart_ChromeStyle = 2131624203;

    public static final int SciChart_ElectricStyle = 2131624204;

    public static final int SciChart_ExpressionDarkStyle = 2131624205;

    public static final int SciChart_ExpressionLightStyle = 2131624206;

    public static final int SciChart_OscilloscopeStyle = 2131624207;

    public static final int SciChart_SciChartv4DarkStyle = 2131624208;
}
