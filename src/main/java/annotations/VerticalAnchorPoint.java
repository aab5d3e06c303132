package annotations;

/**
 * Which vertical point of an annotation its Y coordinate names.
 */
public enum VerticalAnchorPoint {
    Top,
    Center,
    Bottom
}
