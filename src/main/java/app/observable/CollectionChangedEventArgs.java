/*
 * Mutable description of one change to an ObservableCollection: the action, the removed and added
 * items, and where they sat. ObservableCollection fills a fresh instance per mutation, passes it
 * to each observer synchronously, then clears it in a finally block, so a listener must read it
 * during the callback and not keep it.
 */
package app.observable;

import app.render.util.ChartHelpers;
import core.observable.Clearable;

import java.util.ArrayList;
import java.util.List;

public final class CollectionChangedEventArgs implements Clearable {
    public CollectionChangeAction action;
    public final List oldItems = new ArrayList();
    public final List newItems = new ArrayList();

    /**
     * An index of -1 means unused: Remove and Replace set only oldIndex, Add sets only newIndex,
     * and Reset sets neither.
     */
    public int oldIndex = -1;
    public int newIndex = -1;

    @Override
    public void clear() {
        oldItems.clear();
        newItems.clear();
        this.action = null;
        this.newIndex = -1;
        this.oldIndex = -1;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so equality also needs the same action, both indexes
        // and element-wise equal item lists.
        if (o == null || CollectionChangedEventArgs.class != o.getClass()) {
            return false;
        }

        CollectionChangedEventArgs that = (CollectionChangedEventArgs) o;
        return oldIndex == that.oldIndex
                && newIndex == that.newIndex
                && oldItems.equals(that.oldItems)
                && newItems.equals(that.newItems)
                && action == that.action;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal args always get equal hash
        // codes.
        int result = oldItems.hashCode();
        result = 31 * result + newItems.hashCode();
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + oldIndex;
        result = 31 * result + newIndex;
        return result;
    }

    @Override
    public String toString() {
        return ChartHelpers.startBuilder("CollectionChangedEventArgs{oldItems=")
                .append(oldItems)
                .append(", newItems=")
                .append(newItems)
                .append(", action=")
                .append(action)
                .append(", oldIndex=")
                .append(oldIndex)
                .append(", newIndex=")
                .append(newIndex)
                .append('}').toString();
    }
}
