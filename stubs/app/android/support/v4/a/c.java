package android.support.v4.a;

import android.os.Parcel;

/**
 * Stand-in for the support library's parcelable callbacks, which no registry serves here: what
 * a.createCreator hands to the creator it returns.
 */
public interface c
{
    Object createFromParcel(Parcel source, ClassLoader loader);

    Object[] newArray(int size);
}
