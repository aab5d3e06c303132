package app.logging;

/**
 * Logger passes One entries to FileAppender instances only and Zero entries to every appender.
 */
public enum LogScope {
    Zero,
    One;

    LogScope() {}
}
