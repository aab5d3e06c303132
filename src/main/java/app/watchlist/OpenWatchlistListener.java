/*
 * On a tap, asks the host fragment to open the equity watchlist page, passing no extra data.
 */
package app.watchlist;

import android.view.View;

import app.field.PageId;

public class OpenWatchlistListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		host.sendPageRequest(PageId.EquityWatchlist, null);
	}

	public final WatchlistFragment host;

	public OpenWatchlistListener(WatchlistFragment host) {
		this.host = host;
	};
}
