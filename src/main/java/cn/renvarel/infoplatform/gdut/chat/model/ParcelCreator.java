/*
 * Rebuilds a ContactInfo from a Parcel by reading five strings in order: id, name, avatar, phone,
 * email. The writing side must use the same order. newArray returns a typed ContactInfo array.
 */
package cn.renvarel.infoplatform.gdut.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelCreator implements Parcelable.Creator
{

    public ContactInfo readFromParcel(Parcel p)
    {
        ContactInfo c = new ContactInfo();
        c.id = p.readString();
        c.name = p.readString();
        c.avatar = p.readString();
        c.phone = p.readString();
        c.email = p.readString();
        return c;
    }

    public ContactInfo[] createArray(int size)
    {
        return new ContactInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel in)
    {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}
