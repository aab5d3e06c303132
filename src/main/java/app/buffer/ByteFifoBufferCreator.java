/*
 * Parcelable creator that produces PlainByteFifoBuffer arrays and returns null from
 * createFromParcel.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteFifoBufferCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new PlainByteFifoBuffer[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
