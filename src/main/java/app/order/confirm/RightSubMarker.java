package app.order.confirm;

/**
 * Marker type with no members.
 */
public interface RightSubMarker {
}
