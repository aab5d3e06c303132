/*
 * Parcelable creator tied to PlainDateFifoBuffer; its newArray allocates a PlainDateFifoBuffer
 * array of the requested length for unparceling.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlainDateFifoBufferCreator implements Parcelable.Creator
{
    @Override
    public Object[] newArray(int i) {
        return new PlainDateFifoBuffer[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
