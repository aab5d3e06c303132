/*
 * Per-thread StringBuilder that FileAppender reuses for file names and rollover names.
 */
package app.logging;

public final class ThreadLocalStringBuilder extends ThreadLocal {

    @Override
    public Object initialValue() {
        return new StringBuilder();
    }
}
