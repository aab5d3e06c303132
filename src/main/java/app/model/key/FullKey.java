package app.model.key;

import app.compat.StringUtils;

import java.util.Locale;

/**
 * 鍵值組合 <br>
 */
public class FullKey implements Cloneable {

	// region Fields and Constructors

	/**
	 * 第一項，不會是 {@code null} <br>
	 */
	public final String host;

	/**
	 * 第二項，不會是 {@code null} <br>
	 */
	public final String path;

	/**
	 * 第三項，可能是 {@code null} <br>
	 */
	public final String query;

	/**
	 * 第四項，不會是 {@code null} <br>
	 */
	public final String fragment;

	/**
	 * 建立一個新的鍵值組合 <br>
	 */
	public FullKey() {
		host = "";
		path = "";
		// Only the no-argument constructor gives a null query; the other constructor turns null
		// into "".
		query = null;
		fragment = "";
	}

	/**
	 * 建立一個新的鍵值組合 <br>
	 * 每個參數如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 */
	public FullKey(String _host, String _path, String _query, String _fragment) {
		host = (StringUtils.isNullOrEmpty(_host)) ? "" : _host;
		path = (StringUtils.isNullOrEmpty(_path)) ? "" : _path;
		query = (StringUtils.isNullOrEmpty(_query)) ? "" : _query;
		fragment = (StringUtils.isNullOrEmpty(_fragment)) ? "" : _fragment;
	}

	// endregion

	// region Methods

	@Override
	public Object clone() {
		FullKey r;
		try {
			r = (FullKey) super.clone();
		} catch (CloneNotSupportedException e) {
			r = this;
		}
		return r;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FullKey) {
			FullKey r = (FullKey) obj;
			// The argument's host and path must both be non-empty, so keys built from empty parts
			// never match.
			boolean validRa = (!StringUtils.isNullOrEmpty(r.host) && !StringUtils.isNullOrEmpty(r.path));
			return validRa && r.host.equals(host) 
					&& r.path.equals(path) && r.fragment.equals(fragment)
					&& ((r.query == null && query == null || r.query != null && r.query.equals(query)));
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// For example, host "h", path "p", query "", fragment "f" hash as "h^p^^f".
		return (query == null) 
				? String.format(Locale.US, "%s^%s^%s", host, path, fragment).hashCode()
						: String.format(Locale.US, "%s^%s^%s^%s", host, path, query, fragment).hashCode();
	}

	// endregion

}
