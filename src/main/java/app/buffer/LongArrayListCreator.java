/*
 * Parcelable creator whose newArray returns a LongArrayList array of length n. createFromParcel
 * returns null.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class LongArrayListCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public Object[] newArray(int n) {
        return new LongArrayList[n];
    }
}
