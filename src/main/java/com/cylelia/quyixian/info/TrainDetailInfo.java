/*
 * Bean with an integer ID and three single-letter string fields a, s and q, each with a getter and
 * setter; TrainInfo carries one of these as its payload.
 */
package com.cylelia.quyixian.info;

public class TrainDetailInfo {
    private String a;
    private String s;
    private int ID;
    private String q;

    public String getA() {
        return this.a;
    }

    public int getID() {
        return this.ID;
    }

    public String getQ() {
        return this.q;
    }

    public String getS() {
        return this.s;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setS(String s) {
        this.s = s;
    }
}
