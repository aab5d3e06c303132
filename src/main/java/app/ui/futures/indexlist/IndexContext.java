package app.ui.futures.indexlist;

/** Marker type taken by the {@link HeaderHolder} constructor. */
public class IndexContext {
}
