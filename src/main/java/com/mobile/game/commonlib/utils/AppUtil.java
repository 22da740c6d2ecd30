/*
 * Process-wide static settings that anything can read or assign.
 */
package com.mobile.game.commonlib.utils;

public class AppUtil {

    public static boolean useYidunFakeInfo;

    public static boolean useLocalSo;

    public static String splashImageStr;

    public static int projectType;

    public static String applicationID;
}
