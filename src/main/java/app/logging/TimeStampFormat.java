/*
 * Per-thread formatter for entry timestamps: hours, minutes, seconds, milliseconds and zone
 * offset.
 */
package app.logging;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeStampFormat extends ThreadLocal {

    @Override
    public Object initialValue() {
        return new SimpleDateFormat("HH:mm:ss.SSS Z", Locale.US);
    }
}
