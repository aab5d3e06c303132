/*
 * Connection states: ResponseWorker moves the stream from Send to Connected, and StreamWatchdog
 * stops on Quit.
 */
package app.g2ff.core;

public enum ConnState {
    None, Send, Connected, Quit
}
