/*
 * Parcelable creator behind TrendDoubleList's CREATOR; createFromParcel returns null, while
 * newArray allocates a typed array.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class DoubleBufferCreator
implements Parcelable.Creator<TrendDoubleList> {
    @Override
    public TrendDoubleList createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public TrendDoubleList[] newArray(int size) {
        return new TrendDoubleList[size];
    }
}
