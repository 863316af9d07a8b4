/*
 * Logging facade taking a tag and message per level; every method body is empty, so calls produce
 * no output.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

public class Logger {

	public static void logVerbose(String tag, String msg)
    {
    }

    public static void logWarning(String tag, String msg)
    {
    }

    public static void logInfo(String tag, String msg)
    {
    }

    public static void logDebug(String tag, String msg)
    {
    }

    public static void logError(String tag, String msg)
    {
    }
}
