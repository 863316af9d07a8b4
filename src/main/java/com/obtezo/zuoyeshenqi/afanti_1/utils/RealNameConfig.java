package com.obtezo.zuoyeshenqi.afanti_1.utils;

/**
 * Whether the profile offers the real-name row. Real names are asked only of the special
 * ("zhuoyue") group, the same users for whom the user agent says "zhuoyue".
 */
public class RealNameConfig {

    public static boolean isEnabled() {
        return UserTypeChecker.isSpecialUserType();
    }
}
