/*
 * Plain mutable bean holding a user's motto, nickname, photo, integer stage and token, with
 * getters and setters and no checks on any value.
 */
package com.cylelia.quyixian.info;

public class PersonInfo {
    private String motto;
    private String nickname;
    private String photo;
    /**
     * Kept as an int here, while StageInfo stores its stage as a String.
     */
    private int stage;
    private String token;

    public String getMotto() {
        return this.motto;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhoto() {
        return this.photo;
    }

    public int getStage() {
        return this.stage;
    }

    public String getToken() {
        return this.token;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
