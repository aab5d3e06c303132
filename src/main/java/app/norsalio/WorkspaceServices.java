package app.norsalio;

import app.config.loader.BrokerListManager;
import app.config.loader.UrlBuilder;
import app.trade.sync.NetworkManager;

/**
 * The services that the workspace pages send through. network is the application's
 * NetworkManager, set once the application has made it.
 */
public class WorkspaceServices {
    public final BrokerListManager brokerList = BrokerListManager.getInstance();
    public final UrlBuilder urlBuilder = UrlBuilder.getInstance();
    public NetworkManager network;

    /** Starts the services: the download of the server configuration that the splash waits for. */
    public void start() {
        if (network != null)
            network.requestConfigs(false);
    }
}
