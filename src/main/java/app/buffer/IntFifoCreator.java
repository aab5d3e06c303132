/*
 * Parcelable creator held in IntFifoBuffer.CREATOR. newArray returns an IntFifoBuffer array of
 * length n, and createFromParcel returns null.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntFifoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public Object[] newArray(int n) {
        return new IntFifoBuffer[n];
    }
}
