/*
 * Keeps a list whose elements are projectionFunc applied to each element of a source
 * ObservableCollection, in the same order. setSource loads the mapped snapshot and registers this
 * object as an observer. onCollectionChanged then replays each source change through the inherited
 * ObservableCollection methods, so observers of this projection receive matching Add, Remove,
 * Replace and Reset notifications. The add, remove, set, clear and bulk mutators overridden here
 * throw UnsupportedOperationException.
 */
package app.observable;

import app.compat.StringUtils;
import core.functional.Function;

import java.util.Collection;
import java.util.List;

/**
 * Read-only list that mirrors a source collection through a projection function
 */
public final class ReadOnlyProjection<T> extends ObservableCollection<T> implements CollectionChangedListener {
    public ObservableCollection source;
    public final Function projectionFunc;

    public ReadOnlyProjection(Function projectionFunc) {
        super();
        StringUtils.requireNonNull(projectionFunc, "projectionFunc");
        this.projectionFunc = projectionFunc;
    }

    /**
     * Switching sources detaches from the old one and clears this list, which notifies Reset. The
     * new source's items are then mapped and added as one Add at index 0, when there are any,
     * before subscribing. Passing the current source returns early, and passing null leaves the
     * list empty.
     */
    public final void setSource(final ObservableCollection source) {
        if(this.source == source) {
            return;
        }

        if(this.source != null) {
            this.source.removeObserver(this);
            super.clear();
        }

        this.source = source;

        if(source != null) {
            List objs = StringUtils.map(source, projectionFunc);
            super.addAll(objs);
            this.source.addObserver(this);
        }
    }

    @Override
    public void add(int i, T t) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(int i, Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public void removeRange(int i, int i1) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean add(T t) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public T set(int i, T t) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public T remove(int i) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    /**
     * Each case calls the ObservableCollection version through super, which bypasses this class's
     * throwing overrides and still notifies this projection's own observers. The source clears
     * args after delivery, so items are mapped right away.
     */
    @Override
    public void onCollectionChanged(ObservableCollection source, CollectionChangedEventArgs args) {
        switch (args.action) {
            case Add:
                List mapped = StringUtils.map(args.newItems, projectionFunc);
                super.addAll(args.newIndex, mapped);
                break;
            case Remove:
                int oldIndex = args.oldIndex;
                // The source reports a removal as a start index plus the removed items. For
                // example, removing source items 2 to 4 arrives as oldIndex 2 with three items and
                // becomes removeRange(2, 5) here.
                super.removeRange(oldIndex, oldIndex + args.oldItems.size());
                break;
            case Replace:
                // The source's set reports exactly one new item, so only newItems.get(0) is
                // projected.
                super.set(args.oldIndex, (T) projectionFunc.apply(args.newItems.get(0)));
                break;
            case Reset:
                super.clear();
                break;
        }
    }
}
