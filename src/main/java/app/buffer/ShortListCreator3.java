package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for ShortList2 arrays; createFromParcel always returns null.
 */
public final class ShortListCreator3 implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new ShortList2[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
