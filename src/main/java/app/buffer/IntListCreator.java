/*
 * Parcelable creator held in IntArrayList.CREATOR. newArray returns an IntArrayList array of
 * length n, and createFromParcel returns null.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntListCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public Object[] newArray(int n) {
        return new IntArrayList[n];
    }
}
