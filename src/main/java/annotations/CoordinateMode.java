package annotations;

/**
 * Defines how the X1, X2, Y1 and Y2 values of an annotation are turned into pixel coordinates.
 */
public enum CoordinateMode {
    /**
     * Both coordinates are axis values converted by the coordinate calculators.
     **/
    Absolute,
    /**
     * Both coordinates are fractions of the annotation surface size.
     **/
    Relative,
    /**
     * X is a fraction of the surface width, Y is an axis value.
     **/
    RelativeX,
    /**
     * Y is a fraction of the surface height, X is an axis value.
     **/
    RelativeY;

    /**
     * Enum order matters only to ordinal-based code; the constructor has no state.
     */
    CoordinateMode() {
    }
}
