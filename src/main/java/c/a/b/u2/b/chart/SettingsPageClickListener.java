/*
 * Closes the fragment's settings panel on click and makes no chart changes.
 */
package c.a.b.u2.b.chart;

import android.view.View;

public class SettingsPageClickListener implements View.OnClickListener {
    public final ChartFragment page;

    @Override
    public void onClick(View view) {
        page.closeSettingView();
    }

    public SettingsPageClickListener(ChartFragment page) {
        this.page = page;
    }
}
