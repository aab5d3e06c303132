/*
 * Passes the status, view, side and dark-style flag unchanged to the inherited
 * ColorHelper.applyOrderStatusColor.
 */
package app.order.util;

import android.widget.TextView;

import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.format.ColorHelper;

/**
 * ColorHelper under the name the order screens call.
 */
public class TextColorUtil extends ColorHelper {

    public static void applyStatusColor(OrderStatusCode status, TextView view, OrderSide side, boolean darkStyle) {
        applyOrderStatusColor(status, view, side, darkStyle);
    }
}
