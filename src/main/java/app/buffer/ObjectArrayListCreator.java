/*
 * Parcelable creator that produces ObjectArrayList arrays and returns null from createFromParcel.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ObjectArrayListCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new ObjectArrayList[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
