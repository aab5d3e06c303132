/*
 * Posts a ProfileRefreshTask, built from the fragment's menu items, to the UI thread of the
 * adapter's activity. It does nothing while the ProfileFragment has no adapter.
 */
package app.settings.language;

import java.util.ArrayList;

import app.format.StockHelper;

public class SaveSettingsTask implements Runnable {
    public final ProfileFragment view;

    public SaveSettingsTask(ProfileFragment screen) { this.view = screen; }

    @Override
    public void run() {
        ProfileAdapter adapter = this.view.adapter;
        if (adapter != null){
            ArrayList menu = this.view.menuItems;
            StockHelper.runOnUiThread(new ProfileRefreshTask(adapter, menu), adapter.activity);
        }
    }
}
