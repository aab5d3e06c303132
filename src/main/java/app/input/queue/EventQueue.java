/*
 * Holds an event supplier, a dedicated lock object, a LinkedList-backed queue and a pending
 * counter, with no behaviour of its own.
 */
package app.input.queue;

import core.functional.Supplier;

import java.util.LinkedList;
import java.util.Queue;

public final class EventQueue {
    public final Supplier source;
    public final Object lock;
    public final Queue queue;
    public int pendingCount;

    public EventQueue(Supplier source) {
        this.lock = new Object();
        this.source = source;
        this.queue = new LinkedList<>();
    }
}
