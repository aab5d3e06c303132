/*
 * Static builders turn account, order and product arguments into JSON payloads and wrap them in a
 * Message of the matching MessageType. Every Message builder returns null instead of a message
 * when a required input is empty. Account strings first pass through normalizeAccount, which
 * strips the "(F)" marker from futures accounts. The static tPlusEnabled flag is read by
 * amendOrder and newOrder to decide whether they add tplusFlag. Two further helpers map a
 * TransferType to a text label and a numeric code.
 */
package app.format;

import app.field.OrderSide;
import app.field.TransferType;
import app.trade.enums.Message;
import app.trade.enums.MessageType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.compat.StringUtils;

/**
 * Builds the request messages for prices, tickers and orders.
 */
public class TradeRequests {

    /**
     * While false, the tplus argument of amendOrder and newOrder is ignored and no tplusFlag key
     * is sent.
     */
    public static boolean tPlusEnabled = false;

    public static Message subscribePrices(ArrayList<String> ric, boolean fullOnly) {
        if (ric.size() == 0)
            return null;

        JSONArray productList = new JSONArray();

        // Each id becomes its own object; for ids "A" and "B", productList is
        // [{"productID":"A"},{"productID":"B"}].
        for (String str : ric) {
            JSONObject item = new JSONObject();

            StringUtils.putString(item, "productID", str);
            productList.put(item);
        }

        JSONObject payload = new JSONObject();

        StringUtils.putValue(payload, "productList", productList);
        // updateMode is 0 when fullOnly is set and 1 otherwise.
        StringUtils.putInt(payload, "updateMode", fullOnly ? 0 : 1);

        Message msg = new Message(MessageType.MarketPrice);
        msg.json = payload;
        return msg;
    }

    /**
     * Uses the same productList shape as subscribePrices but sends no updateMode.
     */
    public static Message unsubscribePrices(ArrayList<String> ric) {
        if (ric.size() == 0)
            return null;

        JSONArray productList = new JSONArray();

        for (String str : ric) {
            JSONObject item = new JSONObject();

            StringUtils.putString(item, "productID", str);
            productList.put(item);
        }

        JSONObject payload = new JSONObject();

        StringUtils.putValue(payload, "productList", productList);

        Message msg = new Message(MessageType.UnsubscribePrice);
        msg.json = payload;
        return msg;
    }

    public static Message amendOrder(String acc, String orderID, double price, long newqty, boolean tplus, String tradePwd) {
        // Normalizing happens before the empty check, so the check applies to the account with the
        // marker removed.
        acc = normalizeAccount(acc);

        JSONArray conditionValue;

        if (StringUtils.isEmpty(acc) || StringUtils.isEmpty(orderID))
            return null;

        conditionValue = new JSONArray();

        // conditionValue is always twelve zeros, sent together with conditionType 0.
        for (int i = 0; i < 12; i++)
            conditionValue.put(0);

        JSONObject payload = new JSONObject();

        StringUtils.putString(payload, "accNo", acc);
        StringUtils.putString(payload, "orderID", orderID);
        StringUtils.putDouble(payload, "newprice", price);

        if (!StringUtils.isEmpty("newquantity")) {
            try {
                // JSONObject.put declares JSONException; if it is thrown, the trace is printed and
                // newquantity is left out of the payload.
                payload.put("newquantity", newqty);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        StringUtils.putInt(payload, "block", 1);
        StringUtils.putInt(payload, "validity", 0);
        StringUtils.putInt(payload, "activate", 0);
        StringUtils.putInt(payload, "conditionType", 0);
        StringUtils.putValue(payload, "conditionValue", conditionValue);
        // A null or empty trade password is sent as "" rather than being left out.
        StringUtils.putString(payload, "tradePwd", StringUtils.isEmpty(tradePwd) ? "" : tradePwd);

        if (tPlusEnabled)
            StringUtils.putInt(payload, "tplusFlag", tplus ? 1 : 0);

        Message msg = new Message(MessageType.AmendOrder);
        msg.json = payload;
        return msg;
    }

    /**
     * Asks for the instructions (details) of one futures order. orderKey is the unique order id,
     * "orderID" or "orderID-subOrderID", and is sent split the way the reply joins it again.
     * Returns null if the account, after removing the "(F)" marker, or the order key is empty; the
     * market id is sent only when given.
     */
    public static Message buildFuturesOrderDetail(String acc, String orderKey, String marketID) {
        acc = normalizeAccount(acc);

        if (StringUtils.isEmpty(acc) || StringUtils.isEmpty(orderKey))
            return null;

        // Splits at the first dash, and only when it is past index 0: "123-4" gives orderID "123"
        // and subOrderID "4", "123-4-5" gives subOrderID "4-5", and "-4" sends the whole key as
        // orderID.
        int sep = orderKey.indexOf('-');
        JSONObject payload = new JSONObject();

        StringUtils.putString(payload, "accNo", acc);
        StringUtils.putString(payload, "orderID", sep > 0 ? orderKey.substring(0, sep) : orderKey);
        if (sep > 0)
            StringUtils.putString(payload, "subOrderID", orderKey.substring(sep + 1));
        if (!StringUtils.isEmpty(marketID))
            StringUtils.putString(payload, "marketID", marketID);

        Message msg = new Message(MessageType.OrderInstr);
        msg.json = payload;
        return msg;
    }

    public static Message cancelOrder(String acc, String orderID, String tradePwd) {
        acc = normalizeAccount(acc);

        if (StringUtils.isEmpty(acc) || StringUtils.isEmpty(orderID))
            return null;

        JSONObject payload = new JSONObject();

        StringUtils.putString(payload, "accNo", acc);
        StringUtils.putString(payload, "orderID", orderID);
        StringUtils.putString(payload, "tradePwd", StringUtils.isEmpty(tradePwd) ? "" : tradePwd);

        Message msg = new Message(MessageType.CancelOrder);
        msg.json = payload;
        return msg;
    }

    public static Message newOrder(String acc, OrderSide side, String type, String productID, double price,
                                   long qty, boolean tplus, String tradePwd) {
        acc = normalizeAccount(acc);

        JSONArray conditionValue;

        // Only the account and type are required; productID is sent as given.
        if (StringUtils.isEmpty(acc) || StringUtils.isEmpty(type))
            return null;

        conditionValue = new JSONArray();

        for (int i = 0; i < 12; i++)
            conditionValue.put(0);

        JSONObject payload = new JSONObject();

        StringUtils.putString(payload, "accNo", acc);
        StringUtils.putString(payload, "productID", productID);
        // Any side other than Sell, including null, is sent as "B".
        StringUtils.putString(payload, "side", side == OrderSide.Sell ? "S" : "B");
        // Double.MAX_VALUE is treated as no price and sent as 0.
        StringUtils.putDouble(payload, "price", (price == Double.MAX_VALUE) ? 0 : price);

        if (!StringUtils.isEmpty("quantity")) {
            try {
                payload.put("quantity", qty);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        int typeCode;

        // type is known to be non-empty here. "MTL" maps to 2, "01" to 3, "06" to 4, and "04" or
        // any other value to 1.
        switch (type) {
            case "MTL":
                typeCode = 2;
                break;

            case "01":
                typeCode = 3;
                break;

            case "06":
                typeCode = 4;
                break;

            case "04":
            default:
                typeCode = 1;
                break;
        }
        StringUtils.putInt(payload, "type", typeCode);
        StringUtils.putInt(payload, "block", 1);
        StringUtils.putInt(payload, "validity", 0);
        StringUtils.putInt(payload, "activate", 0);
        StringUtils.putInt(payload, "conditionType", 0);
        StringUtils.putValue(payload, "conditionValue", conditionValue);
        StringUtils.putString(payload, "tradePwd", StringUtils.isEmpty(tradePwd) ? "" : tradePwd);

        if (tPlusEnabled)
            StringUtils.putInt(payload, "tplusFlag", tplus ? 1 : 0);

        Message msg = new Message(MessageType.NewOrder);
        msg.json = payload;
        return msg;
    }

    public static Message tickerRequest(ArrayList<String> stocks, int reqMode) {
        // Unlike the price builders, this one also accepts a null list and returns null for it.
        if (stocks == null || stocks.size() == 0)
            return null;

        JSONArray productID = new JSONArray();

        for (String id : stocks) {
            JSONObject item = new JSONObject();

            StringUtils.putString(item, "productID", id);
            productID.put(item);
        }

        JSONObject payload = new JSONObject();

        StringUtils.putValue(payload, "productList", productID);
        StringUtils.putInt(payload, "reqMode", reqMode);

        Message msg = new Message(MessageType.Ticker);
        msg.json = payload;
        return msg;
    }

    public static String normalizeAccount(String acc) {
        // When StockHelper.isFutures accepts the account, every "(F)" is removed, so "12345(F)"
        // becomes "12345"; other accounts pass through unchanged.
        return StockHelper.isFutures(acc) ? acc.replace("(F)", "") : acc;
    }

    public static String styleLabel(TransferType type) {
        String m;
        // Internal gives "OCW" and Bank gives "OCT"; any other type falls to null, which the
        // return turns into "".
        switch (type) {
            case Internal:
                m = "OCW";
                break;
            case Bank:
                m = "OCT";
                break;
            default:
                m = null;
        }
        return (m == null ? "" : m);
    }

    public static int styleCode(TransferType type) {
        int m;
        // Internal gives 2, Bank gives 1, and any other type gives 0.
        switch (type) {
            case Internal:
                m = 2;
                break;
            case Bank:
                m = 1;
                break;
            default:
                m = 0;
        }
        return m;
    }
}
