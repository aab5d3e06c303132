/*
 * Parcelable creator tied to PlainIntFifoBuffer; besides the unparcel method, newArray allocates a
 * typed array of the requested length with every slot null.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for PlainIntFifoBuffer; createFromParcel always returns null.
 */
public final class PlainIntFifoBufferCreator
implements Parcelable.Creator<PlainIntFifoBuffer> {
    @Override
    public PlainIntFifoBuffer createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public PlainIntFifoBuffer[] newArray(int size) {
        return new PlainIntFifoBuffer[size];
    }
}
