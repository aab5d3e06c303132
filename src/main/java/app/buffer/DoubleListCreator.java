/*
 * Parcel creator for DoubleList; newArray makes a typed array and createFromParcel returns null.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class DoubleListCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new DoubleList[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
