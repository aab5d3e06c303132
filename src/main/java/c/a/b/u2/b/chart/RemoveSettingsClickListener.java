/*
 * On click, removes the fragment's settings panel from layout.content and drops the fragment's
 * reference to it, so onViewCreated builds a new panel next time. The panel's listener must be a
 * ChartFragment.
 */
package c.a.b.u2.b.chart;

import android.view.View;
import android.view.ViewGroup;

public class RemoveSettingsClickListener implements View.OnClickListener {

    public final ChartSettingView settings;

    public RemoveSettingsClickListener(ChartSettingView settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        ChartSettingCallback callback = this.settings.listener;
        if (callback != null) {
            ChartFragment fragment = (ChartFragment)callback;
            if (fragment.settingsView != null) {
                ViewGroup content = fragment.layout.content;
                // Without a content view, the panel stays referenced and is not removed.
                if (content != null) {
                    content.removeView(fragment.settingsView);
                    fragment.settingsView = null;
                }

            }
        }
    }
}
