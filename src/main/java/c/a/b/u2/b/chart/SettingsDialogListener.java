/*
 * Marker type of IndicatorPickerAdapter.listener, which the adapter casts to ChartSettingView.
 */
package c.a.b.u2.b.chart;

public interface SettingsDialogListener {
}
