package app.trade.cache;

import app.logging.Logger;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Set;

public class FixMessageParser {
    /**
     * Tag passed to Logger.warning for both parse warnings; TAG holds the same string.
     */
    public final static String logTag = "h";
    public final static String TAG = logTag;

    /**
     * Returns null when there is no byte 18 or the type code before it is empty, otherwise a
     * Channel holding the decoded sections. Example: bytes '7', 18, 'A', 21, 'B', 21 with code 7
     * resolving to a type other than None: cursor moves to 2, no byte 22 exists so there is no
     * nesting, the backward scan from index 5 finds the 21 at 5, rawSection is the four bytes from
     * index 2, and sections "A" and "B" each go through parseTags.
     */
    public static Channel parseBlock(byte[] buf) {

        int cursor = app.compat.StringUtils.indexOf(buf, (byte) 18);
        if (cursor != -1 && buf.length > cursor) {
            OrderRequestType blockType = OrderRequestType.None;
            String strBlockType = app.compat.StringUtils.bytesToString(buf, 0, cursor);
            if (!app.compat.StringUtils.isEmpty(strBlockType)) {
                // A null lookup result falls back to DEFAULT; a None result, like an empty code,
                // leaves block null so null is returned.
                blockType = (OrderRequestType) OrderRequestType.byCode.get(app.compat.StringUtils.parseInt(strBlockType), OrderRequestType.None);
                if (blockType == null) {
                    blockType = OrderRequestType.DEFAULT;
                }
            }
            Channel block = null;
            if (!blockType.equals(OrderRequestType.None)) {
                block = new Channel(blockType);
                // cursor now points at the first byte after the type's 18, where the first section
                // begins.
                cursor++;
                byte[] rawSection = null;
                final int fenceIndex = app.compat.StringUtils.indexOf(buf, (byte) 22, cursor - 1);
                int nestedStartLocation = app.compat.StringUtils.indexOf(buf, (byte) 18, cursor);
                // Nesting is assumed when another 18, the end of a nested block's type code, comes
                // before the first 22. The sections then end before that nested type code, so the
                // backward scan starts at nestedStartLocation minus 1 instead of at the last byte.
                boolean hasNestedBlock = fenceIndex > 0 && nestedStartLocation < fenceIndex;
                int sectionEndLocation = hasNestedBlock ? nestedStartLocation - 1 : buf.length - 1;
                if (!hasNestedBlock) {
                    nestedStartLocation = buf.length;
                }
                // search backwards for the last section delimiter; -1 when none is found
                int lastBreak = -1;
                if (buf.length > 0) {
                    // trailingCount is the lower bound of the backward scan and works out to 0 in
                    // each branch: with nesting sectionEndLocation is nestedStartLocation minus 1,
                    // so the difference is 0, and without nesting both sides are buf.length minus
                    // 1.
                    int trailingCount = nestedStartLocation - 1 - (sectionEndLocation != 0 && sectionEndLocation < buf.length ? sectionEndLocation : buf.length - 1);
                    if (trailingCount < 0) {
                        trailingCount = 0;
                    }
                    for (int j = sectionEndLocation; j >= trailingCount; j--) {
                        if (buf[j] == 21) {
                            lastBreak = j;
                            break;
                        }
                    }
                }
                // From here sectionEndLocation is the index of the 21 that closes the last
                // section, or -1.
                sectionEndLocation = lastBreak;
                // A 21 before cursor lies inside the type code and is ignored, leaving the block
                // without sections.
                if (sectionEndLocation != -1 && sectionEndLocation > cursor - 1) {
                    // copyOfRange takes a start and a length here, so this copies indexes cursor
                    // through sectionEndLocation inclusive and keeps the closing 21, leaving every
                    // section in rawSection terminated.
                    rawSection = app.compat.StringUtils.copyOfRange(buf, cursor, sectionEndLocation - cursor + 1);
                }
                // DEFAULT blocks hold sections in the '=' and SOH form; every other type uses the
                // '^' and EOT form of parseTags.
                boolean isListMode = !blockType.equals(OrderRequestType.DEFAULT);
                ArrayList sectionItems = new ArrayList();
                if (rawSection != null && rawSection.length > 0) {
                    int nestedJ = 0;
                    do {
                        int sectionBreakI = app.compat.StringUtils.indexOf(rawSection, (byte) 21, nestedJ);
                        // An empty section, where a 21 directly follows the previous one, is
                        // skipped. When no further 21 exists indexOf gives -1, nestedJ becomes 0
                        // and the loop ends.
                        if (sectionBreakI > nestedJ && sectionBreakI < rawSection.length) {
                            FieldStore section = parseTags(app.compat.StringUtils.copyOfRange(rawSection, nestedJ, sectionBreakI - nestedJ), !isListMode);
                            sectionItems.add(section);
                        }
                        nestedJ = sectionBreakI + 1;
                    } while (nestedJ > 0 && nestedJ < rawSection.length);
                }

                if (sectionItems.size() != 0) {
                    // Sections are appended to block.items under its lock, in the order they
                    // appear in the data.
                    synchronized (block.items) {
                        for (Object item : sectionItems) {
                            FieldStore item1 = (FieldStore) item;
                            block.items.add(item1);
                        }
                    }
                }

                // Nested blocks start right after the last section's 21. Each piece up to the next
                // 22 is parsed recursively and added to subscribers when it yields a block; bytes
                // after the last 22 are not parsed, so each nested block must be followed by its
                // own 22, and an empty piece between adjacent 22s is skipped.
                if (hasNestedBlock && sectionEndLocation != -1) {
                    int currentStart = sectionEndLocation + 1;
                    do {
                        int nextDeviderLocation = app.compat.StringUtils.indexOf(buf, (byte) 22, currentStart);
                        if (nextDeviderLocation > currentStart && nextDeviderLocation < buf.length) {
                            byte[] nestedPart = app.compat.StringUtils.copyOfRange(buf, currentStart, nextDeviderLocation - currentStart);
                            Channel nestedBlock = parseBlock(nestedPart);
                            if (nestedBlock != null) {
                                block.subscribers.add(nestedBlock);
                            }
                        }
                        currentStart = nextDeviderLocation + 1;
                    } while (currentStart > 0 && currentStart < buf.length);
                }
            }
            return block;

        } else {
            Logger.warning(logTag, "parseB-out of bound (no BlockID)");
        }
        return null;
    }

    /**
     * Returns null for null or empty input, when no byte 5 exists or nothing follows it, or when
     * the header leaves messageType at None; text that toMessageType does not recognise becomes
     * Unknown and the message is still returned.
     */
    public static FixMessage parseMessage(byte[] rawMessage) {
        if (rawMessage == null || rawMessage.length == 0) {
            return null;
        }

        int fenceIndex = app.compat.StringUtils.indexOf(rawMessage, (byte) 5);
        if (fenceIndex == -1 || rawMessage.length <= fenceIndex + 1) {
            Logger.warning(logTag, "parseB-out of bound (Header Not Found)");
            return null;
        }

        FixMessage result = new FixMessage();
        // clone gives the message its own copy, so later changes to the caller's array do not
        // reach raw.
        result.raw = rawMessage.clone();
        byte[] headerPart = app.compat.StringUtils.copyOfRange(rawMessage, 0, fenceIndex);
        byte[] rawPart = app.compat.StringUtils.copyOfRange(rawMessage, fenceIndex + 1, rawMessage.length - (fenceIndex + 1));

        if (headerPart != null && headerPart.length != 0) {
            FieldStore fields = parseTags(headerPart, true);
            if (fields.hasFields()) {

                final Set keys = fields.values.keySet();
                // Header keys not listed keep the defaults from resetFields; ERROR_CODE and
                // TIME_OUT are parsed with Integer.MIN_VALUE as the default, the same value
                // resetFields uses for no value.
                for (final Object k : keys) {
                    final FieldKey key = (FieldKey) k;
                    switch (key) {
                        case BEGIN_STRING:
                            result.version = fields.getStringTrimmed(key, true);
                            break;
                        case SENDER_COMPONENT_ID:
                            result.senderCompId = fields.getStringTrimmed(key, true);
                            break;
                        case TARGET_COMPONENT_ID:
                            result.targetCompId = fields.getStringTrimmed(key, true);
                            break;
                        case SENDING_TIME_ZONE:
                            result.sendingTimeZone = fields.getStringTrimmed(key, true);
                            break;
                        case MESSAGE_TYPE:
                            result.messageType = toMessageType(fields.getStringTrimmed(key, true));
                            break;
                        case ERROR_CODE:
                            result.errorCode = app.compat.StringUtils.parseIntOrDefault(fields.getStringTrimmed(key, true), Integer.MIN_VALUE, true);
                            break;
                        case TIME_OUT:
                            result.timeoutMs = app.compat.StringUtils.parseIntOrDefault(fields.getStringTrimmed(key, true), Integer.MIN_VALUE, true);
                            break;
                        default:
                            break;
                    }

                }
            }
        }

        if (rawPart != null && rawPart.length != 0) {
            int cursor = 0;
            do {
                // Each block must end with byte 17: a trailing piece with no 17 after it is not
                // parsed, and an empty piece between adjacent 17s is skipped. indexOf returning -1
                // sets cursor to 0 and stops the loop.
                int blockEndLoc = app.compat.StringUtils.indexOf(rawPart, (byte) 17, cursor);
                if (blockEndLoc > cursor && blockEndLoc < rawPart.length) {
                    byte[] nestedData = app.compat.StringUtils.copyOfRange(rawPart, cursor, blockEndLoc - cursor);
                    Channel block = parseBlock(nestedData);
                    if (block != null) {
                        result.addBlock(block);
                    }
                }

                cursor = blockEndLoc + 1;
            } while (cursor > 0 && cursor < rawPart.length);
        }

        // Status comes from the first section of the first DEFAULT block: RETURN_STATUS is parsed
        // as a boolean defaulting to false, and the error code text and message are copied as
        // strings; without such a section success stays false and both texts stay empty.
        if (!result.messageType.equals(RequestType.None)) {
            FieldStore blockHeader = result.findFirstSection(OrderRequestType.DEFAULT);
            if (blockHeader != null && blockHeader.hasFields()) {
                String contentText = blockHeader.getStringTrimmed(FieldKey.RETURN_STATUS, true);
                result.success = app.compat.StringUtils.parseBoolean(contentText, false);
                result.errorCodeText = blockHeader.getStringTrimmed(FieldKey.RETURN_ERROR_CODE, true);
                result.errorMessage = blockHeader.getString(FieldKey.RETURN_ERROR_MSG);
            }
            return result;
        }

        return null;
    }

    // tag/value pairs: '=' and SOH in header mode, '^' and EOT otherwise
    public static FieldStore parseTags(final byte[] raw, boolean hasEqualsMark) {
        // Always returns a FieldStore, empty for null or empty input. Example in header mode:
        // "10=AB" followed by SOH puts '=' at 2 and SOH at 5, so tag text "10" is looked up in
        // FieldKey.byCode and, if it names a key other than None, bytes 3 and 4 are stored under
        // it.
        FieldStore item = new FieldStore();
        if (raw == null || raw.length <= 0) {
            return item;
        }
        final int tagDelimiter = hasEqualsMark ? 61 : 94;
        final int lineDelimiter = hasEqualsMark ? 1 : 4;
        int offset = 0;
        int fenceIndex;
        do {
            // startIndex is the position of the tag and value separator and equalsIndex that of
            // the pair terminator. A pair is kept only when at least one tag byte precedes the
            // separator and the separator comes before the terminator; a pair without its own
            // separator finds the next pair's separator past its terminator and is skipped.
            int startIndex = app.compat.StringUtils.indexOf(raw, (byte) tagDelimiter, offset);
            int equalsIndex = app.compat.StringUtils.indexOf(raw, (byte) lineDelimiter, offset);
            if (startIndex > offset && equalsIndex > startIndex && equalsIndex < raw.length) {
                String strTagNo = app.compat.StringUtils.bytesToString(raw, offset, startIndex - offset);
                int tagNo = app.compat.StringUtils.parseInt(strTagNo);
                final FieldKey Key = (FieldKey) FieldKey.byCode.get(tagNo, FieldKey.None);
                if (Key != null && !Key.equals(FieldKey.None)) {
                    // A pair with nothing between separator and terminator stores null as its
                    // value.
                    byte[] temp = equalsIndex > startIndex + 1 ? app.compat.StringUtils.copyOfRange(raw, startIndex + 1, equalsIndex - (startIndex + 1)) : null;
                    item.put(Key, temp);
                }
            }
            // A final pair with no terminator gives equalsIndex -1, so fenceIndex becomes 0 and
            // the loop ends without reading it.
            fenceIndex = equalsIndex + 1;
            offset = fenceIndex;
        } while (fenceIndex > 0 && offset < raw.length);
        return item;
    }

    /**
     * Null or empty text matches no case and yields Unknown rather than None; non-empty text first
     * goes through removePrefix with "R". Several codes share one type, for example SU14 and SU18
     * both give HoldingUpdate, and any code not listed gives Unknown.
     */
    public static RequestType toMessageType(String value) {
        RequestType type = RequestType.None;

        if (StringUtils.isEmpty(value)) {
            value = "";
        } else {
            value = app.compat.StringUtils.removePrefix(value, "R");
        }
        switch (value) {
            case "A":
                type = RequestType.Login;
                break;
            case "5":
                type = RequestType.Logout;
                break;
            case "SU93":
                type = RequestType.OrderBookComplete;
                break;
            case "SU01":
                type = RequestType.OrderBookRebuild;
                break;
            case "SU02":
                type = RequestType.OrderStatusUpdate;
                break;
            case "SU03":
                type = RequestType.OrderExecutionUpdate;
                break;
            case "SU14":
                type = RequestType.HoldingUpdate;
                break;
            case "SU18":
                type = RequestType.HoldingUpdate;
                break;
            case "SU09":
                type = RequestType.MktStatusUpdate;
                break;
            case "SU96":
                type = RequestType.ClearData;
                break;
            case "SU99":
                type = RequestType.HeartBeat;
                break;
            case "SU100":
                type = RequestType.Disconnect;
                break;
            case "UO1":
                type = RequestType.NewOrder;
                break;
            case "UO301":
                type = RequestType.NewOrder;
                break;
            case "UO2":
                type = RequestType.AmendOrder;
                break;
            case "UO3":
                type = RequestType.CancelOrder;
                break;
            case "UO303":
                type = RequestType.CancelOrder;
                break;
            case "UO4":
                type = RequestType.RefreshOrder;
                break;
            case "UO5":
                type = RequestType.OrderExecutionDetail;
                break;
            case "UO8":
                type = RequestType.ConfirmOrder;
                break;
            case "UO308":
                type = RequestType.ConfirmOrder;
                break;
            case "UO10":
                type = RequestType.SubMitOverriding;
                break;
            case "UO16":
                type = RequestType.ClientBasicInfo;
                break;
            case "UQ34":
                type = RequestType.BuyingPower;
                break;
            case "UQ01":
                type = RequestType.MilaVan;
                break;
            case "UQ02":
                type = RequestType.StockHoldingAll;
                break;
            case "UQ08":
                type = RequestType.StockHolding;
                break;
            case "UO26":
                type = RequestType.SpreadTable;
                break;
            case "UQ105":
                type = RequestType.OrderDetailQuery;
                break;
            case "UO45":
                type = RequestType.NewSpecialOrder;
                break;
            case "UO53":
                type = RequestType.MultiCancelOrder;
                break;
            case "US1":
                type = RequestType.ChangeLoginPW;
                break;
            case "US2":
                type = RequestType.ChangeTradePW;
                break;
            case "US3":
                type = RequestType.ForgotLoginPW;
                break;
            case "UQ189":
                type = RequestType.ForgotLoginPW;
                break;
            case "UO30":
                type = RequestType.OrderInstruction;
                break;
            case "UQ115":
                type = RequestType.SystemParam;
                break;
            case "UQ07":
                type = RequestType.ErrorMessage;
                break;
            case "UQ06":
                type = RequestType.InstrumentInfo;
                break;
            case "UQ186":
                type = RequestType.InstrumentInfoAll;
                break;
            case "UQ267":
                type = RequestType.QueryOTP;
                break;
            case "UQ184":
                type = RequestType.QueryOTP;
                break;
            case "UQ235":
                type = RequestType.HandleOTP;
                break;
            case "UQ188":
                type = RequestType.HandleOTP;
                break;
            case "UQ185":
                type = RequestType.ChangeLoginPWVerify;
                break;
            case "UQ182":
                type = RequestType.AuthPersonInfo;
                break;
            case "UQ187":
                type = RequestType.ClientInfoOTP;
                break;
            case "UQ191":
                type = RequestType.QueryInfoReq;
                break;
            case "UQ190":
                type = RequestType.SaveInfoReq;
                break;
            case "SU07":
                type = RequestType.MktStatusRebuild;
                break;
            case "UQ109":
                type = RequestType.Commission;
                break;
            case "UQ257":
                type = RequestType.QueryRightSub;
                break;
            case "UQ259":
                type = RequestType.VelvoBex;
                break;
            case "UQ260":
                type = RequestType.VelvoBexCancel;
                break;
            case "UQ261":
                type = RequestType.CIASetting;
                break;
            case "UQ262":
                type = RequestType.CIAModel;
                break;
            case "UQ263":
                type = RequestType.CIACreate;
                break;
            case "UQ264":
                type = RequestType.HoldingAlert;
                break;
            case "UQ265":
                type = RequestType.HoldingAlertUpdate;
                break;
            case "UQ236":
                type = RequestType.UpdatePendingWithdrawAmt;
                break;
            case "UQ243":
                type = RequestType.OCT_OJB;
                break;
            case "UQ253":
                type = RequestType.CaldaLio;
                break;
            case "UQ256":
                type = RequestType.MonthlyReport;
                break;
            case "UQ254":
                type = RequestType.CashStatement;
                break;
            case "UQ255":
                type = RequestType.StockStatement;
                break;
            case "UQ258":
                type = RequestType.RightSub;
                break;
            case "UQ268":
                type = RequestType.BankAccount;
                break;
            case "UQ269":
                type = RequestType.CashTransfer;
                break;
            case "UQ270":
                type = RequestType.GroupCashTransfer;
                break;
            case "UQ276":
                type = RequestType.QueryStockTransfer;
                break;
            case "UQ277":
                type = RequestType.QueryHoldingStockTransfer;
                break;
            case "UQ278":
                type = RequestType.StockTransfer;
                break;
            case "UQ279":
                type = RequestType.StockTransferCancel;
                break;
            case "UQ280":
                type = RequestType.QueryCashTransfer;
                break;
            case "UQ274":
                type = RequestType.SystemParamList;
                break;
            default:
                type = RequestType.Unknown;
                break;

        }
        return type;
    }
}
