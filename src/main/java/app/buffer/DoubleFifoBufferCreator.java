package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DoubleFifoBuffer2. Reading always yields null.
 */
public final class DoubleFifoBufferCreator implements Parcelable.Creator<DoubleFifoBuffer2>
{
    public DoubleFifoBuffer2 createFromParcel(Parcel source)
    {
        return null;
    }

    public DoubleFifoBuffer2[] newArray(int size)
    {
        return new DoubleFifoBuffer2[size];
    }
}
