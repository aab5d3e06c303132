package app.model.key;

import app.compat.StringUtils;

import java.util.Locale;

/**
 * 可選上下文配對鍵值 <br>
 */
public class OptionalScopedKey implements Cloneable {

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
	 * 建立新的可選上下文配對鍵值 <br>
	 */
	public OptionalScopedKey() {
		left = "";
		right = "";
		scope = null;
	}

	/**
	 * 建立新的可選上下文配對鍵值 <br>
	 * @param _left 鍵值的左項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _right 鍵值的右項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 */
	public OptionalScopedKey(String _left, String _right) {
		left = (StringUtils.isNullOrEmpty(_left)) ? "" : _left;
		right = (StringUtils.isNullOrEmpty(_right)) ? "" : _right;
		scope = null;
	}

	/**
	 * 建立新的可選上下文配對鍵值 <br>
	 * @param _left 鍵值的左項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _right 鍵值的右項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _scope 鍵值的可選上下文，可以是 {@code null} <br>
	 */
	public OptionalScopedKey(String _left, String _right, String _scope) {
		left = (StringUtils.isNullOrEmpty(_left)) ? "" : _left;
		right = (StringUtils.isNullOrEmpty(_right)) ? "" : _right;
		// Scope is kept as given; an empty scope stays "" and does not match a null one.
		scope = _scope;
	}

	// endregion

	// region Methods

	/**
	 * 該鍵是否有效 <br>
	 */
	public boolean isValid() {
		return !StringUtils.isNullOrEmpty(left) && !StringUtils.isNullOrEmpty(right);
	}

	@Override
	public Object clone() {
		OptionalScopedKey r;
		try {
			r = (OptionalScopedKey) super.clone();
		} catch (CloneNotSupportedException e) {
			r = this;
		}
		return r;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OptionalScopedKey) {
			OptionalScopedKey r = (OptionalScopedKey) obj;
			// A null scope matches only another null scope.
			return r.isValid() && r.left.equals(left) && r.right.equals(right)
					&& (((r.scope == null && scope == null || r.scope != null && r.scope.equals(scope))));
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Two hash formats keep hashCode consistent with the null-versus-non-null scope rule in
		// equals.
		return (scope == null) 
				? String.format(Locale.US, "%s^%s", left, right).hashCode()
						: String.format(Locale.US, "%s^%s^%s", left, right, scope).hashCode();
	}

	// endregion

}
