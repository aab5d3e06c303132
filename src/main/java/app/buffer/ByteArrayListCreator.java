/*
 * Parcel creator for ByteArrayList: newArray makes a typed array, but createFromParcel reads
 * nothing and returns null.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayListCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new ByteArrayList[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
