/*
 * Reads the version name of the context's own installed package from the package manager.
 */
package com.obbemex.oa.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version.
 */
public class VersionUtils {

    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the manager cannot find gives an empty string.
            return "";
        }
    }
}
