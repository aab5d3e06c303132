/*
 * Parcelable creator for FloatSeries: createFromParcel ignores the parcel and returns null;
 * newArray returns a FloatSeries array of the given length.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatSeriesCreator
implements Parcelable.Creator<FloatSeries> {
    @Override
    public FloatSeries createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public FloatSeries[] newArray(int size) {
        return new FloatSeries[size];
    }
}
