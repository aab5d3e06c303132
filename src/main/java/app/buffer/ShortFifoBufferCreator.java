/*
 * Parcelable creator that produces ShortFifoBuffer arrays and returns null from createFromParcel.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShortFifoBufferCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new ShortFifoBuffer[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
