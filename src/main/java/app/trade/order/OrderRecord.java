/*
 * Pairs an order id with a code and a message type. Equality and hashing depend on orderId alone.
 */
package app.trade.order;

import app.compat.StringUtils;
import app.trade.enums.MessageType;

public class OrderRecord {
	public int orderId = Integer.MIN_VALUE;
	public int code = Integer.MIN_VALUE;
	public MessageType type = MessageType.None;
	
	public OrderRecord() {
		// Both constructors call this before setting any field.
		StringUtils.ensureInitialized();
	}
	
	public OrderRecord(int orderId, int code, MessageType type) {
		StringUtils.ensureInitialized();
		this.orderId = orderId;
		this.code = code;
		this.type = type;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof OrderRecord) {
			final OrderRecord or = (OrderRecord)object;
			// The code and type fields are ignored. An unset id (Integer.MIN_VALUE) never matches,
			// so such a record does not equal even itself.
			return ((orderId != Integer.MIN_VALUE) && (or.orderId == orderId));
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Records that are equal by id share this hash.
		return orderId;
	}
}
