/*
 * Shows the broker shortcuts held by the broker list manager as a grid and keeps it in step with
 * that manager and with the session's current broker. onResume subscribes to both data keys and
 * reloads, and onPause unsubscribes, so updates arrive only while the fragment is resumed. Each
 * update is posted to the UI thread and reloads the list, which copies the manager's entries into
 * items, the adapter's only source. Column count and choice mode are read once in onCreateView, so
 * layoutMode and selectable must be set before the view is created.
 */
package app.brokerlist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.SessionState;
import app.config.loader.BrokerListManager;
import app.field.DataKey;
import app.format.StockHelper;
import app.model2.Shortcut;
import app.ui.ThemeKey;

/**
 * The brokers of {@link BrokerListManager} in one or two columns. A tap tells the listener which
 * broker was picked; a long press asks it for the row menu. When selectable, the current broker
 * stays marked.
 */
public class BrokerListFragment extends BaseFragment implements ItemCallback,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public BrokerSelectionListener listener;
    public boolean selectable = false;
    public LayoutMode layoutMode = LayoutMode.Single;
    public final BrokerListManager brokerList = BrokerListManager.getInstance();
    public final SessionState sessionState = SessionState.getInstance();
    /**
     * Snapshot that the adapter reads; only reload refills it, and reload runs on the UI thread.
     */
    public final ArrayList<Shortcut> items = new ArrayList<>();
    public GridView gridView;
    public final BrokerAdapter adapter = new BrokerAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        // Double gives two columns; any other mode, Single included, gives one.
        gridView.setNumColumns(layoutMode == LayoutMode.Double ? 2 : 1);
        gridView.setChoiceMode(selectable ? GridView.CHOICE_MODE_SINGLE : GridView.CHOICE_MODE_NONE);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        brokerList.subscribe(this, DataKey.BrokerList);
        sessionState.subscribe(this, DataKey.CurrBrokerID);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        brokerList.unsubscribe(this, DataKey.BrokerList);
        sessionState.unsubscribe(this, DataKey.CurrBrokerID);
    }

    /**
     * Both subscribed keys lead here and both cause a full reload. Without an activity there is no
     * UI thread to post to, so the update is dropped.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry sr, DataKey dk) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    /**
     * Copies the manager's entries and marks the current broker when the list is selectable.
     */
    public final void reload() {
        items.clear();
        // Holds the lock on the entries list while copying, so code that synchronizes on the same
        // list cannot change it mid-loop. Each entry is cast to Shortcut, and any other type
        // throws ClassCastException.
        synchronized (brokerList.entries) {
            for (Object entry : brokerList.entries) {
                items.add((Shortcut) entry);
            }
        }
        adapter.notifyDataSetChanged();
        if (gridView != null && selectable) {
            // Finds the current broker by building a Shortcut from the session's broker id and
            // relying on Shortcut's equality. If there is no match, the old mark is cleared rather
            // than left on a stale row.
            int index = items.indexOf(new Shortcut(sessionState.brokerId));
            if (index >= 0) {
                gridView.setItemChecked(index, true);
            } else {
                gridView.clearChoices();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check skips a tap whose position is past the current snapshot.
        if (listener != null && position < items.size()) {
            listener.onRowSelected(view, items.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press. Without a listener the grid gets false and
        // handles the press itself.
        if (listener != null) {
            listener.onRowMenuOpened(view);
            return true;
        }
        return false;
    }

    public class BrokerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a row slot, not a broker, across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; otherwise a new row is built. Styling is applied on
            // every call so new and recycled rows look the same.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = StockHelper.dpToPx(12);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setText(items.get(position).key);
            row.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
            return row;
        }
    }
}
