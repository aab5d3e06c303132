/*
 * Stand-in for the bridge singleton of androidx.biometric 1.0.x (not served by the registry) that carries
 * the device credential state between the prompt and DeviceCredentialHandlerActivity; only the members
 * that app.compat.StringUtils uses are here.
 */
package b.e;

public class p {
    public static p j;

    /** Whether a confirmation screen was started. */
    public boolean g;

    /** Which kind of confirmation is under way. */
    public int i;

    public static p a() {
        if (j == null) {
            j = new p();
        }
        return j;
    }
}
