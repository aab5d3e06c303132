package c.a.b.u2.b.chart;

/**
 * Shows rows 1 to 5 and makes row 6 invisible; it still takes up layout space.
 */
public class ButtonVisibilityUpdater implements Runnable {

    public final ChartSettingView settings;

    public ButtonVisibilityUpdater(ChartSettingView settings) {
        this.settings = settings;
    }

    public void run() {
        this.settings.views.row1.setVisibility(0);
        this.settings.views.row2.setVisibility(0);
        this.settings.views.row3.setVisibility(0);
        this.settings.views.row4.setVisibility(0);
        this.settings.views.row5.setVisibility(0);
        this.settings.views.row6.setVisibility(4);
    }
}
