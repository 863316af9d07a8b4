/*
 * Holds one shop item read from a JSON object and passes it between Android components as a
 * Parcelable. The JSON constructor fills nine fields in a fixed order, and writeToParcel writes
 * them in that same order. CREATOR is the object Android uses to rebuild instances from a parcel.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

public class MallItem implements Parcelable {

    int goodsId;
    String name;
    int price;
    String imageDetailStoreUrl;
    String description;
    int type;
    int createTime;
    int staleTime;
    int availableNum;

    /**
     * Leaves every field at its default, 0 or null.
     */
    public MallItem()
    {

    }

    public MallItem(JSONObject json) {

        // A missing or mistyped key throws at that step and the error is only logged. Earlier
        // fields keep their values and later ones stay 0 or null; e.g. without "type", type and
        // the three fields after it stay 0.
        try {

            this.goodsId = json.getInt("goods_id");
            this.name = json.getString("name");
            this.price = json.getInt("price");
            this.imageDetailStoreUrl = json.getString("image_detail_store_url");
            this.description = json.getString("description");
            this.type = json.getInt("type");
            this.createTime = json.getInt("create_time");
            this.staleTime = json.getInt("stale_time");
            this.availableNum = json.getInt("available_num");

        } catch (Exception e) {

            Log.e("MallItem", "construcint from json: " + e.toString());

        }
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public String getName() {
        return this.name;
    }

    public int getPrice() {
        return this.price;
    }

    public String getImageDetailStoreUrl() {
        return this.imageDetailStoreUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getDescription() {
        return this.description;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // A reader must take the values in this order: int, string, int, two strings, four ints.
        parcel.writeInt(this.goodsId);
        parcel.writeString(this.name);
        parcel.writeInt(this.price);
        parcel.writeString(this.imageDetailStoreUrl);
        parcel.writeString(this.description);
        parcel.writeInt(this.type);
        parcel.writeInt(this.createTime);
        parcel.writeInt(this.staleTime);
        parcel.writeInt(this.availableNum);

    }

    public static final Parcelable.Creator<MallItem> CREATOR = new MallItemCreator();
}
