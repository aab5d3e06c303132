package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for PlainFloatFifoBuffer that builds no instance from a parcel and always returns null.
 */
public final class FloatBufferCreator
implements Parcelable.Creator<PlainFloatFifoBuffer> {
    @Override
    public PlainFloatFifoBuffer createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public PlainFloatFifoBuffer[] newArray(int size) {
        return new PlainFloatFifoBuffer[size];
    }
}
