package app.trade.ticket;

import app.field.DataKey;

/**
 * One label/value row of the confirmation table, tagged with its data key and section.
 */
public final class OrderRow {

	/**
	 * The defaults give an empty label, no key and no section.
	 */
	public String label = "";
	public DataKey type = DataKey.None;
	public OrderSection section = null;

	/**
	 * Initializes a new, empty instance of the <c>OrderRow</c> class.
	 */
	public OrderRow() {
	}

	/**
	 * Initializes a new instance of the <c>OrderRow</c> class.
	 * 
	 * @param label displayed row label
	 * @param type data key shown in the row
	 * @param section section the row belongs to
	 */
	public OrderRow(String label, DataKey type, OrderSection section) {
		this.label = label;
		this.type = type;
		this.section = section;
	}
}
