package app.model.key;

import app.compat.StringUtils;

import java.util.Locale;

/**
 * 配對鍵值 <br>
 */
public class NamePairKey implements Cloneable {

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
	public NamePairKey() {
		left = "";
		right = "";
	}

	/**
	 * 建立新的配對鍵值 <br>
	 * @param _left 鍵值的左項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 * @param _right 鍵值的右項，如果是 {@code null} 或空字符則會設為 {@code ""} <br>
	 */
	public NamePairKey(String _left, String _right) {
		left = (StringUtils.isNullOrEmpty(_left)) ? "" : _left;
		right = (StringUtils.isNullOrEmpty(_right)) ? "" : _right;
	}

	// endregion

	// region Methods

	/**
	 * 該鍵是否有效 <br>
	 */
	public boolean isValid() {
		// Used by equals on the argument, so a key with an empty side equals nothing.
		return !StringUtils.isNullOrEmpty(left) && !StringUtils.isNullOrEmpty(right);
	}

	@Override
	public Object clone() {
		NamePairKey r;
		try {
			r = (NamePairKey) super.clone();
		} catch (CloneNotSupportedException e) {
			r = this;
		}
		return r;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NamePairKey) {
			NamePairKey r = (NamePairKey) obj;
			return r.isValid() && r.left.equals(left) && r.right.equals(right);
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// For example, "a" and "b" hash as "a^b".
		return String.format(Locale.US, "%s^%s", left, right).hashCode();
	}

	// endregion

}
