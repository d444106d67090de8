package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the support library's parcelable creator, which no registry serves here: a
 * Parcelable.Creator that hands each call on to its callbacks c.
 */
public class b implements Parcelable.Creator
{
    final c callbacks;

    public b(c callbacks)
    {
        this.callbacks = callbacks;
    }

    @Override
    public Object createFromParcel(Parcel source)
    {
        return callbacks.createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size)
    {
        return callbacks.newArray(size);
    }
}
