package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for DateList arrays; createFromParcel always returns null.
 */
public final class DateListCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new DateList[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
