/*
 * Boolean holder that calls its listener with the old and new value when updateValue actually
 * changes the value. equals and hashCode depend only on the current value, never on the listener.
 */
package core.observable;

public class ObservableBoolean {

    public boolean value;
    public boolean initial = true;
    public final BooleanListener listener;

    public ObservableBoolean(BooleanListener listener) {
        this.listener = listener;
    }

    public ObservableBoolean(BooleanListener listener, boolean value) {
        this.listener = listener;
        this.value = value;
    }

    public void setValue(boolean value) {
        try {
            updateValue(value);
        } finally {
            // The finally block clears initial even when the listener throws, so a failed first
            // set still counts as set.
            this.initial = false;
        }
    }

    public final void updateValue(boolean value) {
        // Setting the value it already holds returns early, so no callback fires for an unchanged
        // value.
        if (this.value == value) return;

        boolean oldValue = this.value;
        this.value = value;
        listener.onChanged(oldValue, this.value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ObservableBoolean.class != o.getClass()) return false;

        ObservableBoolean that = (ObservableBoolean) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
