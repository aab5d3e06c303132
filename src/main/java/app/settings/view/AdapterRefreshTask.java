/*
 * Runnable that tells the fragment's menu adapter its data changed so the list redraws; it does
 * nothing while the adapter is null.
 */
package app.settings.view;

import android.widget.ArrayAdapter;

public class AdapterRefreshTask implements Runnable {
    public final SettingsFragment fragment;

    public AdapterRefreshTask(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void run() {
        ArrayAdapter adapter = fragment.menuAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
