/*
 * Has no members; the header view holders receive null of this type.
 */
package app.orders;

public class PlaceholderState {
}
