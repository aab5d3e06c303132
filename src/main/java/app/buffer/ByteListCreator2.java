package app.buffer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteListCreator2 implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new IntBuffer2[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return null;
    }
}
