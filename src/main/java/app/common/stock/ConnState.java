/*
 * Connection states held in QuoteClient's state field and checked by logout.
 */
package app.common.stock;

// connection state
public enum ConnState
{
	Init, Connected,
	Connecting,
	ConnectingWaitSeckey,
}
