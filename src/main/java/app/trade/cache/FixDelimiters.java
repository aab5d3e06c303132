package app.trade.cache;

/**
 * Control characters that delimit messages; the number after each is its byte value.
 */
public final class FixDelimiters {
	public final static String SOH = String.valueOf((char)0x01);			//1
	public final static String EOT = String.valueOf((char)0x04);			//4
	public final static String ENQ = String.valueOf((char)0x05);			//5
	public final static String DC2 = String.valueOf((char)0x12);			//18
	public final static String NAK = String.valueOf((char)0x15);			//21
	public final static String DC1 = String.valueOf((char)0x11);			//17
	public final static String SYN = String.valueOf((char)0x16);			//22
}
