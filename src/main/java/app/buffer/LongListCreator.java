package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for LongList arrays; createFromParcel always returns null.
 */
public final class LongListCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new LongList[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
