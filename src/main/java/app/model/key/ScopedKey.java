package app.model.key;

import app.compat.StringUtils;

import java.util.Locale;

/**
 * 帶可選上下文的配對鍵值 <br>
 */
public class ScopedKey implements Cloneable {

	// region Fields and Constructors

	/**
	 * 鍵值的左項，不會是 {@code null} <br>
	 */
	public final String left;

	/**
	 * 鍵值的右項，不會是 {@code null} <br>
	 */
	public final String right;

	/**
	 * 鍵值的可選上下文，可能是 {@code null} <br>
	 */
	public final String scope;

	/**
	 * 建立新的配對鍵值 <br>
	 */
	public ScopedKey() {
		left = "";
		right = "";
		scope = null;
	}

	/**
	 * 建立新的配對鍵值 <br>
	 * @param _left 鍵值的左項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _right 鍵值的右項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 */
	public ScopedKey(String _left, String _right) {
		left = (StringUtils.isNullOrEmpty(_left)) ? "" : _left;
		right = (StringUtils.isNullOrEmpty(_right)) ? "" : _right;
		scope = null;
	}

	/**
	 * 建立新的配對鍵值 <br>
	 * @param _left 鍵值的左項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _right 鍵值的右項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _scope 鍵值的可選上下文，可以是 {@code null} <br>
	 */
	public ScopedKey(String _left, String _right, String _scope) {
		left = (StringUtils.isNullOrEmpty(_left)) ? "" : _left;
		right = (StringUtils.isNullOrEmpty(_right)) ? "" : _right;
		scope = _scope;
	}

	// endregion

	// region Methods

	/**
	 * 該鍵是否有效 <br>
	 */
	public boolean isValid() {
		// Scope does not affect validity; only left and right must be non-empty.
		return !StringUtils.isNullOrEmpty(left) && !StringUtils.isNullOrEmpty(right);
	}

	@Override
	public Object clone() {
		ScopedKey r;
		try {
			r = (ScopedKey) super.clone();
		} catch (CloneNotSupportedException e) {
			r = this;
		}
		return r;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ScopedKey) {
			ScopedKey r = (ScopedKey) obj;
			// A null scope matches only another null scope; "" and null are different scopes.
			return r.isValid() && r.left.equals(left) && r.right.equals(right)
					&& (((r.scope == null && scope == null || r.scope != null && r.scope.equals(scope))));
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// A null scope hashes as "left^right" and a non-null one as "left^right^scope", which
		// keeps hashCode consistent with equals.
		return (scope == null) 
				? String.format(Locale.US, "%s^%s", left, right).hashCode()
						: String.format(Locale.US, "%s^%s^%s", left, right, scope).hashCode();
	}

	// endregion

}
