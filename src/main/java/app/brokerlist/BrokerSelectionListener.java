package app.brokerlist;

import android.view.View;

import app.model2.Shortcut;

/**
 * Told by {@link BrokerListFragment} when a broker row is tapped or the list is pulled for a
 * refresh.
 */
public interface BrokerSelectionListener {
    void onRowSelected(View view, Shortcut shortcut);

    void onRowMenuOpened(View view);
}
