/*
 * Builds a fixed catalog of seven grade entries. Each entry is an ImageSet whose label is the
 * grade name and whose urls list holds that grade's subject names in display order. Every call to
 * buildGradeList replaces the static gradeList with a newly built list and returns it. A reference
 * taken before a rebuild keeps pointing at the old list.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import java.util.ArrayList;

public class GradeSubjectCatalog {
    /**
     * Public and static, so any class can read or reassign it. It is null until buildGradeList
     * first runs.
     */
    public static ArrayList<ImageSet> gradeList;

    public static ArrayList<ImageSet> buildGradeList() {
        // A new list is assigned on each call rather than the old one being cleared. Repeated
        // calls therefore never append duplicate grade entries.
        gradeList = new ArrayList<ImageSet>();
        ImageSet primary = new ImageSet();
        ImageSet seven = new ImageSet();
        ImageSet eight = new ImageSet();
        ImageSet nine = new ImageSet();
        ImageSet high1 = new ImageSet();
        ImageSet high2 = new ImageSet();
        ImageSet high3 = new ImageSet();


        primary.label = "小学";
        seven.label = "七年级";
        eight.label = "八年级";
        nine.label = "九年级";
        high1.label = "高一";
        high2.label = "高二";
        high3.label = "高三";


        // Despite the field name, urls holds subject names here, not addresses. The first entry
        // gets only three subjects.
        primary.urls = new ArrayList<String>();
        primary.urls.add("语文");
        primary.urls.add("数学");
        primary.urls.add("英语");

        seven.urls = new ArrayList<String>();
        seven.urls.add("语文");
        seven.urls.add("数学");
        seven.urls.add("英语");
        seven.urls.add("生物");
        seven.urls.add("政治");
        seven.urls.add("历史");
        seven.urls.add("地理");

        // Each list repeats the previous grade's subjects and appends more: seven entries for the
        // second grade, eight for the third, and nine for the fourth through the seventh.
        eight.urls = new ArrayList<String>();
        eight.urls.add("语文");
        eight.urls.add("数学");
        eight.urls.add("英语");
        eight.urls.add("生物");
        eight.urls.add("政治");
        eight.urls.add("历史");
        eight.urls.add("地理");
        eight.urls.add("物理");

        nine.urls = new ArrayList<String>();
        nine.urls.add("语文");
        nine.urls.add("数学");
        nine.urls.add("英语");
        nine.urls.add("生物");
        nine.urls.add("政治");
        nine.urls.add("历史");
        nine.urls.add("地理");
        nine.urls.add("物理");
        nine.urls.add("化学");

        high1.urls = new ArrayList<String>();
        high1.urls.add("语文");
        high1.urls.add("数学");
        high1.urls.add("英语");
        high1.urls.add("生物");
        high1.urls.add("政治");
        high1.urls.add("历史");
        high1.urls.add("地理");
        high1.urls.add("物理");
        high1.urls.add("化学");

        high2.urls = new ArrayList<String>();
        high2.urls.add("语文");
        high2.urls.add("数学");
        high2.urls.add("英语");
        high2.urls.add("生物");
        high2.urls.add("政治");
        high2.urls.add("历史");
        high2.urls.add("地理");
        high2.urls.add("物理");
        high2.urls.add("化学");

        high3.urls = new ArrayList<String>();
        high3.urls.add("语文");
        high3.urls.add("数学");
        high3.urls.add("英语");
        high3.urls.add("生物");
        high3.urls.add("政治");
        high3.urls.add("历史");
        high3.urls.add("地理");
        high3.urls.add("物理");
        high3.urls.add("化学");


        // The add order fixes positions 0 to 6 from the first label to the last. An index into the
        // returned list maps to this order.
        gradeList.add(primary);
        gradeList.add(seven);
        gradeList.add(eight);
        gradeList.add(nine);
        gradeList.add(high1);
        gradeList.add(high2);
        gradeList.add(high3);
        return gradeList;
    }
}
