package app.view.events;

import app.axes.AxisCollection;
import app.dimension.ReadWriteLocker;
import chart.axis2.Axis;

import java.util.ArrayList;

/**
 * <h3>CloseableBatch</h3>
 * <p>
 *     Groups read‑locks for X and Y axes: locks are acquired on construction and released in {@link #close()}.
 * </p>
 */
public class CloseableBatch implements AutoCloseable {
    public final ArrayList handles;

    /**
     * <p>
     *     Acquire read‑locks for every non‑null axis present in {@code xAxes} or {@code yAxes}.
     * </p>
     *
     * @param xAxes  collection of X axes participating in the batch
     * @param yAxes  collection of Y axes participating in the batch
     * @param filter not used
     */
    public CloseableBatch(AxisCollection xAxes, AxisCollection yAxes, NotDisposedFilter filter) {
        int xCount = xAxes.size();
        int yCount = yAxes.size();
        // Sized for the worst case where every axis is non-null.
        handles = new ArrayList(xCount + yCount);

        // ---- X axes -------------------------------------------------------
        for (int i = 0; i < xCount; i++) {
            Axis a = (Axis)xAxes.get(i);

            // Null axes are skipped and take no lock.
            if (a != null) {
                ReadWriteLocker l = a.getRenderOptions();
                // Added before locking; if lockRead throws, close would still unlock this handle
                // even though it was never locked.
                handles.add(l);
                // X axes are locked first, then Y; keep that order the same everywhere to avoid
                // deadlock.
                l.lockRead();
            }
        }

        // ---- Y axes -------------------------------------------------------
        for (int i = 0; i < yCount; i++) {
            Axis a = (Axis)yAxes.get(i);
            if (a != null) {
                ReadWriteLocker l = a.getRenderOptions();
                handles.add(l);
                l.lockRead();
            }
        }
    }

    /**
     * <p>
     *     Release every lock that was acquired in the constructor.  Calling it more than once
     *     simply results in a no‑op after the first call.
     * </p>
     */
    @Override
    public void close() {
        // Unlocks in the order they were acquired, not in reverse.
        int n = handles.size();
        for (int i = 0; i < n; i++) {
            ((ReadWriteLocker)handles.get(i)).unlockRead();
        }
        // Clear the list so that a second explicit close() does nothing.
        handles.clear();
    }
}
