/*
 * Implements Parcelable.Creator for PlainDoubleFifoBuffer; createFromParcel reads nothing from the
 * Parcel, and newArray returns an array of nulls of the given size.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for PlainDoubleFifoBuffer. Reading always yields null.
 */
public final class PlainDoubleFifoBufferCreator implements Parcelable.Creator<PlainDoubleFifoBuffer>
{
    public PlainDoubleFifoBuffer createFromParcel(Parcel source)
    {
        return null;
    }

    public PlainDoubleFifoBuffer[] newArray(int size)
    {
        return new PlainDoubleFifoBuffer[size];
    }
}
