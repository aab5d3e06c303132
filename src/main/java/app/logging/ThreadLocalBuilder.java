/*
 * Per-thread StringBuilder that Appender.format2 clears and reuses for every entry.
 */
package app.logging;

public final class ThreadLocalBuilder extends ThreadLocal {

    @Override
    public Object initialValue() {
        return new StringBuilder();
    }
}
