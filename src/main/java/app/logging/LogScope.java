package app.logging;

/**
 * Logger passes One entries to FileAppender instances and drops Zero entries.
 */
public enum LogScope {
    Zero,
    One;

    LogScope() {}
}
