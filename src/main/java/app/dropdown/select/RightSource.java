package app.dropdown.select;

/**
 * SelectSource for the right side of a SelectView.
 *
 * @see SelectSource
 * @see SelectLayout
 */
public class RightSource implements SelectSource {

	public final SelectLayout owner;

	public RightSource(SelectLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public String getItemText(int position) {
		// Each call is passed straight to the owning SelectLayout, which holds the right list's
		// data.
		return owner.getRightItemText(position);
	}

	@Override
	public boolean isItemEnabled(int position) {
		return owner.isRightItemEnabled(position);
	}

	@Override
	public int getCount() {
		return owner.getRightSize();
	}

}
