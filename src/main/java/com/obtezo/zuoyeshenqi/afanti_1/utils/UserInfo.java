/*
 * Profile of the current user, shared through getInstance, that adds login source, nickname, push
 * registration and phone number to User. It is filled from the server's user JSON, or partly from
 * QQ or Weibo profile JSON, and emptied by clearAll. The online flag is set by login, logout and
 * any server parse that gets past its required fields, and hasLogin and isOnline report it. The
 * push channel and id kept here are what PushRegisterTask sends to the server.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends User
{
    public String source;
    public String nickName;
    private boolean isOnlineNow;
    private String pushChannel;
    private String pushId;
    private String telephone;
    public String installId;

    /**
     * Package-private; other code reaches the shared instance through getInstance.
     */
    UserInfo()
    {
        init();
    }

    public static UserInfo getInstance()
    {
        return UserInfoHolder.userInfo;
    }

    private void init()
    {

    }
    /**
     * A user is shown only with a real id (-1 means none) and at least one of nickname or user
     * name.
     */
    public boolean canBeDisplayed(){
        return userID != -1 && (nickName != null || userName != null);
    }

    /**
     * Reads the install id from shared preferences only while it is null; a missing stored id
     * keeps it null, so later calls read again.
     */
    public void checkInstallId(Context context){
        if(installId == null){
            installId = context.getSharedPreferences("FIRST_PREFERENCES_2_0_0",Context.MODE_PRIVATE).getString("INSTALL_ID",null);
        }
    }
    /**
     * Resets identity and login fields but keeps pushChannel, pushId and installId. Other User
     * fields such as qq, grade, account_balance and the counters are left as they were.
     */
    public void clearAll()
    {
        userID = -1;
        source = null;

        userName = null;
        iconURL = null;
        nickName = null;
        telephone = null;
        isOnlineNow = false;
        user_certify = 0;
    }

    /**
     * Prefers the nickname from a QQ or Weibo login over the account user name; both may be null.
     */
    public String getDisplayName()
    {
        if (nickName != null)
            return nickName;
        else
            return userName;
    }

    public String getName()
    {
        return userName;
    }

    public String getPushChannel()
    {
        return pushChannel;
    }

    public String getPushId()
    {
        return pushId;
    }

    @Override
    public String getQQ()
    {
        Logger.logDebug("user info", "QQ: " + qq);
        return qq;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public boolean hasLogin()
    {
        return isOnlineNow;
    }

    /**
     * The six fields read before isOnlineNow is set are required: a missing or mistyped one
     * throws, fields already read stay set, and the user is not marked online. The rest are read
     * only when present, but a mistyped one still aborts after isOnlineNow is set. saveUserStats
     * runs only when every read succeeds.
     */
    public void initWithJSONObject(JSONObject userInfoJson)
    {
        Logger.logDebug("initwithjsonobject", "" + userInfoJson);
        try
        {
            source = userInfoJson.getString("source");
            userName = userInfoJson.getString("user_name");
            account_balance = userInfoJson.getInt("account_balance");
            userID = userInfoJson.getInt("user_id");

            telephone = userInfoJson.getString("telephone_num");
            iconURL = userInfoJson.getString("user_photo_url");

            isOnlineNow = true;

            if (userInfoJson.has("constellation"))
                setStar_sign(userInfoJson.getString("constellation"));
            if (userInfoJson.has("grade"))
                setGrade(userInfoJson.getString("grade"));
            if (userInfoJson.has("image_search_num"))
                setNum_search(userInfoJson.getString("image_search_num"));
            if (userInfoJson.has("post_num"))
                setNum_post(userInfoJson.getString("post_num"));
            if (userInfoJson.has("adoption_num"))
                setNum_accepting(userInfoJson.getString("adoption_num"));
            if (userInfoJson.has("adopted_num"))
                setNum_accepted(userInfoJson.getString("adopted_num"));
            if (userInfoJson.has("participated_post_num"))
                setNum_reply(userInfoJson.getString("participated_post_num"));
            if (userInfoJson.has("gender"))
                setSextual(userInfoJson.getString("gender"));
            if (userInfoJson.has("age"))
                setAge(userInfoJson.getString("age"));
            if (userInfoJson.has("qq"))
                setQQ(userInfoJson.getString("qq"));
            // The literal "未设置" (not set) is skipped, so it is never stored as a birthday.
            if (userInfoJson.has("birth_date") && !(userInfoJson.getString("birth_date").equals("未设置")))
                setBirthdayString(userInfoJson.getString("birth_date"));
            if (userInfoJson.has("attention_num"))
                setAttentionNum(userInfoJson.getInt("attention_num"));
            if (userInfoJson.has("fan_num"))
                setFanNum(userInfoJson.getInt("fan_num"));
            if (userInfoJson.has("real_name"))
                setRealName(userInfoJson.getString("real_name"));
            if (userInfoJson.has("invite_code"))
                setInviteCode(userInfoJson.getString("invite_code"));
            if (userInfoJson.has("user_type"))
                setUserType(userInfoJson.getInt("user_type"));
            if (userInfoJson.has("used_invite_code"))
                setUsedInviteCode(userInfoJson.getString("used_invite_code"));
            if (userInfoJson.has("user_certify"))
                setUserCertify(userInfoJson.getInt("user_certify"));

            Logger.logDebug("initwithjsonobject", "after init,UserInfo is: " + getInstance());
            LeshangxueApplication.getInstance().saveUserStats();
        }
        catch (JSONException e)
        {
            Logger.logVerbose("INIT USER INFO JSON ERROR", e.toString());
        }

    }

    /**
     * Only source, nickName and iconURL change, and neither userID nor the online flag is touched;
     * a missing key throws after source is already "qq".
     */
    public void initWithQQJSONObject(JSONObject qqObject)
    {
        try
        {
            source = "qq";
            nickName = qqObject.getString("nickname");
            iconURL = qqObject.getString("figureurl_qq_1");
        }
        catch (JSONException e)
        {
            Logger.logVerbose("INIT USER INFO JSON ERROR", e.toString());
        }
    }

    /**
     * Same as the QQ variant, using Weibo's screen_name and profile_image_url keys.
     */
    public void initWithWeiboJSONObject(JSONObject weiboObject)
    {
        try
        {
            source = "weibo";
            nickName = weiboObject.getString("screen_name");
            iconURL = weiboObject.getString("profile_image_url");
        }
        catch (JSONException e)
        {
            Logger.logVerbose("INIT USER INFO JSON ERROR", e.toString());
        }
    }

    /**
     * Reads the same flag as hasLogin.
     */
    public boolean isOnline()
    {
        return isOnlineNow;
    }

    /**
     * -1 is the no-user value that clearAll writes.
     */
    public boolean isUserIdValid()
    {
        return this.userID != -1;
    }

    /**
     * Only flips the flag; no fields are loaded.
     */
    public void login()
    {
        isOnlineNow = true;
    }

    public void logout()
    {
        isOnlineNow = false;
    }

    public void setPushChannel(String pushChannel)
    {
        this.pushChannel = pushChannel;
    }

    public void setPushId(String pushId)
    {
        this.pushId = pushId;
    }

    public void setTelephone(String phoneNumber)
    {
        this.telephone = phoneNumber;
    }

    @Override
    public String toString()
    {
        // Building this string logs the QQ number at debug level through getQQ.
        StringBuilder builder=new StringBuilder();
        builder.append("  userName: ").append(getName());
        builder.append(", iconURL:").append(iconURL);
        builder.append(", nickName:").append(nickName);
        builder.append(", telephone:").append(getTelephone());
        builder.append(", source:").append(source);
        builder.append(", account_balance:").append(account_balance);
        builder.append(", userID:").append(userID);
        builder.append(", age:").append(getAge());
        builder.append(", birthday:").append(getBirthdayString());
        builder.append(", grade:").append(getGrade());
        builder.append(", sexual:").append(getSextual());
        builder.append(", star_sigh:").append(getStar_sign());
        builder.append(", num_accepted:").append(getNum_accepted());
        builder.append(", num_acceptiong").append(getNum_accepting());
        builder.append(", num_post:").append(getNum_post());
        builder.append(", num_reply:").append(getNum_reply());
        builder.append(", num_search:").append(getNum_search());
        builder.append(", num_fun:").append(getFanNum());
        builder.append(", num_attention:").append(getAttentionNum());
        builder.append(", QQ:").append(getQQ());
        builder.append(", user_certify:").append(user_certify);
        return builder.toString();
    }
}
