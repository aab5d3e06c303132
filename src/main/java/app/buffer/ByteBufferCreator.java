package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for IntFifoBuffer2; createFromParcel always returns null.
 */
public final class ByteBufferCreator
implements Parcelable.Creator<IntFifoBuffer2> {
    @Override
    public IntFifoBuffer2 createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public IntFifoBuffer2[] newArray(int size) {
        return new IntFifoBuffer2[size];
    }
}
