/*
 * Parcelable creator referenced as ShortList.CREATOR; its newArray allocates a ShortList array of
 * the requested length.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShortListCreator2 implements Parcelable.Creator
{
    @Override
    public Object[] newArray(int i) {
        return new ShortList[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
