package app.view.events;

import app.axes.DefaultAxisCollection;
import app.chart.series2.RenderableSeries;
import app.dimension.ReadWriteLocker;

import java.util.ArrayList;

/**
 * <h3>ActiveBatch</h3>
 * <p>
 *     Collects {@link ReadWriteLocker} instances belonging to <em>highlighted</em> series in the
 *     supplied list and acquires a read‑lock on each of them.  The batch is exposed as
 *     {@link AutoCloseable} so that callers can use try‑with‑resources:
 * </p>
 * <pre>{@code
 * try (ActiveBatch b = new ActiveBatch(seriesList)) {
 *     // – critical section – locks are held here
 * }
 * }</pre>
 */
public class ActiveBatch implements AutoCloseable {

    public final ArrayList handles;

    /**
     * <p>
     *     Creates a batch that includes the {@link ReadWriteLocker}s of all series in
     *     {@code series} that are currently {@link RenderableSeries#isHighlighted()}.
     * </p>
     *
     * @param series a list of {@link RenderableSeries} – it must not be {@code null}
     */
    public ActiveBatch(DefaultAxisCollection series) {
        // A null collection throws NullPointerException here.
        int size = series.size();
        handles = new ArrayList(size);

        for (int i = 0; i < size; i++) {
            RenderableSeries r = (RenderableSeries) series.get(i);
            // Only highlighted series are locked, so the batch can be empty and close does
            // nothing.
            if (r != null && r.isHighlighted()) {
                ReadWriteLocker l = r.getLocalTransform();
                // Recorded before locking, so a failing lockRead leaves an entry that close would
                // still unlock.
                handles.add(l);
                l.lockRead();
            }
        }
    }

    /**
     * <p>
     *     Releases all previously acquired read‑locks.  After this method returns the internal
     *     {@code handles} list is emptied, so a second call (e.g. from a finally block) will
     *     gracefully be a no‑op.
     * </p>
     */
    @Override
    public void close(){
        int n = handles.size();
        for (int i = 0; i < n; i++) {
            ((ReadWriteLocker) handles.get(i)).unlockRead();
        }
        // Emptying the list makes a second close skip every unlock.
        handles.clear();
    }
}
