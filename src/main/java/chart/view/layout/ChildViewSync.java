/*
 * Mirrors an observable collection of views into a ViewGroup. For each change event it posts,
 * through UiThread.runOnUiThread, one remove task per old item and then one add task per new item.
 * Both item lists must be non-null, and every item must be a View.
 */
package chart.view.layout;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;
import app.util.UiThread;

public final class ChildViewSync implements CollectionChangedListener {
    public final ViewGroup container;

    @Override
    public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs args) {
        List oldItems = args.oldItems;

        for(int i = 0; i < oldItems.size(); ++i) {
            View oldItem = (View)oldItems.get(i);
            RemoveViewTask removeTask = new RemoveViewTask(this, oldItem);
            UiThread.runOnUiThread(removeTask);
        }

        List newItems = args.newItems;

        // Additions are posted after all removals, so a view listed in both lists is removed first
        // and then added.
        for(int i = 0; i < newItems.size(); ++i) {
            View newItem = (View)newItems.get(i);
            AddViewTask addTask = new AddViewTask(this, newItem);
            UiThread.runOnUiThread(addTask);
        }

    }

    public ChildViewSync(ViewGroup container) {
        this.container = container;
    }
}
