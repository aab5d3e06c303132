/*
 * Pooled label record holding text, measured size and layout params. obtain takes a record from
 * the shared POOL queue, or makes one through the pool's factory, and fills it in. recycleAll
 * clears records and puts them back. Queue access is guarded by the pool's lock.
 */
package chart.axis2;

import app.input.queue.EventQueue;
import core.functional.Supplier;
import core.observable.Clearable;

import java.util.List;

public final class TextEntry implements Clearable {
    public static final EventQueue POOL = new EventQueue(new TextEntryFactory());

    public CharSequence text;
    public float width;
    public float height;

    public LabelLayoutParams style;

    public TextEntry() { }

    @Override
    public void clear() {
        // Nulling text and style stops pooled records from keeping label text or params alive.
        this.text = null;
        this.height = 0;
        this.width = 0;
        this.style = null;
    }

    public static TextEntry obtain(
            CharSequence text, float width, float height, LabelLayoutParams style) {
        EventQueue pool = POOL;
        Supplier factory = pool.source;
        // Reuse a pooled entry or create a new one
        Object pooled;
        synchronized (pool.lock) {
            if (pool.queue.size() > 0) {
                pooled = pool.queue.remove();
            } else {
                // pendingCount is raised each time a fresh record has to be created because the
                // queue is empty.
                pool.pendingCount++;
                pooled = factory.get();
            }
        }
        // Fields are set outside the lock; the record is now owned only by this caller.
        TextEntry e = (TextEntry) pooled;
        e.text = text;
        e.width = width;
        e.height = height;
        e.style = style;
        return e;
    }

    public static void recycleAll(List<TextEntry> entries) {
        for (int i = 0, count = entries.size(); i < count; i++) {
            TextEntry entry = entries.get(i);
            EventQueue pool = POOL;
            // The record is cleared before it is queued, so another thread can never obtain a
            // half-cleared record.
            entry.clear();
            synchronized (pool.lock) {
                pool.queue.add(entry);
            }
        }
        // The caller's list is emptied so that it holds no references to records now back in the
        // pool.
        entries.clear();
    }
}
