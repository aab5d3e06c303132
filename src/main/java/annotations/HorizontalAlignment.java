/*
 * Three horizontal positions: left, centre and right.
 */
package annotations;

public enum HorizontalAlignment {
    Left, Center, Right;

    HorizontalAlignment() {
    }
}
