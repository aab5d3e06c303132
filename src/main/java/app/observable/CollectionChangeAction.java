package app.observable;

/**
 * Kind of change carried in CollectionChangedEventArgs.action; a cleared args object holds null
 * instead of any of these.
 */
public enum CollectionChangeAction {
    /**
     * Add/Insert operation occurred
     */
    Add,

    /**
     * Item(s) were removed from the collection
     */
    Remove,

    /**
     * Value update of an item in the collection
     */
    Replace,

    /**
     * Collection was cleared
     */
    Reset
}
