/*
 * Plain quote record: NaN marks an unset price, Integer.MIN_VALUE an unset rank, and attributes
 * holds localized strings.
 */
package app.account.model;

import app.common.localization.LocalizedStrings;

/**
 * Market data for an instrument
 */
public class MarketQuote
{
	public final LocalizedStrings attributes = new LocalizedStrings();
	public int rank = Integer.MIN_VALUE;
	public double bid = Double.NaN;
	public double ask = Double.NaN;
	public double last = Double.NaN;
	public double mid = Double.NaN;
	public int volumeRank = Integer.MIN_VALUE;
	public int sessionRank = Integer.MIN_VALUE;
}
