/*
 * Stand-in for the launch callback type of androidx.biometric 1.0.x (not served by the registry); the
 * callback itself is handed in by the caller.
 */
package b.e;

public abstract class q implements Runnable {
}
