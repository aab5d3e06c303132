package app.base;

/**
 * Selects which side of the anchor an AnchoredDialog opens on: above or below.
 */
public enum Direction {
	Up, Down
}
