/*
 * Mirrors system network changes into the owning application's shared AppSettings, updating
 * networkOnline and networkType and notifying subscribers under IsNetworkOnline and
 * CurrNetworkType. onAvailable notifies only on an actual change, while onLost clears the type and
 * notifies it every time.
 */
package app.ui;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.config.AppSettings;
import app.field.DataKey;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final BaseApplication owner;

    public NetworkStateCallback(BaseApplication owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);

        AppSettings appState = this.owner.appState;

        if (true != appState.networkOnline) {
            appState.networkOnline = true;
            appState.notifySubscribers(DataKey.IsNetworkOnline);
        }

        NetworkCapabilities capabilities = this.owner.connectivityManager.getNetworkCapabilities(network);

        // Wi-Fi wins when a network reports both transports, a cellular-only network gives
        // "CELLULAR", and null capabilities give "Unknown".
        boolean wiFi = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean mobile = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);

        String networkName = wiFi ? "WIFI" : mobile ? "CELLULAR" : "Unknown";

        if (appState.networkType == null || !appState.networkType.equals(networkName)) {
            appState.networkType = networkName;
            appState.notifySubscribers(DataKey.CurrNetworkType);
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);

        AppSettings appState = this.owner.appState;

        if (appState.networkOnline) {
            appState.networkOnline = false;
            appState.notifySubscribers(DataKey.IsNetworkOnline);
        }

        String oldType = appState.networkType;

        // The type is cleared and announced on every loss, even when it was already null, so
        // subscribers can receive repeated null notifications.
        appState.networkType = null;
        appState.notifySubscribers(DataKey.CurrNetworkType);
    }
}
