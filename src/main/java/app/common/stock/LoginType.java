package app.common.stock;

// login type
public enum LoginType
{
	/**
	 * ByPass sends a fixed password and ignores the supplied one.
	 */
	ByPass, // fixed password
	Password, // plain
	EncryptedPassword, SessionID
}
