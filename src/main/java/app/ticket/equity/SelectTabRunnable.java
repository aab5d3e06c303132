/*
 * Turns the number pad off, then selects in selectView the index of stockCode within
 * orderTypeCodes; indexOf gives -1 when the code is absent.
 */
package app.ticket.equity;

public class SelectTabRunnable implements Runnable {

	public final EquityOrderFragment owner;

	public SelectTabRunnable(EquityOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int position = owner.orderTypeCodes.indexOf(owner.stockCode);
		owner.setNumPadActive(false);
		owner.selectView.setSelected(position);
	}
}
