/*
 * Empty type, passed only as a null constructor argument in the code shown.
 */
package app.axes;

public class NoArgs {
    public NoArgs() {
    }
}
