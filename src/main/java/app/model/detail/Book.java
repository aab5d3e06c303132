package app.model.detail;

import app.compat.StringUtils;
import app.field.Exchange;

import java.util.Date;

/**
 * 帳目狀態記錄 <br>
 */
public class Book extends Detail {

	// region Fields and Constructors

	/**
	 * 標題，預設為 {@code null} <br>
	 */
	public String title = null;

	/**
	 * 類別，預設為 {@code Exchange.None} <br>
	 */
	public Exchange genre = Exchange.None;
	
	/**
	 * 代號，預設為 {@code Short.MIN_VALUE} <br>
	 */
	public short code = -32768;

	/**
	 * 預設為 {@code null} <br>
	 */
	public String author = null;

	/**
	 * 預設為 {@code null} <br>
	 */
	public String editor = null;

	/**
	 * 預設為 {@code null} <br>
	 */
	public String series = null;

	/**
	 * 預設為 {@code null} <br>
	 */
	public String edition = null;

	/**
	 * 預設為 {@code null} <br>
	 */
	public String language = null;

	/**
	 * 時間，預設為 {@code StringUtils.emptyDate()} <br>
	 */
	public Date published = StringUtils.emptyDate();

	/**
	 * 預設為 {@code 0} <br>
	 */
	public int pages = 0;

	/**
	 * 預設為 {@code Double.NaN} <br>
	 */
	public double price = Double.NaN;

	/**
	 * 預設為 {@code Double.NaN} <br>
	 */
	public double weight = Double.NaN;

	/**
	 * 預設為 {@code Double.NaN} <br>
	 */
	public double width = Double.NaN;
	
	/**
	 * 預設為 {@code Double.NaN} <br>
	 */
	public double height = Double.NaN;
	
	/**
	 * 預設為 {@code Double.NaN} <br>
	 */
	public double depth = Double.NaN;

	/**
	 * 預設為 {@code Double.NaN} <br>
	 */
	public double rating = Double.NaN;

	/**
	 * 預設為 {@code Long.MIN_VALUE} <br>
	 */
	public long size = Long.MIN_VALUE;
	
	/**
	 * 是否可用，預設為 {@code true} <br>
	 */
	public boolean available = true;
	
	/**
	 * 註釋，預設為 {@code null} <br>
	 */
	public String comment = null;
	
	/**
	 * 預設為 {@code false} <br>
	 */
	public boolean archived = false;
	
	/**
	 * 預設為 {@code false} <br>
	 */
	public boolean deleted = false;

	// Order fields that RequestBuilder sends.
	public String countryCode = null;
	public String clientId = null;
	public short exchangeCode = 0;
	public String exchangeId = null;
	public Exchange exchange = Exchange.None;
	public String stockCode = null;
	public String orderType = null;
	public long quantity = 0;
	public boolean isBuy = true;
	public boolean dayTrade = false;
	public Date goodTillDate = null;
	public int server = 0;
	public double stopTriggerPrice = Double.NaN;
	public double stopLimitPrice = Double.NaN;
	public double altPrice = Double.NaN;
	public double altTriggerPrice = Double.NaN;
	public double altLimitPrice = Double.NaN;
	public String originate = null;
	public String currency = null;
	public String remark = null;
	public boolean sendTradePassword = false;
	public String tradePassword = null;

	/**
	 * 建立一個新的帳目狀態記錄 <br>
	 */
	public Book() {
		// Label becomes "" through Detail; every other field keeps its declared default.
		super(null);
	}

	/**
	 * 建立一個新的帳目狀態記錄 <br>
	 * @param _label 帳目狀態標籤，如果是 {@code null} 或是空字符則會設為 {@code ""} <br>
	 */
	public Book(String _label) {
		super(_label);
	}

	public String boardCode = null;
	public String branchCode = null;
	public String channelId = null;
	public String clientType = null;
	public String forceFlag = null;
	public String loginId = null;
	public String sessionId = null;
	public String pendingCode = null;
	public String priceDetail = null;
	public String priceParams = null;
	public String productCode = null;
	public String tradeCode = null;
	public String tradeParam = null;
	public String side = null;
	public String validity = null;
	public String condition = null;
	public String expiry = null;
	public double initialLowerLimit = Double.NaN;
	public double lowerLimit = Double.NaN;
	public double stopGainPrice = Double.NaN;
	public double stopLossPrice = Double.NaN;
	public short marketId = 0;
	public short securityType = 0;
	public int instrumentType = 0;
	public int lotSize = 0;
	public boolean isOrderT1 = false;
	public boolean noteEnabled = false;
	public boolean skipConfirm = false;
	public Date tradeDate = null;
}
