/*
 * Data holder for one bound field of the confirm table: the shown value, the field key it formats
 * and the order type. The no-arg constructor leaves "", None and null.
 */
package app.order.confirm;

import app.field.DataKey;

/**
     * 价格代码确认表格单字段绑定的数据结构。
     */
    public final class TicketLine {
        public String value = "";
        public DataKey format = DataKey.None;
        public OrderType orderType = null;

        public TicketLine() {}

        public TicketLine(String value, DataKey format, OrderType orderType) {
            this.value = value;
            this.format = format;
            this.orderType = orderType;
        }
    }
