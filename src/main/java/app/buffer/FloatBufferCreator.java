package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for FloatFifoBuffer2 that builds no instance from a parcel and always returns null.
 */
public final class FloatBufferCreator
implements Parcelable.Creator<FloatFifoBuffer2> {
    @Override
    public FloatFifoBuffer2 createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public FloatFifoBuffer2[] newArray(int size) {
        return new FloatFifoBuffer2[size];
    }
}
