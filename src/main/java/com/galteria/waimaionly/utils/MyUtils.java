/*
 * Two static helpers that read device facts: the display metrics of an activity's window, and the
 * app's own version name from the package manager, which falls back to an empty string.
 */
package com.galteria.waimaionly.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class MyUtils {

    /**
     * 屏幕的尺寸
     */
    public static DisplayMetrics getWM(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the object it is given instead of returning one, so a fresh instance is
        // created and filled.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 当前版本名称, "" when the package can't be read
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, so callers get "" then, just as
            // when the lookup fails.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
