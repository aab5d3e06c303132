package app.velvobex;

import android.content.DialogInterface;

import app.compat.StringUtils;
import app.field.Country;
import app.field.MarketActionCode;
import app.format.RequestBuilder;
import app.format.TradeRequests;
import app.model2.Market;
import app.account.model.TransactionRecord;
import app.cache.request.BaseRequest;
import app.base.BaseFragment;
import app.trade.cache.Channel;
import app.trade.cache.OrderRequestType;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.trade.enums.Message;
import app.trade.enums.MessageType;

import java.util.Date;

import org.json.JSONObject;

public class ConfirmCancelListener implements DialogInterface.OnClickListener {
    public final TransactionRecord item;
    /**
     * Fragment that owns the overlay, the session data and both send methods used below.
     */
    public final VelvoBexFragment screen;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; any other answer leaves the fragment untouched.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // The overlay is raised before any checks, so each exit below that sends nothing must
            // lower it again.
            screen.setOverlayVisible(true);
            if(screen.readOnly) {
                JSONObject json;
                Message message;
                TransactionRecord item = this.item;
                String key;
                // The read-only path needs a non-empty pendingCode and a non-null record whose
                // isValid() is true; otherwise only the overlay is dropped.
                if(!StringUtils.isEmpty(screen.pendingCode) && item != null && item.isValid()) {
                    String pendingCode = screen.pendingCode;
                    key = item.key;
                    // The account number is pendingCode after normalizeAccount; if that comes out
                    // empty, or the record key is empty, message stays null and the overlay is
                    // hidden below.
                    String accountNo = TradeRequests.normalizeAccount(pendingCode);
                    if(!StringUtils.isEmpty(accountNo) && !StringUtils.isEmpty(key)) {
                        json = new JSONObject();
                        StringUtils.putJson(json, "accNo", accountNo);
                        StringUtils.putJson(json, "transID", key);
                        message = new Message(MessageType.CancelPendTran);
                        message.json = json;
                    } else {
                        message = null;
                    }
                    if(message != null) {
                        // The request is tagged with pendingCode, and returning here leaves the
                        // overlay visible.
                        screen.sendG2FFRequest(message, new BaseRequest(screen.pendingCode));
                        return;
                    }
                    screen.setOverlayVisible(false);
                    return;
                }
                screen.setOverlayVisible(false);
                return;
            }
            // Non-read-only path: build a field block holding the record's identifiers, link-up
            // data and timestamps, under the same pendingCode and record checks as above.
            TransactionRecord item = this.item;
            VelvoBexFragment screen = this.screen;
            MarketActionCode marketActionCode = MarketActionCode.Unknown;
            if(!StringUtils.isEmpty(screen.pendingCode) && item != null && item.isValid()) {
                Market market = screen.infoSession.getStock("SI_G2Trade");
                String clientId = screen.pendingCode;
                if(StringUtils.isEmpty(clientId)) {
                    clientId = "";
                }
                StringUtils.prepare();
                StringUtils.prepare();
                StringUtils.prepare();
                StringUtils.prepare();
                StringUtils.prepare();
                String transType = item.transCode;
                String refNo = item.key;
                String entId = item.entId;
                String seqNo = item.seqNum;
                MarketActionCode status = item.status;
                String lkTypeRaw = item.lkTypeRaw;
                String linkupId = item.linkupId;
                // Every timestamp below is formatted with this session time-zone value.
                int timeZone = screen.infoSession.timeZone;
                Date createdOn = item.createdOn;
                Date updatedOn = item.updatedOn;
                Date detailCreatedOn = item.detailCreatedOn;
                Date detailUpdatedOn = item.detailUpdatedOn;
                // The business date is the dateWithTime of the session's SI_G2Trade entry when
                // that entry exists, else the current date in the session time zone.
                Date businessDate = market != null ? market.dateWithTime : StringUtils.currentDate(timeZone);
                VelvoBexFragment fragment = screen;
                FixMessage fixMessage;
                // A filter transCode of exactly "OST" suppresses the request, and the overlay is
                // then hidden below.
                if(!StringUtils.isEmpty(screen.transCode) && screen.transCode.equals("OST")) {
                    fixMessage = null;
                } else {
                    Country country = RequestBuilder.market;
                    // A request is built only when the record has a reference number and its
                    // status is not MarketActionCode.Unknown.
                    if(!StringUtils.isEmpty(refNo) && status != marketActionCode) {
                        String createdStr = RequestBuilder.formatDateTime(createdOn, timeZone);
                        String updatedStr = RequestBuilder.formatDateTime(updatedOn, timeZone);
                        String detailCreatedStr = RequestBuilder.formatDateTime(detailCreatedOn, timeZone);
                        String detailUpdatedStr = RequestBuilder.formatDateTime(detailUpdatedOn, timeZone);
                        // The business date goes through formatDateOptional, not formatDateTime
                        // like the four timestamps above.
                        String businessDateStr = RequestBuilder.formatDateOptional(businessDate, timeZone, false);
                        FieldStore fields = new FieldStore();
                        fields.putString(FieldKey.CLIENT_ID, clientId);
                        fields.putString(FieldKey.TRANS_TYPE, transType);
                        fields.putString(FieldKey.REF_NUM, refNo);
                        fields.putString(FieldKey.ENTITLEMENT_ID, entId);
                        fields.putString(FieldKey.SEQ_ID, seqNo);
                        fields.putString(FieldKey.LINKUP_TYPE, lkTypeRaw);
                        fields.putString(FieldKey.LINKUP_ID, linkupId);
                        // STATUS is sent as the fixed text "PI", not taken from the record's own
                        // status.
                        fields.putString(FieldKey.STATUS, "PI");
                        fields.putString(FieldKey.CREATED_TIME, createdStr);
                        fields.putString(FieldKey.UPDATED_TIME, updatedStr);
                        fields.putString(FieldKey.CREATED_TIME_FOR_DETAIL, detailCreatedStr);
                        fields.putString(FieldKey.UPDATED_TIME_FOR_DETAIL, detailUpdatedStr);
                        fields.putString(FieldKey.BUSINESS_DATE, businessDateStr);
                        // All fields go into one group on the default channel, wrapped in a
                        // VelvoBexCancel request.
                        Channel group = new Channel(OrderRequestType.DEFAULT);
                        group.add(fields, false);
                        fixMessage = new FixMessage(RequestType.VelvoBexCancel);
                        fixMessage.addBlock(group);
                    } else {
                        fixMessage = null;
                    }
                }
                if(fixMessage != null) {
                    // Sent requests carry pendingCode in their BaseRequest, and the return keeps
                    // the overlay shown.
                    fragment.sendNetworkRequest(fixMessage, new BaseRequest(fragment.pendingCode));
                    return;
                }
                screen.setOverlayVisible(false);
                return;
            }
            // Reached when pendingCode is empty or the record is missing or invalid.
            screen.setOverlayVisible(false);
        }
    }

    public ConfirmCancelListener(VelvoBexFragment selector, TransactionRecord transactionRecord) {
        this.screen = selector;
        this.item = transactionRecord;
    }
}
