package app.market.watchlist;

// listener of the group selector
public interface QuoteCallback {
}
