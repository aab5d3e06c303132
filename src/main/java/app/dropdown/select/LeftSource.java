package app.dropdown.select;

/**
 * SelectSource for the left side of a SelectView.
 *
 * @see SelectSource
 * @see SelectLayout
 */
public class LeftSource implements SelectSource {

	public final SelectLayout owner;

	public LeftSource(SelectLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public String getItemText(int position) {
		// Each call is passed straight to the owning SelectLayout, which holds the left list's
		// data.
		return owner.getLeftItemText(position);
	}

	@Override
	public boolean isItemEnabled(int position) {
		return owner.isLeftItemEnabled(position);
	}

	@Override
	public int getCount() {
		return owner.getLeftSize();
	}

}
