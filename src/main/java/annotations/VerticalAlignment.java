/*
 * Three vertical positions: top, centre and bottom.
 */
package annotations;

public enum VerticalAlignment {
    Top, Center, Bottom;

    VerticalAlignment() {
    }
}
