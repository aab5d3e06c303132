package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for TrendShortList arrays; createFromParcel always returns null.
 */
public final class TrendShortListCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new TrendShortList[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
