/*
 * Counts open leases per ModifierGroup in a static map guarded by LOCK. Creating a lease
 * increments its surface's count, and dispose resets the surface and decrements it. runWithSurface
 * wraps one action in a lease through try-with-resources, and isInUse reports whether a surface
 * has open leases.
 */
package core.observable;

import android.util.Log;

import app.chart2.ChartSurface;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

// Reference-counted lease on a surface; the last dispose hands the lease back to the surface.
public final class SurfaceLease extends AbstractDisposable implements Subscription {

    public final static Object LOCK = new Object();
    /**
     * Keyed by the surface's own equals and hashCode, and read or written only while holding LOCK.
     */
    public final static Map<ModifierGroup, Integer> USAGE_COUNTS = new HashMap<>();
    
    public final ModifierGroup surface;
    public boolean registered = true;

    public static void runWithSurface(ModifierGroup surface, Runnable action) {
        // A surface that is not a ChartSurface throws ClassCastException, which is logged along
        // with any exception from the action.
        try (SurfaceLease lease = new SurfaceLease(Objects.requireNonNull((ChartSurface) surface))) {
            action.run();
        } catch (Exception e) {
            Log.e("Exception", null, e);
        }
    }

    public SurfaceLease(ModifierGroup surface) {
        this.surface = surface;
        this.registered = true;

        synchronized (LOCK) {
            if (!USAGE_COUNTS.containsKey(this.surface))
                USAGE_COUNTS.put(this.surface, 0);

            // Example: the first lease on a surface stores 0 and then 1; a second lease on the
            // same surface raises it to 2.
            USAGE_COUNTS.put(this.surface, USAGE_COUNTS.get(this.surface) + 1);
        }
    }

    @Override
    public void dispose() {
        synchronized (LOCK) {
            // reset runs on every dispose, not only the one that drops the count to zero, and it
            // runs while the lock is held.
            this.surface.reset();

            int usageCount = USAGE_COUNTS.get(this.surface) - 1;

            USAGE_COUNTS.put(this.surface, usageCount);

            // At zero the entry is removed, so the map only keeps surfaces with open leases, and
            // addModifier runs only when registered is still set.
            if (usageCount == 0) {
                USAGE_COUNTS.remove(this.surface);

                if (this.registered) {
                    this.surface.addModifier(this);
                }
            }
        }
    }

    public static boolean isInUse(ModifierGroup surface) {
        synchronized (LOCK) {
            Integer count = USAGE_COUNTS.get(surface);

            // A missing entry and a zero count both report that no lease is open.
            return count != null && count != 0;
        }
    }
}
