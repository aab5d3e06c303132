/*
 * Carries one reply: its type, text, count, sequence number and state, plus a localized-strings
 * tracker and a JSON payload that is built only on first request.
 */
package app.trade.enums;

import app.common.localization.LocalizedStrings;
import org.json.JSONObject;

/**
 * 回傳message
 *
 */
public class Message {
    public MessageType type = MessageType.None;
    public String text = "";
    /**
     * Integer.MIN_VALUE marks count, seqNo and state as unset.
     */
    public int count = Integer.MIN_VALUE;
    public int seqNo = Integer.MIN_VALUE;
    public int state = Integer.MIN_VALUE;

    public LocalizedStrings tracker = new LocalizedStrings();
    public JSONObject json = null;

    public Message() {
    }

    public Message(MessageType type){
        this.type = type;
        this.seqNo = Integer.MIN_VALUE;
    }

    public Message(MessageType type, int seqNo){
        this.type = type;
        this.seqNo = seqNo;
    }

    public JSONObject getJson() {
        // Make JSONObject created lazily
        if (json == null) {
            json = new JSONObject();
        }

        return json;
    }

    public boolean isFinished() {
        // A new message with unset fields is not finished. State 1 or seqNo -1 marks it finished.
        return state == 1 || seqNo == -1;
    }
}
