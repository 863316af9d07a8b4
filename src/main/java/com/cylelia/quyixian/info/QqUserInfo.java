/*
 * Bean with three string fields; because the getter is getFigureurl_qq_1, its bean property name
 * keeps the underscores, and ret is held as text rather than a number.
 */
package com.cylelia.quyixian.info;

public class QqUserInfo {
    private String figureurl_qq_1;
    private String nickname;
    private String ret;

    public String getFigureurl_qq_1() {
        return this.figureurl_qq_1;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getRet() {
        return this.ret;
    }

    public void setFigureurl_qq_1(String figureurl_qq_1) {
        this.figureurl_qq_1 = figureurl_qq_1;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
