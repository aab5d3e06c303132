package annotations;

/**
 * Which horizontal point of an annotation its X coordinate names.
 */
public enum HorizontalAnchorPoint {
    Left,
    Center,
    Right
}
