/*
 * Holds a LoginFragment target next to a setMessage method taking a code and text.
 */
package app.ui.bottombar;

public class MessageHolder
{
	public LoginFragment target;

	public void setMessage(int what, CharSequence obj)
	{
		throw null;
	}
}
