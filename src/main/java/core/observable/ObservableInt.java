/*
 * Int holder that calls its listener with the old and new value when a set changes it. The public
 * initial flag starts true and is cleared by setValue; setValueIfEnabled writes only while it is
 * still true.
 */
package core.observable;

public class ObservableInt {

    public int value;
    public boolean initial = true;
    public final IntListener listener;

    public ObservableInt(IntListener listener) {
        this.listener = listener;
    }

    public ObservableInt(IntListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    public void setValue(int value) {
        // The finally block clears initial even if the listener throws, so a failed first set
        // still disables setValueIfEnabled.
        try {
            updateValue(value);
        } finally {
            this.initial = false;
        }
    }

    public void setValueIfEnabled(int value) {
        if (initial)
            updateValue(value);
    }

    private void updateValue(int value) {
        // Example: holding 3, setting 3 fires nothing, while setting 5 fires onChanged(3, 5).
        if (this.value == value) return;

        int oldValue = this.value;
        this.value = value;
        listener.onChanged(oldValue, this.value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ObservableInt.class != o.getClass()) return false;

        ObservableInt that = (ObservableInt) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
