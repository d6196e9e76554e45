package com.meldalix.app;

import android.os.Environment;

/**
 * Process-wide flags and the app's folders on external storage.
 */
public class Constants {

    public static class General {
        public static boolean IS_MAINACTIVITY_ACTIVE = false;
        /** Set by JPushReceiver (-8 order, -99 service, -9 push) and read once by MainActivity. */
        public static long MAIN_JUMP_TYPE = -1L;
        public static boolean HAS_NEW_MSG = false;
        /** How long before the planned time clocking in opens, in ms. */
        public static long CLOCK_IN_DIFF_TIME = 60 * 60 * 1000L;
    }

    public static class SDCard {
        /**
         * The app's external files folder plus sub, e.g. "/equipment/"; DownFileHelper saves there.
         */
        public static String getMeldalixImageDir(String sub) {
            return Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/com.meldalix/files" + sub;
        }
    }
}
