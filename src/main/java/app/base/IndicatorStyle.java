package app.base;

/**
 * Indicator layouts for IndicatorDrawable; the End variants suppress its bottom line.
 */
public enum IndicatorStyle {
	Head, Tail, HeadEnd, TailEnd, Underline
}
