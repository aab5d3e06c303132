/*
 * Declaration order sets the ordinals that Appender.format2 turns into letters.
 */
package app.logging;

public enum LogLevel {

    Error,
    Warning,
    Info,
    Debug,
    Verbose,
    Lifecycle;

    LogLevel() {
    }

}
