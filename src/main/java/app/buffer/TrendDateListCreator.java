package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TrendDateList. Reading always yields null.
 */
public final class TrendDateListCreator implements Parcelable.Creator<TrendDateList>
{
    public TrendDateList createFromParcel(Parcel source)
    {
        return null;
    }

    public TrendDateList[] newArray(int size)
    {
        return new TrendDateList[size];
    }
}
