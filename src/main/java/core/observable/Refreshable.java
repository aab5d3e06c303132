package core.observable;

/**
 * Something that can be asked to refresh itself.
 */
public interface Refreshable {
    void refresh();
}
