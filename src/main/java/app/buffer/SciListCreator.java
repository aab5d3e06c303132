package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TrendLongList. Reading always yields null.
 */
public final class SciListCreator implements Parcelable.Creator<TrendLongList>
{
    public TrendLongList createFromParcel(Parcel source)
    {
        return null;
    }

    public TrendLongList[] newArray(int size)
    {
        return new TrendLongList[size];
    }
}
