package core.observable;

/**
 * Float holder whose equality uses Float.compare.
 */
public class ObservableFloat {

    public float value;
    public boolean initial = true;
    public final FloatListener listener;

    public ObservableFloat(FloatListener listener, float value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ObservableFloat.class != o.getClass()) return false;

        ObservableFloat that = (ObservableFloat) o;

        return Float.compare(that.value, value) == 0;

    }

    @Override
    public int hashCode() {
        // Because -0.0f != +0.0f is false, -0.0f hashes to 0 even though compare treats it as
        // unequal to +0.0f.
        return (value != +0.0f ? Float.floatToIntBits(value) : 0);
    }

    @Override
    public String toString() {
        return Float.toString(this.value);
    }
}
