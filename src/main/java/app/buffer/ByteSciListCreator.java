/*
 * Parcelable creator for ByteSciList; its newArray allocates a ByteSciList array of the requested
 * length for the parcel framework.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteSciListCreator implements Parcelable.Creator
{
    @Override
    public Object[] newArray(int i) {
        return new ByteSciList[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
