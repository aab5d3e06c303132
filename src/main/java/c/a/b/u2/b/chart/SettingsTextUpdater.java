/*
 * Runnable that writes two captured strings into a settings panel. name goes to the upper
 * indicator label and symbol to the lower one, so it is meant to run on the UI thread.
 */
package c.a.b.u2.b.chart;

public class SettingsTextUpdater implements Runnable {

    public final ChartSettingView settings;
    public final String name;
    public final String symbol;

    public SettingsTextUpdater(ChartSettingView settings, String name, String symbol) {
        this.settings = settings;
        this.name = name;
        this.symbol = symbol;
    }

    public void run() {
        this.settings.views.upperTaLabel.setText(this.name);
        this.settings.views.lowerTaLabel.setText(this.symbol);
    }
}
