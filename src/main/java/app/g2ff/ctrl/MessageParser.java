/*
 * Converts one received JSON object into a Message. The response name picks the MessageType,
 * responseID and result fill the sequence number and state, the session field fills text, and any
 * reason entry fills the multi-language text tracker. The static regionCode, which is not set in
 * this class, decides whether the second reason text is stored as Traditional Chinese or
 * Vietnamese. Reason texts pass through decodeField, which turns the string into bytes and decodes
 * them with TextCodec.
 */
package app.g2ff.ctrl;

import app.common.TextCodec;
import app.common.language.Language;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.compat.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
    /**
     * Compared only with HK; any other value, including null, selects Vietnamese.
     */
    public static String regionCode;

    /**
     * Returns null for null or invalid json. A missing or unknown response name gives type None
     * rather than failing, and the message still carries its json and other fields.
     */
    public static Message parse(JSONObject json) {
        JSONObject singleReason;
        Message message = null;
        if (json != null && StringUtils.isValidJson(json)) {
            message = new Message();
            message.json = json;
            message.text = StringUtils.getString(json, "session");
            String responseName = StringUtils.getString(json, "response");
            MessageType messageType = MessageType.None;
            if (!StringUtils.isEmpty(responseName)) {
                // Names are matched exactly and with case, each one to a single type.
                if ("InvMsg".equals(responseName)) {
                    messageType = MessageType.Invalid;
                } else if ("ResBypassToken".equals(responseName)) {
                    messageType = MessageType.BypassToken;
                } else if ("ResBasePriceUpdate".equals(responseName)) {
                    messageType = MessageType.BasePriceUpdate;
                } else if ("ResTickerUpdate".equals(responseName)) {
                    messageType = MessageType.TickerUpdate;
                } else if ("ResOptTrdProdList".equals(responseName)) {
                    messageType = MessageType.OptTrdProdList;
                } else if ("ResLogin".equals(responseName)) {
                    messageType = MessageType.Login;
                } else if ("ResLogout".equals(responseName)) {
                    messageType = MessageType.Logout;
                } else if ("ResForceLogout".equals(responseName)) {
                    messageType = MessageType.ForceLogout;
                } else if ("ResSvrParams".equals(responseName)) {
                    messageType = MessageType.SvrParams;
                } else if ("ResPriceDepthUpdate".equals(responseName)) {
                    messageType = MessageType.PriceDepthUpdate;
                } else if ("ResUnsubscribePrice".equals(responseName)) {
                    messageType = MessageType.UnsubscribePrice;
                } else if ("ResAddOrd".equals(responseName)) {
                    messageType = MessageType.NewOrder;
                } else if ("ResDelOrd".equals(responseName)) {
                    messageType = MessageType.CancelOrder;
                } else if ("ResModOrd".equals(responseName)) {
                    messageType = MessageType.AmendOrder;
                } else if ("ResOrdRpy".equals(responseName)) {
                    messageType = MessageType.OrderBookUpdate;
                } else if ("ResTrdRpy".equals(responseName)) {
                    messageType = MessageType.TradeBookUpdate;
                } else if ("ResTrdBK".equals(responseName)) {
                    messageType = MessageType.TradeBookRebuild;
                } else if ("ResPos".equals(responseName)) {
                    messageType = MessageType.PositionRebuild;
                } else if ("ResMarketPrice".equals(responseName)) {
                    messageType = MessageType.MarketPrice;
                } else if ("ResPosRpy".equals(responseName)) {
                    messageType = MessageType.PositionUpdate;
                } else if ("ResCashTran".equals(responseName)) {
                    messageType = MessageType.CashTran;
                } else if ("ResOrdBK".equals(responseName)) {
                    messageType = MessageType.OrderBookRebuild;
                } else if ("ResAccNoList".equals(responseName)) {
                    messageType = MessageType.ClientList;
                } else if ("ResOrdInstr".equals(responseName)) {
                    messageType = MessageType.OrderInstr;
                } else if ("ResAccInfo".equals(responseName)) {
                    messageType = MessageType.ClientInfo;
                } else if ("ResOTPInfo".equals(responseName)) {
                    messageType = MessageType.OTPInfo;
                } else if ("ResReqTicker".equals(responseName)) {
                    messageType = MessageType.Ticker;
                } else if ("ResTrdProdList".equals(responseName)) {
                    messageType = MessageType.InstrumentList;
                } else if ("ResSvrStatus".equals(responseName)) {
                    messageType = MessageType.SvrStatus;
                } else if ("ResRebuild".equals(responseName)) {
                    messageType = MessageType.Rebuild;
                } else if ("ResProductDef".equals(responseName)) {
                    messageType = MessageType.ProductDef;
                } else if ("ResCashPos".equals(responseName)) {
                    messageType = MessageType.CashPosition;
                } else if ("ResPendTranReply".equals(responseName) || "ResPendTranCancelReply".equals(responseName)) {
                    messageType = MessageType.PendTranUpdate;
                } else if ("ResPendTranQuery".equals(responseName)) {
                    messageType = MessageType.PendTranRebuild;
                } else if ("ResPendTranCancel".equals(responseName)) {
                    messageType = MessageType.CancelPendTran;
                } else if ("ResFutTrdProdList".equals(responseName)) {
                    messageType = MessageType.FutTrdProdList;
                } else if ("ResVerifyOTP".equals(responseName)) {
                    messageType = MessageType.VerifyOTP;
                } else if ("ResCashTranOTP".equals(responseName)) {
                    messageType = MessageType.CashTranOTP;
                } else if ("ResBankAccNoList".equals(responseName)) {
                    messageType = MessageType.BankAccount;
                }
            }
            message.type = messageType;
            // Integer.MIN_VALUE marks an absent field: a reply without responseID gets seqNo
            // Integer.MIN_VALUE.
            message.seqNo = StringUtils.getIntOrDefault(json, "responseID", Integer.MIN_VALUE);
            message.state = StringUtils.getIntOrDefault(json, "result", Integer.MIN_VALUE);
            JSONObject reason = null;
            JSONObject reasonObject = null;
            // The reason may be a single object or an array. This step keeps only the object form
            // and leaves singleReason null for any other value.
            if (StringUtils.hasKey(json, "reason")) {
                try {
                    Object obj = json.get("reason");
                    if (obj instanceof JSONObject) {
                        reasonObject = (JSONObject) obj;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                singleReason = reasonObject;
            } else {
                singleReason = null;
            }
            // An array takes precedence and only its first entry is read; an empty or absent array
            // falls back to the object form.
            JSONArray reasonArray = StringUtils.getArray(json, "reason");
            if (reasonArray != null && reasonArray.length() > 0) {
                try {
                    reason = reasonArray.getJSONObject(0);
                } catch (JSONException e) {
                    // first reason entry is not an object: no reason text
                }
            } else {
                reason = singleReason;
            }
            if (reason != null) {
                // Keys 0, 1 and 2 hold the English, local and Simplified Chinese texts; the local
                // text is Traditional Chinese when regionCode is HK and Vietnamese otherwise. An
                // empty text leaves its tracker entry untouched.
                boolean hongKong = regionCode != null && regionCode.equals("HK");
                String englishText = StringUtils.getString(reason, "0");
                String localText = StringUtils.getString(reason, "1");
                String simplifiedText = StringUtils.getString(reason, "2");
                if (!StringUtils.isEmpty(englishText)) {
                    message.tracker.set(Language.English, decodeField(englishText));
                }
                if (!StringUtils.isEmpty(localText)) {
                    message.tracker.set(hongKong ? Language.TraditionalChinese : Language.Vietnam, decodeField(localText));
                }
                if (!StringUtils.isEmpty(simplifiedText)) {
                    message.tracker.set(Language.SimplifiedChinese, decodeField(simplifiedText));
                }
            }
        }
        return message;
    }

    /**
     * Returns "" for empty input, for input that yields no bytes, and when TextCodec returns null,
     * so callers never get null.
     */
    public static String decodeField(String str) {
        String text;
        byte[] bytes;
        if (StringUtils.isEmpty(str) || (bytes = StringUtils.toBytes(str)) == null || bytes.length <= 0) {
            text = null;
        } else {
            text = TextCodec.decodeText(bytes);
        }
        return text == null ? "" : text;
    }
}
