/*
 * Builds a comment from a server JSON object: the author, the user replied to, the id, text, time,
 * status and two '#'-separated URL strings that are split into thumbnail and full-size image
 * lists. The index getters return null instead of throwing when a list is missing or too short, so
 * callers can ask for the first image without checking the count.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Comment {
    private User user;
    private List<String> thumbnailUrls;
    private List<String> imageUrls;
    private int count;
    private int status;
    private String content;
    private String time;
    private User replyUser;
    private int commentId;



    public int getCommentId() {
        return commentId;
    }

    /**
     * The lists are created before parsing so they exist even if a key is missing. Any JSON error
     * is only logged, and the fields after the failing key keep their defaults. The author gets a
     * certification level only when "user_certify" is present. The reply user always gets a fixed
     * photo URL rather than one from the JSON.
     */
    public Comment(JSONObject jsonObject) {
        initLists();
        try {
            user = jsonObject.has("user_certify") ?
                    new User(jsonObject.getInt("user_id"), jsonObject.getString("user_name"), jsonObject.getString("user_photo_url"), jsonObject.getInt("user_certify")) :
                    new User(jsonObject.getInt("user_id"), jsonObject.getString("user_name"), jsonObject.getString("user_photo_url"));
            replyUser = new User(jsonObject.getInt("reply_user_id"), jsonObject.getString("reply_user_name"), "http://www.homework.example");
            commentId = jsonObject.getInt("comment_id");
            addThumbnailUrl(jsonObject.getString("image_thumbnail_urls"));
            addImageUrl(jsonObject.getString("image_urls"));
            this.content = jsonObject.getString("comment_content");
            this.time = jsonObject.getString("comment_time");
            status = jsonObject.getInt("status");
        } catch (Exception exception) {
            Logger.logVerbose("Constructing Discussion Using JSONObject", exception.toString());
        }
    }

    public Comment() {
    }

    private void initLists() {
        thumbnailUrls = new ArrayList<>();
        imageUrls = new ArrayList<>();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Splits on '#' and appends the parts in order, so "a#b" adds "a" and "b". A string without
     * '#', even an empty one, is added whole, and null adds nothing.
     */
    public void addThumbnailUrl(String urls) {
        if (urls != null) {
            if (urls.contains("#")) {
                for (String url : urls.split("#")) {
                    thumbnailUrls.add(url);
                }
            } else {
                thumbnailUrls.add(urls);
            }
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * The null check covers the no-argument constructor, which creates no lists. A negative index
     * still throws.
     */
    public String getThumbnailUrl(int index) {
        return (thumbnailUrls != null && (thumbnailUrls.size() > index)) ? thumbnailUrls.get(index) : null;
    }

    public void addImageUrl(String urls) {
        if (urls != null) {
            if (urls.contains("#")) {
                for (String url : urls.split("#")) {
                    imageUrls.add(url);
                }
            } else {
                imageUrls.add(urls);
            }
        }
    }

    public User getReplyUser() {
        return replyUser;
    }

    public String getImageUrl(int index) {
        return (imageUrls != null && (imageUrls.size() > index)) ? imageUrls.get(index) : null;
    }

    public String getTime() {
        return time;
    }

    public String getFirstThumbnailUrl() {
        return getThumbnailUrl(0);
    }

    public String getFirstImageUrl() {
        return getImageUrl(0);
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }
}
