/*
 * Base target whose name is fixed at construction to the runtime class's simple name.
 */
package app.input.gesture;

public abstract class NamedTarget implements GestureTarget {
    @Override
    public final String getName2() {
        return name;
    }

    public final String name;

    public NamedTarget() {
        name = this.getClass().getSimpleName();
    }
}
