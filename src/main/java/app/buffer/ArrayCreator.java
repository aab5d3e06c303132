/*
 * Parcel creator whose newArray builds FloatFifoBuffer arrays typed as Object[]; createFromParcel
 * returns null without reading the parcel.
 */
package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArrayCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public Object[] newArray(int size) {
        return (Object[]) (new FloatFifoBuffer[size]);
    }

}
