package app.observable;

/**
 * Listens for data changed events in a ObservableCollection
 */
public interface CollectionChangedListener {
    /**
     * Fired when the contents of the collection are changed in some way.
     *
     * @param source the observable collection that was changed
     * @param args   the details of the underlying change
     */
    void onCollectionChanged(ObservableCollection source, CollectionChangedEventArgs args);
}
