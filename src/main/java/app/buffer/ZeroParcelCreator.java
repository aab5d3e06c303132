/*
 * Parcelable creator whose newArray allocates DoubleFifoBuffer arrays of the requested length.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ZeroParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return null;
    }

    @Override
    public Object[] newArray(int size) {
        return new DoubleFifoBuffer[size];
    }
}
