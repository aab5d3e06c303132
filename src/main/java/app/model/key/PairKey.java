package app.model.key;

import app.compat.StringUtils;

import java.util.Locale;

/**
 * 配對鍵值 <br>
 */
public class PairKey implements Cloneable {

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
	 * 建立新的配對鍵值 <br>
	 */
	public PairKey() {
		left = "";
		right = "";
	}

	/**
	 * 建立新的配對鍵值 <br>
	 * @param _left 鍵值的左項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _right 鍵值的右項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 */
	public PairKey(String _left, String _right) {
		left = (StringUtils.isNullOrEmpty(_left)) ? "" : _left;
		right = (StringUtils.isNullOrEmpty(_right)) ? "" : _right;
	}

	// endregion

	// region Methods

	@Override
	public Object clone() {
		PairKey r;
		try {
			r = (PairKey) super.clone();
		} catch (CloneNotSupportedException e) {
			r = this;
		}
		return r;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PairKey) {
			PairKey r = (PairKey) obj;
			// Either side being "" makes the keys unequal, so default keys never match.
			return !StringUtils.isNullOrEmpty(r.left) && !StringUtils.isNullOrEmpty(r.right)
					&& r.left.equals(left) && r.right.equals(right);
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// For example, "x" and "y" hash as "x^y".
		return String.format(Locale.US, "%s^%s", left, right).hashCode();
	}

	// endregion

}
