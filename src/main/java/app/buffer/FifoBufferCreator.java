/*
 * Parcelable creator that produces FifoBuffer arrays and returns null from createFromParcel.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class FifoBufferCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new FifoBuffer[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
