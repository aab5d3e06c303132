/*
 * Empty class; SeparatorHolder takes it as a constructor argument.
 */
package app.trade.history;

public class PlaceholderBase {

	public PlaceholderBase() {
		super();
	}

}
