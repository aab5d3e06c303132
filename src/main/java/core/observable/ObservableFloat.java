/*
 * Float holder that notifies its listener on real changes. setValue always clears the initial
 * flag, and setValueIfEnabled writes only while that flag is still true, so after any setValue it
 * does nothing.
 */
package core.observable;

public class ObservableFloat {

    public float value;
    public boolean initial = true;
    public final FloatListener listener;

    public ObservableFloat(FloatListener listener, float value) {
        this.listener = listener;
        this.value = value;
    }

    public void setValue(float value) {
        try {
            updateValue(value);
        } finally {
            this.initial = false;
        }
    }

    public void setValueIfEnabled(float value) {
        if (initial)
            updateValue(value);
    }

    private void updateValue(float value) {
        // Float.compare treats NaN as equal to NaN, so a repeated NaN set fires nothing, while a
        // switch between 0.0f and -0.0f does fire.
        if (Float.compare(this.value, value) == 0) return;

        float oldValue = this.value;
        this.value = value;
        listener.onChanged(oldValue, this.value);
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
        // Both +0.0f and -0.0f pass as equal in the != test and hash to 0; every other value
        // hashes to its raw bits.
        return (value != +0.0f ? Float.floatToIntBits(value) : 0);
    }

    @Override
    public String toString() {
        return Float.toString(this.value);
    }
}
