package app.protocol.message;

/**
 * Action and remark codes of a futures order instruction ("actionType", "remarks"). The code is
 * the position in this list; MessageHandler maps them onto OrderAction in the same order.
 */
public enum ActionType {
    PLACE_ORDER,
    PLACE_INACTIVE_ORDER,
    PLACE_STOP_ORDER,
    ACT_ORDER,
    INACT_ORDER,
    MOD_ORDER,
    DEL_ORDER,
    REPLY_IN_MARKET,
    REPLY_MODIFIED,
    REPLY_DEL_FROM_MARKET,
    REPLY_DEL_FROM_SERVER,
    PLACE_ORDER_FAILED,
    MOD_ORDER_FAILED,
    DEL_ORDER_FAILED,
    TRADED,
    SYS_MOD_ORDER,
    SYS_DEL_ORDER,
    REPLY_MAK_DEL_ORDER,
    FAILED,
    TRANSFER_ORDER,
    AO_CANCEL,
    AO_TO_LIMIT,
    STOP_IN_SERVER,
    IGNORED_SUB,
    DEL_RECOVER,
    PLACE_STOP_MARKET_ORDER,
    STOP_IN_MARKET,
    PLACE_STOP_ORDER_FAILED,
    NONE;

    /** The action with this code; NONE for a code outside the list. */
    public static ActionType fromCode(int code) {
        ActionType[] all = values();
        return code >= 0 && code < all.length - 1 ? all[code] : NONE;
    }
}
