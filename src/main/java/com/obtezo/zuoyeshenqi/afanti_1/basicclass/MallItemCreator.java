package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are read by position, so this order must match how MallItem was written: id, name,
 * points, description, value, provider, grade, type, fee.
 */
final class MallItemCreator  implements Parcelable.Creator {

    public MallItem createItem(Parcel in) {
        MallItem mallItem = new MallItem();
        mallItem.id = in.readInt();
        mallItem.name = in.readString();
        mallItem.points = in.readInt();
        mallItem.description = in.readString();
        mallItem.value = in.readString();
        mallItem.provider = in.readInt();
        mallItem.grade = in.readInt();
        mallItem.type = in.readInt();
        mallItem.fee = in.readInt();
        return mallItem;
    }

    public MallItem[] createArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
