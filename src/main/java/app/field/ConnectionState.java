/*
 * Lists nine connection state constants, with None first at ordinal 0.
 */
package app.field;

public enum ConnectionState {
	None, 
	End, 
	Full, 
	Send, 
	Connected, 
	Connecting, 
	Disconnected, 
	WaitOTP, 
	ForceChgPW
}
