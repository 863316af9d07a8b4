/*
 * Rebuilds a User from a Parcel for the Parcelable.Creator contract. createFromParcel delegates to
 * readUser, which reads fields in a fixed order that must match the order they were written.
 * newArray delegates to newUserArray, which returns null for every size.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

final class UserCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readUser(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserArray(size);
    }

    public User[] newUserArray(int size) {
        return null;
    }

    /**
     * Reads must follow the writer's exact order and types. One misplaced readInt or readString
     * shifts every later field.
     */
    public User readUser(Parcel in) {
        User u = new User();
        u.userID = in.readInt();
        u.userName = in.readString();
        u.iconURL = in.readString();
        u.account_balance = in.readInt();
        u.sextual = in.readString();
        u.age = in.readString();
        u.num_accepted = in.readString();
        u.num_accepting = in.readString();
        u.num_post = in.readString();
        u.num_reply = in.readString();
        u.num_search = in.readString();
        u.star_sign = in.readString();
        u.grade = in.readString();
        u.qq = in.readString();
        // The birthday arrives as three ints, and all zero means no birthday. Otherwise
        // Calendar.set applies them with Calendar's zero-based month. Hour, minute, second and
        // millisecond keep the current time's values, since only the date fields are set.
        int year = in.readInt();
        int month = in.readInt();
        int day = in.readInt();
        if (year != 0 || month != 0 || day != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            u.birthday = calendar.getTime();
        } else
            u.birthday = null;
        // Four more ints follow the birthday fields, in this order.
        u.relationType = in.readInt();
        u.attentionNum = in.readInt();
        u.fanNum = in.readInt();
        u.user_certify = in.readInt();
        return u;
    }
}
