package com.cylelia.quyixian.net;

/**
 * The study module's session: its login token and account, the base URL chosen by stage, and the user's
 * profile fields that the module's screens show and edit.
 */
public class AppConfig {
    public static String token = "";
    public static String baseUrl = "";
    /** The school stage, set at login and on a stage change: 2 senior high, 1 junior high. */
    public static int grade;
    public static String motto = "";
    public static String nickname = "";
    public static String photo = "";
    public static String checkCode = "";
    public static String loginAccount = "";
}
