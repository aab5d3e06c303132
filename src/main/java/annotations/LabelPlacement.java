package annotations;

/**
 * Defines the possible placements for an annotation label
 */
public enum LabelPlacement {
    /**
     * Places the Label on the right hand side of the annotation
     */
    Right,

    /**
     * Places the Label at the top-right of the annotation
     */
    TopRight,

    /**
     * Places the Label at the bottom-right of the annotation
     */
    BottomRight,

    /**
     * Places the Label at the bottom of the annotation
     */
    Bottom,

    /**
     * Places the Label on the left side of the annotation
     */
    Left,

    /**
     * Places the Label at the top-left of the annotation
     */
    TopLeft,

    /**
     * Places the label at the bottom-left of the annotation
     */
    BottomLeft,

    /**
     * Places the label at the top of the annotation
     */
    Top,

    /**
     * Places the label on the axis
     */
    Axis,

    /**
     * Lets the placement be chosen by the annotation.
     */
    Auto
}
