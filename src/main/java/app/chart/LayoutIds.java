/*
 * Holds ten distinct int constants in ascending value order, though not consecutive. As
 * compile-time constants they are inlined into the classes that read them, so a changed value
 * needs those classes recompiled.
 */
package app.chart;

public final class LayoutIds {
    public static final int axis_marker_annotation_layout = 2131427374;

    public static final int horizontal_legend_placeholder_layout = 2131427450;

    public static final int legend_item = 2131427467;

    public static final int scichart_default_cursor_modifier_tooltip_container = 2131427559;

    public static final int scichart_default_tooltip_modifier_tooltip_container = 2131427560;

    public static final int scichart_heatmap_colour_map_horizontal_layout = 2131427561;

    public static final int scichart_heatmap_colour_map_vertical_layout = 2131427562;

    public static final int scihart_surface_layout = 2131427563;

    public static final int text_annotation_layout = 2131427631;

    public static final int vertical_legend_placeholder_layout = 2131427698;
}
