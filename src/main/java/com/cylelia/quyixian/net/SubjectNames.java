/*
 * Two static lookups that turn numeric subject codes into display labels. Each returns an empty
 * string for a code with no entry. getSubjectName covers codes 1 to 11 and getStudyCategoryName
 * covers 1 to 10. The same code, such as 1, yields a different label in each table, so callers
 * must use the table that matches where the code came from.
 */
package com.cylelia.quyixian.net;

public class SubjectNames {
    public static String getSubjectName(int subjectCode) {
        // Stays empty for 0, negative numbers or codes above 11, because the default case leaves
        // it unchanged.
        String subject = "";
        switch (subjectCode)
        {
            case 1:
                subject = "英语";
                break;
            case 2:
                subject = "文数";
                break;
            case 3:
                subject = "理数";
                break;
            case 4:
                subject = "语文";
                break;
            case 5:
                subject = "政治";
                break;
            case 6:
                subject = "生物";
                break;
            case 7:
                subject = "历史";
                break;
            case 8:
                subject = "地理";
                break;
            case 9:
                subject = "物理";
                break;
            case 10:
                subject = "化学";
                break;
            case 11:
                subject = "数学";
                break;
            default:
                break;
        }

        return subject;

    }

    public static String getStudyCategoryName(int subjectCode) {
        // Same fallback here: codes outside 1 to 10 return the empty string, and code 11 has an
        // entry only in getSubjectName.
        String studyCategory = "";

        switch (subjectCode)
        {
            case 1:
                studyCategory = "语文";
                break;
            case 2:
                studyCategory = "数学";
                break;
            case 3:
                studyCategory = "英语";
                break;
            case 4:
                studyCategory = "物理";
                break;
            case 5:
                studyCategory = "化学";
                break;
            case 6:
                studyCategory = "生物";
                break;
            case 7:
                studyCategory = "思想品德";
                break;
            case 8:
                studyCategory = "历史";
                break;
            case 9:
                studyCategory = "地理";
                break;
            case 10:
                studyCategory = "科学";
                break;
            default:
                break;
        }
        return studyCategory;
    }

}
