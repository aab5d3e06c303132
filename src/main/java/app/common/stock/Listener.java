package app.common.stock;

/**
 * Receives a QuoteClient's login results and data; the client hands them to its NetworkManager.
 */
public interface Listener
{
}
