package app.dropdown.select;

/**
 * List mode for a SelectView.
 *
 * @see SelectLayout
 */
public enum SelectMode {
	/**
	 * None is the starting mode of a SelectLayout, so the first setMode call with Single or Double
	 * always rebuilds the views.
	 */
	None,
	Single,
	Double
}
