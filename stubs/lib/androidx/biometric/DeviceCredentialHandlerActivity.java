/*
 * Stand-in for the activity of androidx.biometric 1.0.x that hosts the device credential screen. That
 * version is not served by the registry (the build takes biometric 1.1.0, which dropped the class); only
 * the members that app.compat.StringUtils calls are here.
 */
package androidx.biometric;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public class DeviceCredentialHandlerActivity extends FragmentActivity {
    /** Ends the credential check with the given result code. */
    public void E(int resultCode) {
        setResult(resultCode == 0 ? Activity.RESULT_CANCELED : resultCode);
        finish();
    }
}
