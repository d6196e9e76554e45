package com.meldalix.utils;

import com.meldalix.model.Body.NoreadNum;
import com.meldalix.model.Body.ReportBody;
import com.meldalix.model.Push;

import java.util.List;

/**
 * Shared state between screens: report and push project filters, the push that opened the app,
 * and unread counts per project (parallel arrays indexed like projectCodess).
 */
public class EnergrDeviceUtils {

    /** Report query shared by the energy and device report screens. */
    public static ReportBody reportBody;
    public static String projectNames;

    /** Projects chosen for the push list. */
    public static String[] projectCodes;
    public static String pushProjectNames;

    public static Push push;
    public static long serviceId;

    public static List<NoreadNum> nums;
    public static String[] projectCodess;
    public static int[] allnums;
    public static int[] orderNums;
    public static int[] questionNums;
    public static int[] pushNums;
    public static int allnumss;
}
