package app.trade.sync;

import app.account.model.Order2;
import app.account.model.OrderDetail;
import app.account.model.TradingAccount;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.PlainRequest;
import app.common.StringUtils;
import app.common.language.Language;
import app.core.util.base.CommonUtils;
import app.field.DataKey;
import app.field.OrderSide;
import app.field.ShortSellPermission;
import app.logging.Logger;
import app.model.Note;
import app.model.Record;
import app.model.Snapshot;
import app.model.Triplet;
import app.model2.Market;
import app.model2.record.LabelRecord;
import app.model2.record.NamedRecord;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Dispatches trade server responses to their handlers, using the request
 * that prompted each response where one is still pending.
 */
public class AccountSyncHandler extends ConnectionManager {
    public BaseApplication application = (BaseApplication) BaseApplication.appContext;

    /**
     * Handles one trade server response. A null message is ignored. Otherwise the pending request
     * matched by statusCode is always removed at the end, whichever branch ran and whether or not
     * a request was found.
     */
    public void processMessage(FixMessage fm) {
        if (fm == null)
            return;

        // The response's statusCode is used as the key of the pending request, so the same number
        // must be used when logging latency and when removing the request at the end.
        BaseRequest br = userSettings.getRequest(fm.statusCode);
        // A response that arrives without a known type takes the type of the request that prompted
        // it. The switch below relies on this, so it must run before dispatch.
        if (br != null && fm.messageType == RequestType.Unknown)
            fm.messageType = br.messageType;

        // The error code ORE668 drops the cached functionAccess, whatever the message type is.
        // This happens before dispatch, so every handler below already sees the cleared value.
        if (!CommonUtils.isEmpty(fm.errorCodeText) && fm.errorCodeText.equalsIgnoreCase("ORE668"))
            userSettings.functionAccess = null;

        // message types and field keys are matched by their enum ordinals
        switch (fm.messageType.ordinal()) {
            // The response to an order request is only handled when the pending request is a
            // DetailRequest. Any other or missing request makes this branch do nothing.
            case 2:
                if (br instanceof DetailRequest) {
                    DetailRequest dr = (DetailRequest) br;
                    LabelRecord lr = new LabelRecord(dr.category, fm.messageType, fm.success);
                    lr.kind = dr.kind;
                    lr.scope = dr.scope;
                    lr.flags = dr.flags;
                    lr.errorText = fm.errorCodeText;
                    lr.errorMessage = fm.errorMessage;
                    lr.empty = fm.isEmpty();
                    // Request fields are copied first. They are later overwritten only by values
                    // that the first response item actually carries.
                    lr.text = dr.clientId;

                    // totalCount counts every item in the block. matchCount counts only items
                    // whose RETURN_STATUS is exactly "1", so an empty or missing status never
                    // counts as a match. For example, three items with statuses "1", "0" and "1"
                    // give totalCount 3 and matchCount 2.
                    Channel bk = fm.findBlock(OrderRequestType.ORDER_RESP);
                    if (bk != null && bk.hasItems()) {
                        lr.totalCount = bk.items.size();
                        lr.matchCount = 0;
                        boolean is1st = true;
                        for (FieldStore fx : bk.items) {
                            String c_id = fx.getValue(FieldKey.RETURN_STATUS, true);
                            boolean OK = CommonUtils.isEmpty(c_id) ? false : c_id.equals("1");
                            // The reference, order key, flags and error fields are read from the
                            // first item only. Later items add to matchCount and to nothing else.
                            if (is1st) {
                                for (FieldKey k2 : fx.values.keySet()) {
                                    if (k2 == FieldKey.None)
                                        continue;
                                    switch (k2.ordinal()) {
                                        case 3:
                                            lr.refNo = fx.getValue(k2, true);
                                            break;
                                        case 12:
                                            lr.orderKey = fx.getValue(k2, true);
                                            break;
                                        case 228:
                                            String nt = fx.getValue(k2, true);
                                            // flagH is true only when the field is exactly "H". An
                                            // empty or missing value leaves it false.
                                            lr.flagH = CommonUtils.isEmpty(nt) ? false : nt.equals("H");
                                            break;
                                        case 39:
                                            lr.valid = StringUtils.toFlag(fx.getValue(k2, true), false);
                                            break;
                                        case 40:
                                            // Error fields in the first item replace the
                                            // message-level error text and message taken above.
                                            lr.errorText = fx.getValue(k2, true);
                                            break;
                                        case 41:
                                            lr.errorMessage = fx.getRawValue(k2);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                is1st = false;
                            }
                            if (OK)
                                lr.matchCount++;
                        }
                    }
                    // The order is stored only when the response succeeded and carried a reference
                    // number. An existing order with the same key is updated in place, and a new
                    // order is added only when none was found, so a repeated response does not
                    // create a duplicate.
                    if (fm.success && !CommonUtils.isEmpty(lr.refNo)) {
                        boolean isNew = false;
                        Order2 or2;
                        if (dataStore.hasOrder(lr.orderKey)) {
                            or2 = dataStore.getOrder(lr.orderKey, false);
                        } else {
                            or2 = new Order2(lr.orderKey);
                            isNew = true;
                        }
                        or2.setClientId(dr.clientId);
                        or2.setStockCode(dr.stockCode);
                        or2.setExchange(dr.exchange);
                        or2.setSide(dr.isBuy ? OrderSide.Buy : OrderSide.Sell);
                        or2.setPrice(dr.price);
                        or2.setQuantity(dr.quantity);
                        or2.setOrderType(dr.orderType);
                        or2.setRefNo(lr.refNo);
                        if (isNew) {
                            dataStore.addOrder(or2, false, false);
                        }
                    }
                    // The record is posted whether or not the order was stored, so the UI also
                    // sees failures.
                    application.uiNavigator.post(lr);
                }
                break;

            case 4:
                if (br instanceof DetailRequest) {
                    DetailRequest dr = (DetailRequest) br;
                    LabelRecord lr = new LabelRecord(dr.category, fm.messageType, fm.success);
                    lr.kind = dr.kind;
                    lr.scope = dr.scope;
                    lr.flags = dr.flags;
                    lr.errorText = fm.errorCodeText;
                    lr.errorMessage = fm.errorMessage;
                    lr.empty = fm.isEmpty();
                    lr.text = dr.clientId;
                    lr.refNo = dr.refNo;
                    lr.orderKey = dr.orderKey;
                    // On success, reference, key and query time from the default section override
                    // the values copied from the request. On failure the request's values are
                    // kept.
                    if (fm.success) {
                        FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                        if (fx_3 != null) {
                            for (FieldKey k2 : fx_3.values.keySet()) {
                                if (k2 == FieldKey.None)
                                    continue;
                                switch (k2.ordinal()) {
                                    case 3:
                                        lr.refNo = fx_3.getValue(k2, true);
                                        break;
                                    case 12:
                                        lr.orderKey = fx_3.getValue(k2, true);
                                        break;
                                    case 385:
                                        // The query time is parsed with the "yyyyMMdd-HHmmss"
                                        // pattern and shifted by the user's time zone offset.
                                        lr.queryTime = StringUtils.parseDate(fx_3.getValue(k2, true), "yyyyMMdd-HHmmss", userSettings.timeZoneOffset);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    application.uiNavigator.post(lr);
                }
                break;

            case 5:
                // This case accepts any request type and reads only the fields shared by every
                // BaseRequest.
                if (br != null) {
                    LabelRecord lr = new LabelRecord(br.category, fm.messageType, fm.success);
                    lr.kind = br.kind;
                    lr.scope = br.scope;
                    lr.flags = br.flags;
                    lr.errorText = fm.errorCodeText;
                    lr.errorMessage = fm.errorMessage;
                    lr.empty = fm.isEmpty();
                    lr.text = br.clientId;
                    lr.orderKey = br.orderKey;
                    lr.refNo = br.refNo;
                    if (fm.success) {
                        FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                        // The query time is read only when the key is present. Otherwise queryTime
                        // stays unset.
                        if (fx_3 != null && fx_3.hasKey(FieldKey.QUERY_TIME)) {
                            String qt = fx_3.getValue(FieldKey.QUERY_TIME, true);
                            lr.queryTime = StringUtils.parseDate(qt, "yyyyMMdd-HHmmss", userSettings.timeZoneOffset);
                        }
                    }
                    application.uiNavigator.post(lr);
                }
                break;

            case 6:
                processStockHolding(fm, br);
                break;
            case 7:
                processTradingAccountInfo(fm, br);
                break;
            case 8:
                processTradingAccountInfoList(fm, br);
                break;

            case 11:
                {
                    FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                    if (fx_3 != null && fx_3.hasValues()) {
                        for (FieldKey k2 : fx_3.values.keySet())
                            applyAccountField(fx_3, k2);
                    }
                }
                break;

            case 12:
                {
                    // val and tmp are scratch strings reused by several fields and, further down,
                    // by the account loop.
                    String val = "";
                    String tmp = "";

                    Language zs = Language.SimplifiedChinese;
                    Language vi = Language.Vietnam;
                    Language zt = Language.TraditionalChinese;
                    Language eng = Language.English;

                    FieldStore fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                    if (fx_3 != null && fx_3.hasValues()) {
                        for (FieldKey k2 : fx_3.values.keySet()) {
                            if (k2 == null || k2.equals(FieldKey.None))
                                continue;
                            switch (k2.ordinal()) {
                                case 34:
                                    userSettings.companyId = fx_3.getValue(k2, true);
                                    break;
                                case 35:
                                    userSettings.cdsEnabled = StringUtils.parseBoolean(fx_3.getValue(k2, true), false);
                                    break;
                                case 36:
                                    userSettings.refEnabled = StringUtils.parseBoolean(fx_3.getValue(k2, true), false);
                                    break;

                                case 43:
                                    val = fx_3.getValue(k2, true);
                                    userSettings.familyId = val;
                                    // In Hong Kong the first family id received becomes the
                                    // default and is saved to preferences. Later responses do not
                                    // replace a default that is already set.
                                    if (ConnectionManager.isHongKong && CommonUtils.isEmpty(userSettings.defaultFamilyId)) {
                                        userSettings.defaultFamilyId = val;
                                        application.settingsStore.save(userSettings.userPreferences);
                                    }
                                    break;

                                // Both field keys set the client code and the current client. The
                                // client group list is then reduced to just the current client.
                                case 46:
                                case 50:
                                    val = fx_3.getValue(k2, true);
                                    userSettings.setClientCode(val);
                                    userSettings.setCurrentClient(val);
                                    String cli = userSettings.currentClientId;
                                    boolean changed = false;
                                    ArrayList<String> list = userSettings.clientGroups;

                                    // The list is cleared and refilled under its own lock, so
                                    // readers never see it half rebuilt. A change is reported only
                                    // if the list was emptied or an entry was added, and the
                                    // notification is sent outside the lock.
                                    synchronized (list) {
                                        if (list.size() > 0) {
                                            list.clear();
                                            changed = true;
                                        }

                                        if (!CommonUtils.isEmpty(cli) && !list.contains(cli)) {
                                            list.add(cli);
                                            changed = true;
                                        }
                                    }

                                    if (changed)
                                        userSettings.notifyChanged(DataKey.ClientGroups);
                                    break;

                                case 343:
                                    val = fx_3.getValue(k2, true);
                                    if (CommonUtils.isEmpty(val)) {
                                        tmp = "";
                                    } else {
                                        tmp = StringUtils.normalizeText(val);
                                    }
                                    userSettings.accountStructureType = tmp;
                                    break;

                                case 345:
                                    userSettings.exchangeCodeDesc = fx_3.getValue(k2, true);
                                    break;

                                case 419:
                                    // The server value is inverted. A missing or unparsable value
                                    // parses as true, so the check is not skipped.
                                    userSettings.skipDerivativeCheck = !StringUtils.parseBoolean(fx_3.getValue(k2, true), true);
                                    break;

                                case 421:
                                    userSettings.skipMarginCheck = !StringUtils.parseBoolean(fx_3.getValue(k2, true), true);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }

                    FieldStore fx2 = fm.findFirstSection(OrderRequestType.CLIENT_INFO_SIMPLE);
                    if (fx2 != null && fx2.hasKey(FieldKey.CUSTODY_ID)) {
                        userSettings.custodyId = fx2.getValue(FieldKey.CUSTODY_ID, true);
                    }

                    processHinInfo(fm);

                    if (ConnectionManager.isVietnam) {
                        ArrayList<Snapshot> list2 = null;
                        Channel bk = fm.findBlock(OrderRequestType.MARKET_SUPPORT);
                        if (bk != null) {
                            list2 = new ArrayList<Snapshot>();
                            // The lot size defaults to 1 when it cannot be parsed. Entries missing
                            // an exchange id or an order type name are dropped.
                            for (FieldStore fx : bk.items) {
                                String mkCode = fx.getValue(FieldKey.EXCHANGE_ID, true);
                                String ss_name = fx.getValue(FieldKey.ORDER_TYPE_SUPPORT, true);
                                long ss_id = StringUtils.parseLong(fx.getValue(FieldKey.LOT_SIZE, true), 1L, true);
                                if (!CommonUtils.isEmpty(mkCode) && !CommonUtils.isEmpty(ss_name))
                                    list2.add(new Snapshot(mkCode, ss_name, ss_id));
                            }
                        }
                        if (list2 != null && list2.size() > 0) {
                            for (Snapshot sn : list2) {
                                short mkid = parseExchangeId(sn.exchangeId);
                                Market mk = userSettings.getMarketById(mkid);
                                if (mk != null) {
                                    mk.initLotSizes();
                                    String name = sn.orderTypes;
                                    long uid = sn.lotSize;

                                    synchronized (mk.lotSizes) {
                                        // Only positive lot sizes with a name are stored, and the
                                        // map is written under its own lock.
                                        if (!CommonUtils.isEmpty(name) && uid > 0) {
                                            mk.lotSizes.put(name, uid);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Origins are cleared before the ORIGIN block is read, so a response with no
                    // origins leaves the list empty rather than stale.
                    userSettings.clearOrigins();

                    ArrayList<Triplet> list1 = null;
                    Channel bk = fm.findBlock(OrderRequestType.ORIGIN);
                    if (bk != null) {
                        list1 = new ArrayList<Triplet>();
                        for (FieldStore fx : bk.items) {
                            String sysCode = fx.getValue(FieldKey.SYS_CODE, true);
                            String sysCodeEDESC = fx.getValue(FieldKey.SYS_CODE_EDESC, true);
                            String sysCodeLDESC = fx.getValue(FieldKey.SYS_CODE_LDESC, true);
                            // An origin needs both a code and an English description, but the
                            // local description may be empty.
                            if (!CommonUtils.isEmpty(sysCode) && !CommonUtils.isEmpty(sysCodeEDESC)) {
                                list1.add(new Triplet(sysCode, sysCodeEDESC, sysCodeLDESC));
                            }
                        }
                    }

                    if (list1 != null && list1.size() > 0) {
                        String vn = "";
                        String t2s = "";

                        for (Triplet tt : list1) {
                            userSettings.addOriginDescription(tt.code, tt.englishDesc, eng);

                            vn = tt.localDesc;
                            // The local description is stored as Vietnamese in Vietnam and as
                            // Traditional Chinese elsewhere. Hong Kong also gets a Simplified
                            // Chinese conversion of it.
                            Language lan = isVietnam ? vi : zt;
                            userSettings.addOriginDescription(tt.code, vn, lan);

                            if (ConnectionManager.isHongKong) {
                                t2s = StringUtils.toSimplifiedChinese(vn);
                                userSettings.addOriginDescription(tt.code, t2s, zs);
                            }
                        }
                    }

                    ArrayList<Record> groups = new ArrayList<Record>();

                    // The simple client info comes first and the group client list follows it.
                    // Together they form the account list in that order, and duplicates are not
                    // removed.
                    FieldStore fx4 = fm.findFirstSection(OrderRequestType.CLIENT_INFO_SIMPLE);
                    if (fx4 != null) {
                        String testcli = fx4.getValue(FieldKey.CLIENT_ID, true);
                        if (!CommonUtils.isEmpty(testcli)) {
                            Record grp = new Record(testcli);
                            for (FieldKey k2 : fx4.values.keySet()) {
                                fm.applyField(fx4, k2, grp);
                            }
                            groups.add(grp);
                        }
                    }

                    Channel clientList = fm.findBlock(OrderRequestType.GROUP_CLIENT_LIST);
                    if (clientList != null) {
                        for (FieldStore fx7 : clientList.items) {
                            String cliid = fx7.getValue(FieldKey.CLIENT_ID, true);
                            if (!CommonUtils.isEmpty(cliid)) {
                                Record grp = new Record(cliid);
                                for (FieldKey k2 : fx7.values.keySet()) {
                                    fm.applyField(fx7, k2, grp);
                                }
                                groups.add(grp);
                            }
                        }
                    }

                    if (groups.size() > 0) {
                        ArrayList<String> accNos = new ArrayList<String>();
                        for (Record grp : groups) {
                            if (CommonUtils.isEmpty(grp.clientId))
                                continue;
                            accNos.add(grp.clientId);
                            // The account is fetched with create set to true, so every listed
                            // client id ends up with an account.
                            TradingAccount account = dataStore.getAccount(grp.clientId, true);
                            account.setName(grp.englishName, eng);
                            account.setName(grp.localName, isVietnam ? vi : zt);
                            if (isHongKong) {
                                account.setName(StringUtils.toSimplifiedChinese(grp.localName), zs);
                            }
                            account.setAccountType(parseAccountType(grp.accountType));
                            // Any sblType other than "A", "L" or "B", including an empty one,
                            // resolves to NotAllow.
                            ShortSellPermission sp = ShortSellPermission.NotAllow;
                            tmp = grp.sblType;
                            if (!CommonUtils.isEmpty(tmp)) {
                                switch (tmp) {
                                    case "A":
                                        sp = ShortSellPermission.AllowStockBorrowAndLend;
                                        break;
                                    case "L":
                                        sp = ShortSellPermission.AllowStockLend;
                                        break;
                                    case "B":
                                        sp = ShortSellPermission.AllowStockBorrow;
                                        break;
                                }
                            }
                            // Each flag sends a change notification only when its value actually
                            // differs, so a repeated identical response raises no notifications.
                            if (account.shortSellPermission != sp) {
                                account.shortSellPermission = sp;
                                account.notifyChanged(DataKey.SBL);
                            }
                            account.setAllowMvtTrx(grp.allowMvtTrx);
                            // Missing or unparsable permission flags parse as false.
                            boolean flg = StringUtils.parseBoolean(grp.allowBankGateway, false);
                            if (account.allowBankGateway != flg) {
                                account.allowBankGateway = flg;
                                account.notifyChanged(DataKey.IsAllowBankGateway);
                            }
                            flg = StringUtils.parseBoolean(grp.allowOcw, false);
                            if (account.allowOcw != flg) {
                                account.allowOcw = flg;
                                account.notifyChanged(DataKey.IsAllowOCW);
                            }
                            flg = StringUtils.parseBoolean(grp.allowCia, false);
                            if (account.allowCia != flg) {
                                account.allowCia = flg;
                                account.notifyChanged(DataKey.IsAllowCIA);
                            }
                            flg = StringUtils.parseBoolean(grp.allowOct, false);
                            if (account.allowOct != flg) {
                                account.allowOct = flg;
                                account.notifyChanged(DataKey.IsAllowOCT);
                            }
                            flg = StringUtils.parseBoolean(grp.allowRightSub, false);
                            if (account.allowRightSub != flg) {
                                account.allowRightSub = flg;
                                account.notifyChanged(DataKey.IsAllowRightSub);
                            }
                            flg = StringUtils.parseBoolean(grp.allowMonthRpt, false);
                            if (account.allowMonthRpt != flg) {
                                account.allowMonthRpt = flg;
                                account.notifyChanged(DataKey.IsAllowMonthRpt);
                            }
                            flg = StringUtils.parseBoolean(grp.tPlusFlag, false);
                            if (account.tPlusFlag != flg) {
                                account.tPlusFlag = flg;
                                account.notifyChanged(DataKey.TPlusFlag);
                            }
                            double lvl = grp.dayTradeLevel;
                            if (account.dayTradeLevel != lvl) {
                                account.dayTradeLevel = lvl;
                                account.notifyChanged(DataKey.DayTradeLevel);
                            }
                        }
                        // The account list is replaced only when at least one client record was
                        // built. An empty response keeps the existing accounts.
                        userSettings.setAccounts(accNos, true, false);
                    }

                    if (ConnectionManager.isVietnam) {
                        // Vietnam markets get fixed session code lists instead of lists sent by
                        // the server. Markets that are missing are skipped.
                        Market mk = userSettings.getMarketByCode("VNIDX");
                        if (mk != null) {
                            ArrayList<String> lSess = new ArrayList<String>();
                            lSess.add("04");
                            lSess.add("01");
                            lSess.add("06");
                            lSess.add("08");
                            mk.setSessions(lSess, true);
                        }
                        mk = userSettings.getMarketByCode("HNXIDX");
                        if (mk != null) {
                            ArrayList<String> lSess = new ArrayList<String>();
                            lSess.add("04");
                            lSess.add("06");
                            lSess.add("011");
                            lSess.add("010");
                            lSess.add("08");
                            mk.setSessions(lSess, true);
                        }
                        mk = userSettings.getMarketByCode("UPCOMIDX");
                        if (mk != null) {
                            ArrayList<String> lSess = new ArrayList<String>();
                            lSess.add("04");
                            mk.setSessions(lSess, true);
                        }
                    } else {

                        ArrayList<Note> lstDefault = null;
                        fx_3 = fm.findFirstSection(OrderRequestType.DEFAULT);
                        if (fx_3 != null && fx_3.hasKey(FieldKey.ORDER_TYPE_SYS)) {
                            lstDefault = fm.parseCodeList(fx_3.getField(FieldKey.ORDER_TYPE_SYS));
                        }
                        // Order type names are cleared only when the new list is non-empty, so an
                        // empty or missing field keeps the old names.
                        if (lstDefault != null && lstDefault.size() > 0) {
                            userSettings.clearOrderTypeNames();
                            for (Note entry : lstDefault) {
                                if (CommonUtils.isEmpty(entry.code))
                                    continue;

                                userSettings.addOrderTypeName(entry.code, entry.englishDesc, eng);

                                Language lan = isVietnam ? vi : zt;
                                userSettings.addOrderTypeName(entry.code, entry.localDesc, lan);
                                if (ConnectionManager.isHongKong) {
                                    String t2s = StringUtils.toSimplifiedChinese(entry.localDesc);
                                    userSettings.addOrderTypeName(entry.code, t2s, zs);
                                }
                            }
                        }

                        ArrayList<Note> lstSupport = null;
                        FieldStore fx = fm.findFirstSection(OrderRequestType.DEFAULT);
                        if (fx != null && fx.hasKey(FieldKey.ORDER_TYPE_SUPPORT)) {
                            lstSupport = fm.parseCodeList(fx.getField(FieldKey.ORDER_TYPE_SUPPORT));
                        }
                        if (lstSupport != null && lstSupport.size() > 0) {
                            userSettings.clearSupportedOrderTypes();
                            for (Note entry : lstSupport) {
                                if (CommonUtils.isEmpty(entry.code))
                                    continue;
                                String code = entry.code;
                                boolean added = false;
                                // Codes are added under the list's lock and duplicates are
                                // skipped. A notification goes out for each code that is actually
                                // added.
                                synchronized (userSettings.supportedOrderTypes) {
                                    if (!CommonUtils.isEmpty(code) && !userSettings.supportedOrderTypes.contains(code)) {
                                        userSettings.supportedOrderTypes.add(code);
                                        added = true;
                                    }
                                }
                                if (added)
                                    userSettings.notifyChanged(DataKey.SupportOrderTypes);
                            }

                            // The first supported order type becomes the default. "04" is used
                            // only when the list ended up empty.
                            String defOT = "04";
                            if (userSettings.supportedOrderTypes.size() > 0) {
                                defOT = userSettings.supportedOrderTypes.get(0);
                            }

                            userSettings.setDefaultOrderType(defOT);
                        }
                    }
                }
                break;

            case 14:
                processOrderHistory(fm, br);
                break;

            case 15:
                if (br instanceof PlainRequest) {
                    PlainRequest pr = (PlainRequest) br;
                    NamedRecord nr = new NamedRecord(pr.category, fm.messageType, fm.success);
                    nr.kind = pr.kind;
                    nr.scope = pr.scope;
                    nr.flags = pr.flags;
                    nr.errorText = fm.errorCodeText;
                    nr.errorMessage = fm.errorMessage;
                    nr.empty = fm.isEmpty();
                    application.uiNavigator.post(nr);
                }
                break;

            case 16:
                processDailyTxnRetrieval(fm, br);
                break;
            case 19:
                processAccuInfoUpdate(fm, br);
                break;
            case 20:
                processSubmitRequest(fm, br);
                break;
            case 22:
                processAccountSummary(fm, br);
                break;
            case 23:
                processPortfolio(fm);
                break;

            case 24:
                {
                    // Each ORDER_REBUILD block is rebuilt from its first item. Orders without a
                    // REF_SEQ_NUM are dropped, and so are details without a MATCH_NUM. Every
                    // detail under the trigger is attached to each rebuilt order in that trigger.
                    ArrayList<Order2> rebuilt = new ArrayList<Order2>();
                    for (Channel trigger : fm.findBlocks(OrderRequestType.ORDER_REBUILD_TRIGGER)) {
                        for (Channel rebuild : trigger.findBlocks(OrderRequestType.ORDER_REBUILD)) {
                            FieldStore fx = rebuild.itemAt(0);
                            Order2 or2 = null;
                            if (fx != null) {
                                String refSeq = fx.getValue(FieldKey.REF_SEQ_NUM, true);
                                if (!CommonUtils.isEmpty(refSeq)) {
                                    or2 = new Order2(refSeq);
                                    for (FieldKey k2 : fx.values.keySet()) {
                                        applyOrderField(fx, k2, or2);
                                    }
                                }
                            }
                            if (or2 != null) {
                                ArrayList<OrderDetail> details = new ArrayList<OrderDetail>();
                                for (Channel detailBlock : trigger.findBlocks(OrderRequestType.ORDER_DETAIL)) {
                                    FieldStore fxd = detailBlock.itemAt(0);
                                    if (fxd != null) {
                                        String matchNum = fxd.getValue(FieldKey.MATCH_NUM, true);
                                        if (!CommonUtils.isEmpty(matchNum)) {
                                            OrderDetail detail = new OrderDetail(matchNum);
                                            for (FieldKey k2 : fxd.values.keySet()) {
                                                applyDetailField(fxd, k2, detail);
                                            }
                                            details.add(detail);
                                        }
                                    }
                                }
                                or2.setDetails(details, true);
                                onOrderUpdated(or2);
                                rebuilt.add(or2);
                            }
                        }
                    }
                    // All rebuilt orders are added in one call after the loops.
                    dataStore.addOrders(rebuilt, false, false);
                }
                break;

            case 25:
                Logger.debug("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
                break;

            case 26:
                for (Channel orderBlock : fm.findBlocks(OrderRequestType.ORDER)) {
                    for (FieldStore fx : orderBlock.items) {
                        String refSeq = fx.getValue(FieldKey.REF_SEQ_NUM, true);
                        String clientId = fx.getValue(FieldKey.CLIENT_ID, true);
                        String stockCode = fx.getValue(FieldKey.STOCK_CODE, true);
                        String exchangeId = fx.getValue(FieldKey.EXCHANGE_ID, true);
                        Order2 or2;
                        // An unknown reference creates and adds the order before its fields are
                        // applied, so later fields update the stored instance.
                        if (dataStore.hasOrder(refSeq)) {
                            or2 = dataStore.getOrder(refSeq, false);
                        } else {
                            or2 = new Order2(refSeq);
                            or2.setExchangeId(exchangeId);
                            or2.setExchange(getExchange(exchangeId));
                            or2.setStockCode(stockCode);
                            or2.setClientId(clientId);
                            dataStore.addOrder(or2, false, false);
                        }
                        if (or2 != null) {
                            for (FieldKey k2 : fx.values.keySet()) {
                                // LAST_TXN_TIME is skipped in the loop and applied once
                                // afterwards. It is applied even when this item did not carry it.
                                if (k2 != FieldKey.LAST_TXN_TIME)
                                    applyOrderField(fx, k2, or2);
                            }
                            // the last transaction time is applied after all other fields
                            applyOrderField(fx, FieldKey.LAST_TXN_TIME, or2);
                        }
                    }
                }
                break;

            case 27:
                for (Channel detailBlock : fm.findBlocks(OrderRequestType.ORDER_DETAIL)) {
                    // Only the first item of each detail block is read. Details for orders that
                    // are not already stored are ignored.
                    FieldStore fx = detailBlock.itemAt(0);
                    String refSeq = fx.getValue(FieldKey.REF_SEQ_NUM, true);
                    String matchNum = fx.getValue(FieldKey.MATCH_NUM, true);
                    Order2 or2 = dataStore.getOrder(refSeq, false);
                    if (or2 != null && !CommonUtils.isEmpty(matchNum)) {
                        // getDetail is called with create set to true, so a new match number adds
                        // a detail to the order.
                        OrderDetail detail = or2.getDetail(matchNum, true);
                        for (FieldKey k2 : fx.values.keySet()) {
                            applyDetailField(fx, k2, detail);
                        }
                        onOrderUpdated(or2);
                    }
                }
                break;

            case 28:
                processStockQuote(fm, br);
                break;
            case 29:
                processOrderBookBySymbol(fm, br);
                break;
            case 30:
                processClientInfo(fm, br);
                break;
            case 31:
                processOrderUpdate(fm, br);
                break;
            case 32:
                processPendingList(fm, br);
                break;
            case 33:
                processLedgerBalance(fm, br);
                break;
            case 34:
                processPasswordUpdate(fm, br);
                break;
            case 35:
            case 36:
                processPasswordStatusNotify(fm, br);
                break;
            case 37:
                processUserPreference(fm, br);
                break;
            case 38:
                processRightsSubscription(fm);
                break;
            case 39:
                processSpreadTable(fm, br);
                break;
            case 40:
                processWatchList(fm, br);
                break;
            case 41:
                processLongQuote(fm, br);
                break;
            case 42:
                processTradingView(fm, br);
                break;
            case 43:
                processTradingLimitAlert(fm, br);
                break;
            case 45:
                processDividendSubscription(fm, br);
                break;
            case 46:
                processWatchListSymbol(fm, br);
                break;
            case 47:
                processFavouriteAccountList(fm, br);
                break;
            case 48:
                processFavouriteAccountEntry(fm, br);
                break;
            case 54:
                processOrderBookChange(fm, br);
                break;
            case 55:
                processOrderBookByClient(fm, br);
                break;
            case 56:
                processSession(fm, br);
                break;
            case 58:
                processOrderPrompt(fm, br);
                break;
            case 59:
                processTrade(fm, br);
                break;
            case 60:
                processStatusUpdate(fm, br);
                break;
            case 61:
                processNotification(fm, br);
                break;
            case 63:
                refreshStockInstruments(fm);
                break;

            case 65:
                {
                    FieldStore fx = fm.findFirstSection(OrderRequestType.DEFAULT);
                    if (fx != null) {
                        String sendTime = fx.getValue(FieldKey.SEND_TIME, true);
                        if (!CommonUtils.isEmpty(sendTime)) {
                            String[] parts = sendTime.split(":");
                            // The seconds part is zero-padded to two digits before parsing. For
                            // example, "10/02/2020 09:30:5" becomes "10/02/2020 09:30:05". Times
                            // without exactly three colon-separated parts are parsed as received.
                            if (parts.length == 3) {
                                int sec = StringUtils.parseInt(parts[2], 0);
                                sendTime = String.format(Locale.US, "%s:%s:%02d", parts[0], parts[1], sec);
                            }
                            Logger.debug("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", sendTime));
                            Date date = StringUtils.parseDate(sendTime, "MM/dd/yyyy HH:mm:ss", userSettings.timeZoneOffset);
                            // Server time is set only from a date that parsed.
                            if (!CommonUtils.isEmptyDate(date)) {
                                userSettings.getMarketByCode("SI_G2Trade").setServerTime(date);
                            }
                        }
                    }
                }
                break;

            case 67:
                processHinInfo(fm);
                break;
            case 68:
                processTokenPin(fm);
                break;
            case 69:
                // This message type resets the session-expired flag to false.
                dataStore.setSessionExpired(false);
                break;
            default:
                break;
        }

        // Latency is logged only when a matching request was pending. It is measured from that
        // request's send time.
        if (br != null) {
            Logger.debug("G2DataMgr", String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)",
                    fm.statusCode, CommonUtils.elapsedSeconds(br.sendTime),
                    fm.messageType.toString())
            );
        }
        userSettings.removeRequest(fm.statusCode);
    }

}
