/*
 * Enumerates four fee cases: None, Free, Charge and Exceed.
 */
package app.data.context;

public enum FeeType 
{
	None, Free, Charge, Exceed;
}
