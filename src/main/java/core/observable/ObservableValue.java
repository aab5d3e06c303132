/*
 * Generic holder that reports changes to a PropertyListener with the old and new value. Changes
 * are detected with Objects.equals, so replacing a value with an equal but distinct object does
 * not notify. The listener is public and not final, so callers can swap it at any time.
 */
package core.observable;

import java.util.Objects;

public final class ObservableValue<T> {

    public T value;
    // cleared by the first setValue; until then setValueIfEnabled also applies
    public boolean initial = true;
    public PropertyListener listener;

    public ObservableValue(PropertyListener listener) {
        this.listener = listener;
    }

    public ObservableValue(PropertyListener listener, T value) {
        this.listener = listener;
        this.value = value;
    }

    public void setValue(T value) {
        try {
            updateValue(value);
        } finally {
            this.initial = false;
        }
    }

    public void setValueIfEnabled(T value) {
        if (initial)
            updateValue(value);
    }

    private void updateValue(T value) {
        // Null to null counts as no change; null to a value, or a value back to null, notifies.
        if (Objects.equals(this.value, value)) return;

        T oldValue = this.value;
        // The value is stored before the callback, so a listener that reads the holder already
        // sees the new value.
        this.value = value;
        listener.onChanged(oldValue, this.value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObservableValue that = (ObservableValue) o;

        // Only the held value matters here; the listener and initial flag are ignored, and erased
        // type arguments make holders of different declared types equal when their values are
        // equal.
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns "null" when value is null.
        return String.valueOf(value);
    }
}
