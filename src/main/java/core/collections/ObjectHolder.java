/*
 * Mutable box around one Object; the no-argument constructor stores a fresh plain Object instead
 * of null.
 */
package core.collections;

public class ObjectHolder implements Comparable {

    public Object value;

    public ObjectHolder() {
        this.value = new Object();
    }

    public ObjectHolder(Object value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object o) {
        ObjectHolder outer = (ObjectHolder) o;

        return 0;
    }
}
