/*
 * Double holder paired with a listener, whose equality, hashing and text depend only on the value.
 */
package core.observable;

public class ObservableDouble {
    public double value;
    public final DoubleListener listener;

    public ObservableDouble(DoubleListener listener, double value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ObservableDouble.class != o.getClass()) return false;

        ObservableDouble that = (ObservableDouble) o;

        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, agreeing with the
        // bit-based hashCode below.
        return Double.compare(that.value, this.value) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(this.value);

        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return Double.toString(this.value);
    }
}
