package app.account.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.field.OrderSide;

import java.util.Date;

/**
 * 網站登入認證和說明摘要標籤 <br>
 */
public class Quote extends SubscriptionRegistry {

	// region Fields and Constructors

	/**
	 * 用戶的登入憑證 <br>
	 * 如果資料不合法，則是 {@code null} <br>
	 */
	public Credentials credentials = null;

	/**
	 * 用戶的識別名稱 <br>
	 * {@code credentials != null} 亦等同 {@code username != null} <br>
	 */
	public String username = null;

	/**
	 * 是否記住用戶資訊 <br>
	 * {@code credentials != null} 時等同 {@code credentials.remember} <br>
	 */
	public boolean remembered = false;

	// ---------- 說明摘要標籤

	/**
	 * 註釋，預設為 {@code ""} <br>
	 */
	public String note = "";

	/**
	 * 排名，預設為 {@code 0} <br>
	 */
	public short rank = 0;

	/**
	 * 類別，預設為 {@code OrderSide.None} <br>
	 */
	public OrderSide kind = OrderSide.None;

	/**
	 * 數值，預設為 {@code Double.NaN} <br>
	 */
	public double score = Double.NaN;

	/**
	 * 時間戳記，預設為 {@code Long.MIN_VALUE} <br>
	 */
	public long stamp = Long.MIN_VALUE;

	/**
	 * 標籤，預設為 {@code ""} <br>
	 */
	public String label = "";

	/**
	 * 替代標籤，預設為 {@code ""} <br>
	 */
	public String alias = "";

	/**
	 * 附加標籤，預設為 {@code ""} <br>
	 */
	public String tag = "";

	/**
	 * 開始時間，不會是 {@code null} <br>
	 */
	public Date start = StringUtils.emptyDate();

	/**
	 * 結束時間，不會是 {@code null} <br>
	 */
	public Date end = StringUtils.emptyDate();

	/**
	 * 建立登入配置 <br>
	 * @param _username 用戶名稱，如果是 {@code null} <br>
	 * 或是空字串，則不會用作初始化使用 <br>
	 * @param _password 用戶密碼，如果是 {@code null} <br>
	 * 或是空字串，則不會用作初始化使用 <br>
	 */
	public Quote(String _username, String _password) {
		// Both name and password must be non-empty; otherwise credentials and username stay null
		// and remembered stays false.
		if (!StringUtils.isNullOrEmpty(_username) && !StringUtils.isNullOrEmpty(_password)) {
			credentials = new Credentials(_username, _password, false);
			username = credentials.username;
			// Mirrors credentials.remember so the flag can be read without checking credentials
			// for null.
			remembered = (credentials.remember) ? true : false;
		}
	}

	/**
	 * 建立登入配置 <br>
	 * @param _username 用戶名稱，如果是 {@code null} <br>
	 * 或是空字串，則不會用作初始化使用 <br>
	 * @param _password 用戶密碼，如果是 {@code null} <br>
	 * 或是空字串，則不會用作初始化使用 <br>
	 * @param _remember 是否記住用戶資訊 <br>
	 */
	public Quote(String _username, String _password, boolean _remember) {
		if (!StringUtils.isNullOrEmpty(_username) && !StringUtils.isNullOrEmpty(_password)) {
			credentials = new Credentials(_username, _password, _remember);
			username = credentials.username;
			remembered = (credentials.remember) ? true : false;
		}
	}

	public Quote() {
	}

	// endregion

	// region Methods

	@Override
	public boolean equals(Object o) {
		if (o instanceof Quote) {
			Quote r = (Quote) o;
			// A quote without credentials equals nothing, itself included; hashCode returns 0 for
			// that case.
			return (credentials != null && credentials.equals(r.credentials));
		}else {
			return false;
		}
	}

	/**
	 * 用參數的值更新當前對象 <br>
	 * 不會更新登入憑證，只更新說明摘要標籤 <br>
	 */
	public void mergeFrom(Quote r) {
		if (r == null) {
			return;
		}
		if (r.note != null) {
			note = r.note;
		}
		// Zero, None, NaN and Long.MIN_VALUE are the "unset" defaults, so a source holding them
		// leaves the current value untouched.
		if (r.rank != 0) {
			rank = r.rank;
		}
		if (!r.kind.equals(OrderSide.None)) {
			kind = r.kind;
		}
		if (!Double.isNaN(r.score)) {
			score = r.score;
		}
		if (r.stamp != Long.MIN_VALUE) {
			stamp = r.stamp;
		}
		if (r.label != null) {
			label = r.label;
		}
		if (r.alias != null) {
			alias = r.alias;
		}
		if (r.tag != null) {
			tag = r.tag;
		}
		// Copies only the time into the existing Date so this object never shares a Date instance
		// with the source.
		if (!r.start.equals(StringUtils.emptyDate())) {
			start.setTime(r.start.getTime());
		}
		if (!r.end.equals(StringUtils.emptyDate())) {
			end.setTime(r.end.getTime());
		}
	}

	@Override
    public int hashCode() {
        return (credentials == null) ? 0 : credentials.hashCode();
    }

	// endregion

}
