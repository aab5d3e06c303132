package app.format;

import app.config.SessionState;
import app.field.Country;
import app.model.detail.Book;
import app.trade.cache.Channel;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;

import java.util.Date;

public class RequestBuilder {

    /**
     * HK until reassigned. queryOtp, amendOrder, cancelOrder and newOrder read it at build time to
     * pick their market-specific fields, so it must be set before those calls.
     */
    public static app.field.Country market = app.field.Country.HK;
    /**
     * Captured once when the class loads; only its keepOtp flag is read, to fill KEEP_OTP_FLG
     * whenever a one-time password is sent.
     */
    public static SessionState settings = SessionState.getInstance();

    /**
     * detail must be a Book, or the cast throws ClassCastException. The book's region, not the
     * static market, decides the VN exchange naming, the price replacement and the day-trade flag.
     */
    public static app.trade.cache.FixMessage buyingPower(app.model.detail.Detail detail) {
        app.model.detail.Book book = (app.model.detail.Book) detail;
        Country country = book.region;
        boolean isVn = country == Country.VN;
        // Always empty, so ORDER_TYPE_SYS falls back to "" when the book has no order type.
        String state = "";

        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(
                app.trade.cache.FieldKey.COUNTRY,
                book.countryCode != null ? book.countryCode : ""
        );

        fields.putString(
                app.trade.cache.FieldKey.CLIENT_ID,
                book.clientId != null ? book.clientId : ""
        );

        String exchangeId = null;
        // For VN the exchange name comes from the numeric exchangeCode: 1 gives "HOSE", 2 "HASTC",
        // 3 "UPCOM", and any other code sends an empty EXCHANGE_ID. Other regions pass
        // book.exchangeId through.
        if (isVn) {
            exchangeId = switch (book.exchangeCode) {
                case 2 -> "HASTC";
                case 3 -> "UPCOM";
                case 1 -> "HOSE";
                default -> null;
            };
            if (app.compat.StringUtils.isNullOrEmpty(exchangeId)) {
                exchangeId = "";
            }
        } else {
            exchangeId = book.exchangeId;
        }
        fields.putString(app.trade.cache.FieldKey.EXCHANGE_ID, exchangeId);

        fields.putString(
                app.trade.cache.FieldKey.STOCK_CODE,
                book.stockCode != null ? book.stockCode : ""
        );

        String orderTypes = book.orderType;
        short exchangeCode = book.exchangeCode;
        String second = null;
        // For "08" the label depends on the exchange: exchangeCode 2 gives "MTL" and any other
        // code "MP". An unlisted or empty order type leaves second null, which the next step turns
        // into "".
        if (!app.compat.StringUtils.isNullOrEmpty(orderTypes)) {
            switch (orderTypes) {
                case "01" -> second = "ATO";
                case "08" -> second = exchangeCode == 2 ? "MTL" : "MP";
                case "011" -> second = "MAK";
                case "06" -> second = "ATC";
                case "09" -> second = "PLO";
                case "010" -> second = "MOK";
            }
        }

        if (app.compat.StringUtils.isNullOrEmpty(second)) {
            second = "";
        }

        // A VN order with a labelled type sends the label in place of a number; every other case
        // sends the formatted price. Example: VN with type "06" sends PRICE "ATC", an HK book
        // priced 12.5 sends "12.500", and a NaN price sends "".
        String price = (!isVn || app.compat.StringUtils.isNullOrEmpty(second))
                ? formatPrice(book.price)
                : second;

        fields.putString(app.trade.cache.FieldKey.PRICE, price);

        fields.putLong(
                app.trade.cache.FieldKey.ORDER_QTY,
                book.quantity
        );

        fields.putString(
                app.trade.cache.FieldKey.BUY_SELL,
                book.isBuy ? "B" : "S"
        );

        fields.putString(
                app.trade.cache.FieldKey.ORDER_TYPE_SYS,
                !app.compat.StringUtils.isNullOrEmpty(book.orderType)
                        ? book.orderType
                        : state
        );

        // Only VN books carry DAY_TRADE_FLAG, set to "T" or "F" from book.dayTrade.
        if (isVn) {
            fields.putString(
                    app.trade.cache.FieldKey.DAY_TRADE_FLAG,
                    book.dayTrade ? "T" : "F"
            );
        }

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.BuyingPower);
        msg.addBlock(channel);

        return msg;
    }

    /**
     * Asks for the buying power of a client account rather than of an order, sending only COUNTRY
     * and CLIENT_ID. country must be non-null, because marketCountry reads its ordinal.
     */
    public static app.trade.cache.FixMessage buyingPowerForClient(final String clientId, final app.field.Country country) {
        if (app.compat.StringUtils.isNullOrEmpty(clientId)) {
            return null;
        }
        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.COUNTRY, marketCountry(country));
        fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.BuyingPower);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * Same fields and null rule as buyingPowerForClient; only the request type, MilaVan, differs.
     */
    public static app.trade.cache.FixMessage milaVan(final String clientId, final app.field.Country country) {
        if (app.compat.StringUtils.isNullOrEmpty(clientId)) {
            return null;
        }
        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.COUNTRY, marketCountry(country));
        fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.MilaVan);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * Keyed by client id alone; no country or market field is sent.
     */
    public static app.trade.cache.FixMessage clientBasicInfo(final String clientId) {
        if (app.compat.StringUtils.isNullOrEmpty(clientId)) {
            return null;
        }
        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.ClientBasicInfo);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * The fields depend on the static market. VN with a real auth step sends only OTP_TYPE and no
     * client id, VN with AuthStep.None sends CLIENT_ID and TRANS_TYPE, HK sends just CLIENT_ID,
     * and any other market sends an empty field set.
     */
    public static app.trade.cache.FixMessage queryOtp(final String clientId, final app.field.TransferType transferType, final app.field.AuthStep authStep) {
        if (app.compat.StringUtils.isNullOrEmpty(clientId)) {
            return null;
        }
        app.trade.cache.FieldStore fields = new FieldStore();
        if (market == Country.VN) {
            if (authStep != app.field.AuthStep.None) {
                fields.putString(app.trade.cache.FieldKey.OTP_TYPE, otpTypeCode(authStep));
            } else {
                fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);
                String transType = null;
                // transferType is read only on this path and must be non-null here. Ordinal 1
                // gives "TO", ordinal 2 "TI", and any other ordinal sends an empty TRANS_TYPE.
                // Reordering the enum would change these codes.
                switch (transferType.ordinal()) {
                    case 1:
                        transType = "TO";
                        break;
                    case 2:
                        transType = "TI";
                        break;
                }
                fields.putString(app.trade.cache.FieldKey.TRANS_TYPE,
                        app.compat.StringUtils.isNullOrEmpty(transType) ? "" : transType);
            }
        } else if (market == Country.HK) {
            fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);
        }

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.QueryOTP);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * Any Detail other than a Timestamped fails the cast. Dates are formatted with time using the
     * detail's server value, and a null date is sent as "" rather than left out.
     */
    public static app.trade.cache.FixMessage refreshOrder(final app.model.detail.Detail detail) {
        app.model.detail.Timestamped timestamped = (app.model.detail.Timestamped) detail;

        String beginDate = formatDateTime(timestamped.beginDate, timestamped.server);
        String endDate = formatDateTime(timestamped.endDate, timestamped.server);

        app.trade.cache.FieldStore fields = new app.trade.cache.FieldStore();

        fields.putString(
                app.trade.cache.FieldKey.CLIENT_ID,
                timestamped.clientId != null ? timestamped.clientId : ""
        );

        fields.putString(app.trade.cache.FieldKey.BEGIN_DATE, beginDate);
        fields.putString(app.trade.cache.FieldKey.END_DATE, endDate);

        // START_NUM 1, END_NUM -1 and, below, SBL_REPORT_LENDER_FLAG "F" are fixed on every call;
        // no input changes them.
        fields.putInt(app.trade.cache.FieldKey.START_NUM, 1);
        fields.putInt(app.trade.cache.FieldKey.END_NUM, -1);

        fields.putString(
                app.trade.cache.FieldKey.STOCK_CODE,
                !app.compat.StringUtils.isNullOrEmpty(timestamped.stockCode)
                        ? timestamped.stockCode
                        : ""
        );

        fields.putString(app.trade.cache.FieldKey.SBL_REPORT_LENDER_FLAG, "F");

        app.trade.cache.Channel channel =
                new app.trade.cache.Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg =
                new FixMessage(app.trade.cache.RequestType.RefreshOrder);
        msg.addBlock(channel);
        return msg;
    }


    /**
     * orderInstruction below sends the same single REF_SEQ_NUM field under the same null rule;
     * only the request type differs.
     */
    public static app.trade.cache.FixMessage orderExecutionDetail(final String referenceSeqNum) {
        if (app.compat.StringUtils.isNullOrEmpty(referenceSeqNum)) {
            return null;
        }
        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.REF_SEQ_NUM, referenceSeqNum);

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.OrderExecutionDetail);
        msg.addBlock(channel);
        return msg;
    }

    public static app.trade.cache.FixMessage orderInstruction(final String referenceSeqNum) {
        if (app.compat.StringUtils.isNullOrEmpty(referenceSeqNum)) {
            return null;
        }
        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.REF_SEQ_NUM, referenceSeqNum);

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.OrderInstruction);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * With a stock code this becomes a single-stock StockHolding request; without one it is
     * StockHoldingAll, carrying just country and client. exchange must be non-null, because
     * exchangeCountry reads its ordinal.
     */
    public static app.trade.cache.FixMessage stockHolding(final String clientId, final app.field.Country country, final String stockCode, final app.field.Exchange exchange, final String exchangeId) {
        if (app.compat.StringUtils.isNullOrEmpty(clientId)) {
            return null;
        }
        // The exchange's country wins, and the account's market country fills in only when the
        // exchange is unmapped. For example, an exchange with ordinal 2 sends "CN" even for a VN
        // account.
        String marketCountry = exchangeCountry(exchange);
        if (app.compat.StringUtils.isNullOrEmpty(marketCountry)) {
            marketCountry = marketCountry(country);
        }

        app.trade.cache.FieldStore fields = new FieldStore();
        fields.putString(app.trade.cache.FieldKey.COUNTRY, marketCountry);
        fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);

        app.trade.cache.RequestType type = app.trade.cache.RequestType.None;

        if (!app.compat.StringUtils.isNullOrEmpty(stockCode)) {
            fields.putString(app.trade.cache.FieldKey.STOCK_CODE, stockCode);

            // EXCHANGE_ID is added only for HK accounts and only in the single-stock branch; a
            // null exchangeId is sent as "".
            if (country == Country.HK) {
                fields.putString(app.trade.cache.FieldKey.EXCHANGE_ID,
                        exchangeId != null ? exchangeId : "");
            }
            type = app.trade.cache.RequestType.StockHolding;
        } else {
            type = app.trade.cache.RequestType.StockHoldingAll;
        }

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(type);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * Uses the same exchange-first, market-fallback country choice as stockHolding.
     */
    public static app.trade.cache.FixMessage instrumentInfo(final String stockCode, final app.field.Exchange exchange, final app.field.Country country) {
        if (app.compat.StringUtils.isNullOrEmpty(stockCode)) {
            return null;
        }

        String countryCode = exchangeCountry(exchange);
        if (app.compat.StringUtils.isNullOrEmpty(countryCode)) {
            countryCode = marketCountry(country);
        }

        app.trade.cache.FieldStore fields = new FieldStore();
        fields.putString(app.trade.cache.FieldKey.COUNTRY, countryCode);
        fields.putString(app.trade.cache.FieldKey.STOCK_CODE, stockCode);

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.InstrumentInfo);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * Returns null if either id is empty. The price is sent with three decimals, so a NaN price
     * becomes an empty PRICE field, while the quantity is sent as given.
     */
    public static app.trade.cache.FixMessage amendOrder(final String clientId, final String referenceSeqNum, double price, long quantity, final boolean sendTradePassword, final String tradePassword, final String oneTimePassword) {
        if (app.compat.StringUtils.isNullOrEmpty(clientId) || app.compat.StringUtils.isNullOrEmpty(referenceSeqNum)) {
            return null;
        }

        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.REF_SEQ_NUM, referenceSeqNum);
        fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);
        fields.putString(app.trade.cache.FieldKey.PRICE, formatPrice(price));
        fields.putLong(app.trade.cache.FieldKey.ORDER_QTY, quantity);

        // The same VN block appears in cancelOrder and newOrder: PHONE_OR_PAPER "I", the trade
        // password whenever sendTradePassword is true (whatever value tradePassword holds), and
        // the OTP only when one is given.
        if (market == Country.VN) {
            fields.putString(app.trade.cache.FieldKey.PHONE_OR_PAPER, "I");

            if (sendTradePassword) {
                fields.putString(app.trade.cache.FieldKey.TRADE_PWD, tradePassword);
            }

            // KEEP_OTP_FLG travels only with an OTP, so a request without one never carries the
            // flag, even when settings.keepOtp is true.
            if (!app.compat.StringUtils.isNullOrEmpty(oneTimePassword)) {
                fields.putString(app.trade.cache.FieldKey.ONE_TIME_PASSWORD, oneTimePassword);
                fields.putString(app.trade.cache.FieldKey.KEEP_OTP_FLG,
                        RequestBuilder.settings.keepOtp ? "T" : "F");
            }
        }

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.AmendOrder);
        msg.addBlock(channel);
        return msg;
    }

    /**
     * Same null rule and VN fields as amendOrder, without price or quantity.
     */
    public static app.trade.cache.FixMessage cancelOrder(final String clientId, final String referenceSeqNum, final app.field.Exchange exchange, final boolean sendTradePassword, final String tradePassword, final String oneTimePassword) {
        if (app.compat.StringUtils.isNullOrEmpty(clientId) || app.compat.StringUtils.isNullOrEmpty(referenceSeqNum)) {
            return null;
        }

        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.REF_SEQ_NUM, referenceSeqNum);
        fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);

        if (market == Country.VN) {
            fields.putString(app.trade.cache.FieldKey.PHONE_OR_PAPER, "I");

            if (sendTradePassword) {
                fields.putString(app.trade.cache.FieldKey.TRADE_PWD, tradePassword);
            }

            if (!app.compat.StringUtils.isNullOrEmpty(oneTimePassword)) {
                fields.putString(app.trade.cache.FieldKey.ONE_TIME_PASSWORD, oneTimePassword);
                fields.putString(app.trade.cache.FieldKey.KEEP_OTP_FLG,
                        RequestBuilder.settings.keepOtp ? "T" : "F");
            }
        }

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        // Unlike amendOrder, the message is also given the exchange's country code. An unmapped
        // exchange passes "", and a null exchange throws when its ordinal is read.
        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.CancelOrder, exchangeCountry(exchange));
        msg.addBlock(channel);
        return msg;
    }

    /**
     * Returns null when either password is null or empty; both are otherwise sent as given.
     */
    public static app.trade.cache.FixMessage changeLoginPassword(final String oldPassword, final String newPassword) {
        if (app.compat.StringUtils.isNullOrEmpty(oldPassword) || app.compat.StringUtils.isNullOrEmpty(newPassword)) {
            return null;
        }

        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.PASSWORD, oldPassword);
        fields.putString(app.trade.cache.FieldKey.NEW_LOGIN_PWD, newPassword);

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.ChangeLoginPW);
        msg.addBlock(channel);
        return msg;
    }

    public static app.trade.cache.FixMessage newOrder(final app.model.detail.Detail detail, final String oneTimePassword) {
        // A null detail also fails instanceof, so it yields null as well.
        if (!(detail instanceof Book)) {
            return null;
        }

        app.model.detail.Book book = (app.model.detail.Book) detail;

        // The good-till date carries time, or is "" when absent; CHECK_GOOD_TILL_DATE "Y" is sent
        // either way.
        String validTimeStr = formatDateTime(book.goodTillDate, book.server);
        // Both COUNTRY and the message's country come from the exchange first. They fall back to
        // the book's own countryCode, not to marketCountry as the other builders do.
        String marketCountry = exchangeCountry(book.exchange);

        if (app.compat.StringUtils.isNullOrEmpty(marketCountry)) {
            marketCountry = book.countryCode != null ? book.countryCode : "";
        }

        String orderType = book.orderType != null ? book.orderType : "";

        // Type "212" sends the price plus the stop trigger and stop limit prices, and "211" takes
        // all three from the alternate price fields. Any other type sends only book.price, leaving
        // trigger and limit NaN so they go out as "". Example: type "212", price 10 and stop
        // trigger 9.5 give PRICE "10.000" and TRIGGER_PRICE "9.500".
        boolean isMarket = orderType.equals("212");
        boolean isTrigger = orderType.equals("211");

        double basePrice = Double.NaN;
        double triggerPrice = Double.NaN;
        double limitPrice = Double.NaN;

        if (isMarket) {
            basePrice = book.price;
            triggerPrice = book.stopTriggerPrice;
            limitPrice = book.stopLimitPrice;
        } else if (isTrigger) {
            basePrice = book.altPrice;
            triggerPrice = book.altTriggerPrice;
            limitPrice = book.altLimitPrice;
        } else {
            basePrice = book.price;
        }

        String formattedPrice = formatPrice(basePrice);
        String triggerPriceStr = formatPrice(triggerPrice);
        String limitPriceStr = formatPrice(limitPrice);

        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.COUNTRY, marketCountry);
        fields.putString(app.trade.cache.FieldKey.ORIGINATE,
                book.originate != null ? book.originate : "");

        fields.putString(app.trade.cache.FieldKey.CLIENT_ID,
                book.clientId != null ? book.clientId : "");

        fields.putString(app.trade.cache.FieldKey.BUY_SELL,
                book.isBuy ? "B" : "S");

        fields.putString(app.trade.cache.FieldKey.STOCK_CODE,
                book.stockCode != null ? book.stockCode : "");

        fields.putString(app.trade.cache.FieldKey.ORDER_TYPE_EXCHANGE, orderType);

        fields.putString(app.trade.cache.FieldKey.PRICE, formattedPrice);
        fields.putString(app.trade.cache.FieldKey.TRIGGER_PRICE, triggerPriceStr);
        fields.putString(app.trade.cache.FieldKey.LIMIT_PRICE, limitPriceStr);

        fields.putLong(app.trade.cache.FieldKey.ORDER_QTY, book.quantity);

        fields.putString(app.trade.cache.FieldKey.CURRENCY,
                book.currency != null ? book.currency : "");

        fields.putString(app.trade.cache.FieldKey.GOOD_TILL_DATE, validTimeStr);

        fields.putString(app.trade.cache.FieldKey.CHECK_GOOD_TILL_DATE, "Y");

        // Fixed on every new order: one order, basket group "0", empty exec instruction, direct
        // and parent fields, and "F" for both short sell and script sell.
        fields.putInt(app.trade.cache.FieldKey.NUM_OF_ORDER, 1);
        fields.putString(app.trade.cache.FieldKey.BASKET_GROUP, "0");
        fields.putString(app.trade.cache.FieldKey.EXEC_INST, "");
        fields.putString(app.trade.cache.FieldKey.DIRECT, "");
        fields.putString(app.trade.cache.FieldKey.SHORT_SELL, "F");
        fields.putString(app.trade.cache.FieldKey.SCRIPT_SELL, "F");
        fields.putString(app.trade.cache.FieldKey.PARENT_ORDER_NUM, "");

        // REMARK is left out entirely when empty, not sent as "".
        if (!app.compat.StringUtils.isNullOrEmpty(book.remark)) {
            fields.putString(app.trade.cache.FieldKey.REMARK, book.remark);
        }

        // The VN branch tests the static market while the HK branch tests book.region. So
        // EXCHANGE_ID is added only when the market is not VN and the book's region is HK.
        if (market == Country.VN) {
            fields.putString(app.trade.cache.FieldKey.NOTE, "");
            fields.putString(app.trade.cache.FieldKey.PHONE_OR_PAPER, "I");
            fields.putString(app.trade.cache.FieldKey.DAY_TRADE_FLAG, book.dayTrade ? "T" : "F");

            // The password and OTP rules match amendOrder, but sendTradePassword and tradePassword
            // come from the book.
            if (book.sendTradePassword) {
                fields.putString(app.trade.cache.FieldKey.TRADE_PWD, book.tradePassword);
            }

            if (!app.compat.StringUtils.isNullOrEmpty(oneTimePassword)) {
                fields.putString(app.trade.cache.FieldKey.ONE_TIME_PASSWORD, oneTimePassword);
                fields.putString(app.trade.cache.FieldKey.KEEP_OTP_FLG,
                        settings.keepOtp ? "T" : "F");
            }
        } else if (book.region == Country.HK) {
            fields.putString(app.trade.cache.FieldKey.EXCHANGE_ID,
                    book.exchangeId != null ? book.exchangeId : "");
        }

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.NewOrder, marketCountry);
        msg.addBlock(channel);

        return msg;
    }

    /**
     * Returns null when the password is empty. OTP_TYPE is "" for an auth step whose ordinal is
     * outside 1 to 3.
     */
    public static app.trade.cache.FixMessage handleOtp(String otpPassword, app.field.AuthStep authStep) {

        if (app.compat.StringUtils.isNullOrEmpty(otpPassword)) {
            return null;
        }

        app.trade.cache.FieldStore fields = new app.trade.cache.FieldStore();
        fields.putString(app.trade.cache.FieldKey.ONE_TIME_PASSWORD, otpPassword);
        fields.putString(app.trade.cache.FieldKey.OTP_TYPE, otpTypeCode(authStep));

        app.trade.cache.Channel channel = new app.trade.cache.Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new app.trade.cache.FixMessage(app.trade.cache.RequestType.HandleOTP);
        msg.addBlock(channel);

        return msg;
    }

    /**
     * Maps by ordinal: 1 to "HK", 2 and 3 to "CN", 4 to 6 to "US", and anything else to "".
     * Because it uses ordinal positions, inserting or reordering Exchange constants changes the
     * country sent. A null exchange throws.
     */
    public static String exchangeCountry(app.field.Exchange exchange) {

        String countryCode = switch (exchange.ordinal()) {
            case 1 -> "HK";
            case 2, 3 -> "CN";
            case 4, 5, 6 -> "US";
            default -> null;
        };

        return countryCode != null ? countryCode : "";
    }

    /**
     * Maps by ordinal: 0 to "HK", 1 "VN", 2 "ID", 3 "TH", and anything else to "". It is the
     * COUNTRY fallback in several builders, so these positions must stay in step with the Country
     * enum.
     */
    public static String marketCountry(app.field.Country country) {

        return switch (country.ordinal()) {
            case 0 -> "HK";
            case 1 -> "VN";
            case 2 -> "ID";
            case 3 -> "TH";
            default -> "";
        };
    }

    /**
     * Date with time, the form used for order date ranges and good-till dates.
     */
    public static String formatDateTime(Date date, int server) {
        return formatDateOptional(date, server, true);
    }

    /**
     * Formats through StringUtils.formatDate with the server argument. A null date or an empty
     * result becomes "", so callers can put the value straight into a field.
     */
    public static String formatDateOptional(Date date, int server, boolean includeTime) {
        String pattern = includeTime ? "yyyyMMdd-HHmmss" : "yyyyMMdd";
        String formatted = !app.compat.StringUtils.isNull(date)
                ? app.compat.StringUtils.formatDate(date, pattern, server)
                : null;
        return app.compat.StringUtils.isNullOrEmpty(formatted) ? "" : formatted;
    }

    /**
     * A null time gives "". Unlike formatDateOptional, the formatter's result is returned without
     * an empty check.
     */
    public static String formatTimestamp(final java.util.Date time, final int server) {

        return !app.compat.StringUtils.isNull(time)
                ? app.compat.StringUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss.SSS", server)
                : "";
    }

    /**
     * Maps ordinals 2 to 12 to three-letter codes. Ordinal 1 is explicitly "", and unlisted
     * ordinals also give "", so callers cannot tell the two apart.
     */
    public static String orderCategoryCode(final app.field.CashLedgerType cashLedgerType) {

        String code = switch (cashLedgerType.ordinal()) {
            case 1 -> "";
            case 2 -> "CPC";
            case 3 -> "CPI";
            case 4 -> "CPS";
            case 5 -> "SCN";
            case 6 -> "SSM";
            case 7 -> "SBL";
            case 8 -> "SCD";
            case 9 -> "SAM";
            case 10 -> "SBC";
            case 11 -> "OCT";
            case 12 -> "ORS";
            default -> null;
        };

        return app.compat.StringUtils.isNullOrEmpty(code) ? "" : code;
    }

    /**
     * Maps auth-step ordinals to a letter: 1 "O", 2 "G", 3 "L", and any other ordinal "". queryOtp
     * and handleOtp both use it.
     */
    public static String otpTypeCode(app.field.AuthStep authStep) {

        String code = switch (authStep.ordinal()) {
            case 3 -> "L";
            case 2 -> "G";
            case 1 -> "O";
            default -> null;
        };

        return app.compat.StringUtils.isNullOrEmpty(code) ? "" : code;
    }

    /**
     * Always three decimals, in the fixed Locales.usLocale locale rather than the device default,
     * so the output does not follow user settings. Example: 12.5 becomes "12.500" and 0.12345
     * becomes "0.123". NaN gives "", which is how unset prices become empty fields.
     */
    public static String formatPrice(double price) {

        String formatted = !Double.isNaN(price)
                ? String.format(app.field.Locales.usLocale, "%.3f", price)
                : null;

        return app.compat.StringUtils.isNullOrEmpty(formatted) ? "" : formatted;
    }

    /**
     * The order history query of the order book's history page: the request's key is the client
     * id, its symbol the stock filter, and its dates the range. It is the RefreshOrder query.
     */
    public static app.trade.cache.FixMessage historicalOrders(final app.cache.request.DatedRequest request) {
        // Same null rule as the other builders: no request or no client key gives null.
        if (request == null || app.compat.StringUtils.isNullOrEmpty(request.key)) {
            return null;
        }
        // Copying the request into a fresh Timestamped lets history queries share refreshOrder's
        // field layout and date formatting.
        app.model.detail.Timestamped query = new app.model.detail.Timestamped();
        query.clientId = request.key;
        query.stockCode = request.symbol;
        query.owner = request.loginId;
        query.beginDate = request.dateFrom;
        query.endDate = request.dateTo;
        return refreshOrder(query);
    }

    /**
     * The order book's cancel of one order (its reply is the CancelOrder case of
     * OrderBookFragment.onRequestCompleted). The market id and user id are sent only when set; the
     * message carries the exchange's country code like cancelOrder.
     */
    public static app.trade.cache.FixMessage buildOrderDetail(final String clientId, final String referenceSeqNum, final app.field.Exchange exchange, final String branchId, final String marketId, final String userId) {
        // Same null rule as cancelOrder, but no VN password or OTP fields are added in any market.
        if (app.compat.StringUtils.isNullOrEmpty(clientId) || app.compat.StringUtils.isNullOrEmpty(referenceSeqNum)) {
            return null;
        }

        app.trade.cache.FieldStore fields = new FieldStore();

        fields.putString(app.trade.cache.FieldKey.CLIENT_ID, clientId);
        fields.putString(app.trade.cache.FieldKey.REF_SEQ_NUM, referenceSeqNum);
        // Empty or null ids are left out rather than sent as "", unlike the fallbacks used
        // elsewhere in this class.
        if (!app.compat.StringUtils.isNullOrEmpty(marketId)) {
            fields.putString(app.trade.cache.FieldKey.MARKET_ID, marketId);
        }
        if (!app.compat.StringUtils.isNullOrEmpty(userId)) {
            fields.putString(app.trade.cache.FieldKey.USER_ID, userId);
        }

        app.trade.cache.Channel channel = new Channel(app.trade.cache.OrderRequestType.DEFAULT);
        channel.add(fields, false);

        app.trade.cache.FixMessage msg = new FixMessage(app.trade.cache.RequestType.CancelOrder, exchangeCountry(exchange));
        msg.addBlock(channel);
        return msg;
    }
}
