/*
 * Holds a user's profile, filled from a few constructor arguments, from a server JSON object, or
 * through setters, and written to a Parcel for passing between components. The display helpers
 * turn a missing birthday, QQ or real name into one fixed marker string, which setBirthdayString
 * in turn ignores as no value. The low four bits of user_certify decide the certification type.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.view.CertifyType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 用户的基本信息
 *
 */
public class User implements Parcelable {
    //用户的ID
    public int userID;
    //用户的名字
    protected String userName;
    //用户的头像URL
    public String iconURL;
    //用户的余额
    protected int account_balance;
    //用户的性别
    String sextual;
    //用户的答疑信息(即采纳次数)
    String num_accepted;
    //用户的被答疑信息(即答疑数量)
    String num_accepting;
    //用户的提问数量
    String num_post;
    //用户的搜题数量
    String num_search;
    //用户的回复次数
    String num_reply;
    //用户的年龄
    String age;
    //用户所在的年级
    String grade;
    //用户所在的星座
    String star_sign;
    // qq号
    protected String qq;
    /**
     * Read from the JSON key "relation_type" and written to the parcel after the birthday ints.
     */
    int relationType;
    //用户的关注数量
    int attentionNum;
    //用户的粉丝数量
    int fanNum;
    //用户所使用的邀请码
    private String usedInviteCode;
    // 用户的类型
    private int userType;
    //用户自己的邀请码
    private String inviteCode;
    //用户的真实姓名
    protected String realName;
    //用户的生日
    Date birthday;
    //用户的实名制认证信息
    protected int user_certify;

    public User() {

    }

    /**
     * Sets only the identity fields and the certification; every other field stays null or zero.
     */
    public User(int user_id, String user_name, String user_photo_url, int userCertify) {
        this.userID = user_id;
        this.userName = user_name;
        this.iconURL = user_photo_url;
        this.user_certify = userCertify;
    }

    /**
     * Same as the four-argument form, but user_certify stays 0, which getCertify maps to DEFAULT.
     */
    public User(int user_id, String user_name, String user_photo_url) {
        this.userID = user_id;
        this.userName = user_name;
        this.iconURL = user_photo_url;
    }

    /**
     * Reads counts such as adopted_num as strings, and the balance, relation and follow counts as
     * ints. Every key except "qq" and "user_certify" is required: getString and getInt throw on a
     * missing key, the error is only logged, and the fields after the failing key keep their
     * defaults while those before it stay set.
     */
    public User(JSONObject userInfo) {
        try {
            this.userID = userInfo.getInt("user_id");
            this.userName = userInfo.getString("user_name");
            this.iconURL = userInfo.getString("user_photo_url");
            this.num_accepted = userInfo.getString("adopted_num");
            this.num_accepting = userInfo.getString("adoption_num");
            this.num_post = userInfo.getString("post_num");
            this.num_search = userInfo.getString("image_search_num");
            this.num_reply = userInfo.getString("participated_post_num");
            this.age = userInfo.getString("age");
            this.grade = userInfo.getString("grade");
            this.star_sign = userInfo.getString("constellation");
            this.account_balance = userInfo.getInt("account_balance");
            this.sextual = userInfo.getString("gender");
            this.relationType = userInfo.getInt("relation_type");
            this.attentionNum = userInfo.getInt("attention_num");
            this.fanNum = userInfo.getInt("fan_num");

            // These two keys are read only when present, so their absence is not an error and
            // leaves qq null and user_certify 0.
            if (userInfo.has("qq"))
                this.qq = userInfo.getString("qq");

            if (userInfo.has("user_certify")) {
                this.user_certify = userInfo.getInt("user_certify");
            }
        } catch (Exception exception) {
            Logger.logVerbose("User", "construct with json, error: " + exception.toString());
        }
    }

    public int getAccount_balance() {
        return account_balance;
    }

    public String getAge() {
        return age;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public Date getBirthday() {
        return birthday;
    }

    //获取生日(格式化处理)
    public String getBirthdayString() {
        // Formats the birthday as eight digits, the year followed by a two-digit month and day,
        // which is the same pattern setBirthdayString parses. With no birthday it returns the
        // fixed marker.
        if (getBirthday() == null) {
            return "\u672a\u8bbe\u7f6e";
        } else {
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getInstance();
            format.applyPattern("yyyyMMdd");
            return format.format(getBirthday());
        }
    }

    /**
     * Same as getBirthdayString but with dashes between year, month and day, a form that
     * setBirthdayString cannot parse back.
     */
    public String getBirtydayFormedString() {
        if (getBirthday() == null) {
            return "\u672a\u8bbe\u7f6e";
        } else {
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getInstance();
            format.applyPattern("yyyy-MM-dd");
            return format.format(getBirthday());
        }
    }

    //获取用户的实名制认证信息
    public CertifyType getCertify() {
        // Only the low four bits count: 17 (0x11) masks to 1 and gives RENZHENG, while 0, 2 or 16
        // give DEFAULT.
        switch ((user_certify) & 0xF) {
            case 1:
                return CertifyType.RENZHENG;
            default:
                return CertifyType.DEFAULT;
        }
    }

    public int getFanNum() {
        return fanNum;
    }

    public String getGrade() {
        return grade;
    }

    public String getIconUrl() {
        return iconURL;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getNum_accepted() {
        return num_accepted;
    }

    public String getNum_accepting() {
        return num_accepting;
    }

    public String getNum_post() {
        return num_post;
    }

    public String getNum_reply() {
        return num_reply;
    }

    public String getNum_search() {
        return num_search;
    }

    public String getQQ() {
        return qq;
    }

    public String getQQString() {
        // TextUtils.isEmpty treats both null and "" as unset, so either one returns the marker.
        if (TextUtils.isEmpty(qq))
            return "\u672a\u8bbe\u7f6e";

        return qq;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealNameString() {
        // As with QQ, a null or empty real name gives the marker.
        if (TextUtils.isEmpty(realName)) {
            return "\u672a\u8bbe\u7f6e";
        }
        return realName;
    }

    public int getRelationType() {
        return relationType;
    }

    public String getSextual() {
        return sextual;
    }

    public String getStar_sign() {
        return star_sign;
    }

    public String getUsedInviteCode() {
        return usedInviteCode;
    }

    public int getUserCertify() {
        return user_certify;
    }

    public int getUserId() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }


    /**
     * Reads the same keys in the same order as the JSON constructor, but into an existing object.
     * On a missing key, the fields not yet reached keep their earlier values rather than defaults.
     */
    public void initFromFriendsListJson(JSONObject userInfo) {
        try {
            this.userID = userInfo.getInt("user_id");
            this.userName = userInfo.getString("user_name");
            this.iconURL = userInfo.getString("user_photo_url");
            this.num_accepted = userInfo.getString("adopted_num");
            this.num_accepting = userInfo.getString("adoption_num");
            this.num_post = userInfo.getString("post_num");
            this.num_search = userInfo.getString("image_search_num");
            this.num_reply = userInfo.getString("participated_post_num");
            this.age = userInfo.getString("age");
            this.grade = userInfo.getString("grade");
            this.star_sign = userInfo.getString("constellation");
            this.account_balance = userInfo.getInt("account_balance");
            this.sextual = userInfo.getString("gender");
            this.relationType = userInfo.getInt("relation_type");
            this.attentionNum = userInfo.getInt("attention_num");
            this.fanNum = userInfo.getInt("fan_num");

            if (userInfo.has("qq"))
                this.qq = userInfo.getString("qq");

            if (userInfo.has("user_certify")) {
                this.user_certify = userInfo.getInt("user_certify");
            }
        } catch (Exception exception) {
            Logger.logVerbose("User", "init from friends list json, error: " + exception.toString());
        }
    }

    public void setAccount_balance(int account_balance) {
        this.account_balance = account_balance;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setBirthdayString(String birthday) {
        // Null, empty and the marker string returned by the getters are ignored, so a value from
        // getBirthdayString can be fed back without clearing anything. Text that fails to parse
        // also leaves the old birthday, because the exception is swallowed.
        if (birthday == null || birthday.equals("") || birthday.equals("\u672a\u8bbe\u7f6e"))
            return;
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getInstance();
        format.applyPattern("yyyyMMdd");
        try {
            this.setBirthday(format.parse(birthday));
        } catch (Exception e) {
        }
    }

    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIconUrl(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setNum_accepted(String num_accepted) {
        this.num_accepted = num_accepted;
    }

    public void setNum_accepting(String num_accepting) {
        this.num_accepting = num_accepting;
    }

    public void setNum_post(String num_post) {
        this.num_post = num_post;
    }

    public void setNum_reply(String num_reply) {
        this.num_reply = num_reply;
    }

    public void setNum_search(String num_search) {
        this.num_search = num_search;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setSextual(String sextual) {
        this.sextual = sextual;
    }

    public void setStar_sign(String star_sign) {
        this.star_sign = star_sign;
    }

    public void setUsedInviteCode(String usedInviteCode) {
        this.usedInviteCode = usedInviteCode;
    }

    public void setUserCertify(int rengzheng_auth) {
        this.user_certify = rengzheng_auth;
    }

    public void setUserId(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the reader behind CREATOR must follow exactly.
        // realName, inviteCode, usedInviteCode and userType are not written, so a parceled copy
        // has them null or zero.
        dest.writeInt(userID);
        dest.writeString(userName);
        dest.writeString(iconURL);

        dest.writeInt(account_balance);
        dest.writeString(sextual);
        dest.writeString(age);
        dest.writeString(num_accepted);
        dest.writeString(num_accepting);
        dest.writeString(num_post);
        dest.writeString(num_reply);
        dest.writeString(num_search);
        dest.writeString(star_sign);
        dest.writeString(grade);
        dest.writeString(qq);
        // A birthday is written as three ints: the year, the zero-based month from Calendar, and
        // the day of month, so a date in March writes 2 as its month. Without a birthday, three
        // zeros are written so that the count of values stays the same and later reads stay
        // aligned.
        if (birthday != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);
            dest.writeInt(calendar.get(Calendar.YEAR));
            dest.writeInt(calendar.get(Calendar.MONTH));
            dest.writeInt(calendar.get(Calendar.DATE));
        } else {
            dest.writeInt(0);
            dest.writeInt(0);
            dest.writeInt(0);
        }
        dest.writeInt(relationType);
        dest.writeInt(attentionNum);
        dest.writeInt(fanNum);
        dest.writeInt(user_certify);

    }

    /**
     * Android finds the parcel reader through this static field by the exact name CREATOR.
     */
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();
}
