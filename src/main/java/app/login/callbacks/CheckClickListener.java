package app.login.callbacks;

import android.view.View;

import app.field.DataKey;
import app.table.list.TableBaseAdapter;

/**
 * Fires the selection callback when a quote row is checked.
 */
public class CheckClickListener implements View.OnClickListener {

	/**
	 * Parent detail view hosting the checkbox widget.
	 */
    public final QuoteDetailView owner;

	/**
	 * Row position within the table adapter.
	 */
	public final int position;

	/**
	 * Creates a checkbox listener bound to the supplied detail view.
	 *
	 * @param owner detail view displaying the quote row
	 * @param position position of the item within the adapter
	 */
	public CheckClickListener(QuoteDetailView owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Notifies the adapter that the checkbox was toggled.
	 *
	 * @param v button that raised the event
	 */
	@Override
	public void onClick(View v) {
		// Without a listener the tap is ignored; the listener is cast to TableBaseAdapter, so any
		// other type fails.
		if(owner.listener != null){
			((TableBaseAdapter) owner.listener).notifyItemEvent(
                v, owner.groupIndex, owner.rowIndex, DataKey.BtnCheck, this.position);
		}
	}
}
