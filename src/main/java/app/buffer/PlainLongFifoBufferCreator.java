/*
 * Fills Android's Parcelable.Creator contract for PlainLongFifoBuffer so parcel code finds the
 * creator it expects.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for PlainLongFifoBuffer. createFromParcel returns null.
 */
public final class PlainLongFifoBufferCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return null;
    }

    @Override
    public Object[] newArray(int size) {
        // Typed array of the requested length, every slot null.
        return new PlainLongFifoBuffer[size];
    }
}
