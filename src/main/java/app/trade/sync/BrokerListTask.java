/*
 * Starts a broker-list download through the session's feed loader and, if the download starts,
 * sets the broker-list connection state to Connecting. The run method builds the request URL from
 * the configured host and application name. If the loader is idle, it receives that URL together
 * with the cached list date, login ID and token, and its downloader is called with mode 1. If no
 * download starts, the loader's loading flag is cleared and its listener, cast to NetworkManager,
 * is sent a failure result with a null list and a null date.
 */
package app.trade.sync;

import app.broker.FeedListener;
import app.broker.FeedLoader;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.loader.UrlBuilder;
import app.net.Downloader;
import app.field.BuildEnv;
import app.field.ConnectionState;
import app.field.DataKey;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BrokerListTask implements Runnable {
    public final NetworkManager session;
    public final String loginId;
    public final String token;

    public BrokerListTask(NetworkManager session, String loginId, String token) {
        this.session = session;
        this.loginId = loginId;
        this.token = token;
    }

    @Override
    public void run() {
        NetworkManager monitor = this.session;
        FeedLoader task = monitor.dataFeed;
        // The result flag tracks whether a download was started. Without a feed loader nothing is
        // requested, and the state below is left alone.
        boolean result = task != null;
        String url;
        Date cacheDate;
        String loginId;
        String token;
        if (result) {
            UrlBuilder urls = monitor.urls;
            Objects.requireNonNull(urls);
            StringBuilder builder = new StringBuilder();
            AppSettings settings = UrlBuilder.profileSettings;
            String host;
            // Non-production builds use the test host when one is configured
            if (settings.mode != BuildEnv.Prod && !StringUtils.isEmpty(urls.testHost)) {
                host = urls.testHost;
            } else {
                host = urls.prodHost;
            }

            String appName = settings.appName;
            // Two application names are swapped for different path segments. Any other name is
            // used as it is, so its case is kept in the URL.
            if (appName.equalsIgnoreCase("NORTHWIND")) {
                appName = "NorthwindDesk";
            } else if (appName.equalsIgnoreCase("SOUTHWIND")) {
                appName = "SouthwindView";
            }

            if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(appName)) {
                if (!host.toLowerCase().startsWith("http")) {
                    builder.append(String.format(Locale.US, "%s://", "http"));
                }
                builder.append(String.format(Locale.US, "%s/%s/%s", host, appName, "GetBrokerList.aspx"));
            }

            url = builder.toString();
            cacheDate = this.session.brokerList.lastUpdate;
            loginId = this.loginId;
            token = this.token;
            // Only an idle loader takes the new parameters. A loader that is already loading keeps
            // its old ones, and the task counts as not started.
            boolean taskReady = !task.loading;
            result &= taskReady;
            if (taskReady) {
                task.baseUrl = url;
                task.cachedDate = cacheDate;
                task.cacheFilePath = loginId;
                task.tempPath = token;
            }

            if (!task.loading) {
                task.loading = true;
                Downloader loader = task.downloader;
                boolean jobStarted = false;
                if (loader != null) {
                    // The returned key is stored on the loader. Long.MIN_VALUE means the
                    // downloader did not start a job.
                    task.cachedKey = loader.download(task.baseUrl, "?mode=1");
                    jobStarted = task.cachedKey != Long.MIN_VALUE;
                }

                // Clearing the loading flag lets a later task start a new download. Without this,
                // the loader would stay busy and refuse every later request.
                if (!jobStarted) {
                    task.loading = false;
                    result = false;
                    FeedListener network = task.listener;
                    if (network != null) {
                        ((NetworkManager) network).onBrokerListResult((ArrayList) null, (Date) null, false);
                    }
                }
            } else {
                result = false;
            }
        }

        if (result) {
            monitor = this.session;
            SessionState state = monitor.connStatus;
            ConnectionState value = ConnectionState.Connecting;
            // Subscribers are notified only when the state actually changes, so several successful
            // starts in a row send one notification.
            if (state.connStateR != value) {
                state.connStateR = value;
                state.notifySubscribers(DataKey.CfgBrokerlistStatus);
            }
        }

    }
}
