/*
 * Opens the indicator picker popup. It preselects the panel's current upper and lower indicators,
 * falling back to each list's first entry, then applies the app's current language and theme,
 * refreshes the lists and shows the popup. It does nothing unless both chartPanel and popup exist.
 */
package c.a.b.u2.b.chart;

import android.view.View;

import app.config.AppSettings;

public class ShowSettingsClickListener implements View.OnClickListener {

    public final ChartSettingView settings;

    public ShowSettingsClickListener(ChartSettingView settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        IndicatorPickerAdapter picker = this.settings.chartPanel;
        if (picker != null) {
            if (this.settings.popup != null) {
                picker.setLeftIndicator(this.settings.upperTa);
                settings.chartPanel.setRightIndicator(this.settings.lowerTa);
                this.settings.chartPanel.refreshData(AppSettings.getInstance().language);
                this.settings.chartPanel.applyTheme(AppSettings.getInstance().theme);
                // Runs after the selection and theme are set, so the rows drawn reflect both.
                this.settings.chartPanel.refreshAdapters();
                this.settings.popup.show();
            }
        }
    }
}
