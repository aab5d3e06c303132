package app.view.events;

import chart.axis2.PlotElement;
import core.functional.Size;
import core.observable.AbstractDisposable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * <p>
 * Holds a set of plot element observers and header/footer line lists.
 * <br/>
 * On dispose, every observer is invalidated.
 * </p>
 *
 */
public final class EventRegistry extends AbstractDisposable {
    public Size mode = Size.ZERO;
    public final Set observers = new CopyOnWriteArraySet<>();
    public final List headerLines = new CopyOnWriteArrayList<>();
    public final List footerLines = new CopyOnWriteArrayList<>();
    public final StringBuilder buffer = new StringBuilder();
    /**
     * Every observer is invalidated before the line lists are joined.
     */
    @Override
    public void dispose() {
        // The copy-on-write set lets observers be added or removed during this loop without a
        // ConcurrentModificationException.
        for (PlotElement observer : (Set<PlotElement>) observers) {
            observer.invalidatePlot();
        }
        joinLines(headerLines);
        joinLines(footerLines);
    }

    /**
     * Reuses the shared buffer, so concurrent calls would overwrite each other; an empty list
     * gives an empty string.
     */
    public final String joinLines(List lines) {
        StringBuilder sb = buffer;
        sb.setLength(0);
        int size = lines.size();
        for (int i = 0; i < size; i++){
            // Each line, the last included, ends with a newline: ["a","b"] gives "a\nb\n".
            sb.append((String)lines.get(i)).append("\n");
        }
        return sb.toString();
    }
    /**
     * Register a new observer; {@code null} is ignored.
     */
    public void addObserver(PlotElement observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }
}
