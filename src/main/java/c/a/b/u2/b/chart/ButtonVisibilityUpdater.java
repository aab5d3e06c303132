/*
 * Runnable that shows the first five upper-parameter views of a settings panel and hides the
 * sixth.
 */
package c.a.b.u2.b.chart;

public class ButtonVisibilityUpdater implements Runnable {

    public final ChartSettingView settings;

    public ButtonVisibilityUpdater(ChartSettingView settings) {
        this.settings = settings;
    }

    public void run() {
        this.settings.views.upperParam1View.setVisibility(0);
        this.settings.views.upperParam2View.setVisibility(0);
        this.settings.views.upperParam3View.setVisibility(0);
        this.settings.views.upperParam4View.setVisibility(0);
        this.settings.views.upperParam5View.setVisibility(0);
        // The value 4 is View.INVISIBLE, so the sixth view is hidden but keeps its space in the
        // layout; 0 is View.VISIBLE.
        this.settings.views.upperParam6View.setVisibility(4);
    }
}
