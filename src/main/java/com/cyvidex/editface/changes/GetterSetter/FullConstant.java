/*
 * Process-wide mutable state shared through public static fields: capture-source flags, a rating
 * flag, a crop Uri and string keys. Nothing synchronizes access, and the values reset when the
 * process restarts.
 */
package com.cyvidex.editface.changes.GetterSetter;

import android.net.Uri;

public class FullConstant {

    public static boolean iscameraclick = false;
    public static boolean isgallerycilck = false;
    public static boolean isfromimage = false;
    public static boolean isfromvideo = false;
    public static int showrateflag = 1;
    public static Uri cropuri=null;
    public static String is706 = "is706";
    public static String is707 = "is707";
    public static String is705 = "is705";
    public static String is708 = "is708";
    public static String is709 = "is709";
    public static String is741 = "is741";
}
