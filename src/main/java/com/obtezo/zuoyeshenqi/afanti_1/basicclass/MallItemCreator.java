package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are read by position, so this order must match how MallItem was written: goodsId, name,
 * price, imageDetailStoreUrl, description, type, createTime, staleTime, availableNum.
 */
final class MallItemCreator  implements Parcelable.Creator {

    public MallItem createItem(Parcel in) {
        MallItem mallItem = new MallItem();
        mallItem.goodsId = in.readInt();
        mallItem.name = in.readString();
        mallItem.price = in.readInt();
        mallItem.imageDetailStoreUrl = in.readString();
        mallItem.description = in.readString();
        mallItem.type = in.readInt();
        mallItem.createTime = in.readInt();
        mallItem.staleTime = in.readInt();
        mallItem.availableNum = in.readInt();
        return mallItem;
    }

    public MallItem[] createArray(int size) {
        return new MallItem[size];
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
