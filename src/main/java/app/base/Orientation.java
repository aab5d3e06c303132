package app.base;

/**
 * Split direction for RatioBarDrawable: UD divides along the height and LR along the width.
 */
public enum Orientation {
	UD, LR
}
