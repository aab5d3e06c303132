/*
 * Runnable that LanguageSettingsFragment.onResume posts to the UI thread: it empties the adapter's
 * items, copies in the given languages and calls notifyDataSetChanged.
 */
package app.settings.language;

import java.util.ArrayList;

public class AdapterRefreshTask implements Runnable {
    public final LanguageListAdapter adapter;
    public final ArrayList languages;

    public AdapterRefreshTask(LanguageListAdapter adapter, ArrayList languages) {
        this.adapter = adapter;
        this.languages = languages;
    }

    public void run() {
        synchronized (this.adapter.items) {
            if (this.adapter.items.size() > 0) {
                this.adapter.items.clear();
            }
        }

        // A null or empty list leaves the adapter with no rows.
        if ((this.languages != null) && (this.languages.size() > 0)) {
            this.adapter.items.addAll(this.languages);
        }

        this.adapter.notifyDataSetChanged();
    }
}
