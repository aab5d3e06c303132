package app.dropdown.select;

/**
 * A SelectSource defines the text source for a SelectView.
 *
 * @see SelectLayout
 */
public interface SelectSource {

	/** @return text to display for the n-th item in the source */
	String getItemText(int position);

	/** @return true if the item at the corresponding position should be enabled in the view */
	boolean isItemEnabled(int position);

	/** @return number of items in the source */
	int getCount();

}
