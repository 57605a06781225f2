/*
 * Holds two unrelated static helpers: converting radians to degrees, and returning a fixed image
 * file location on external storage.
 */
package com.zensaren.stica.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class Utils {

    public static float radiansToDegrees(double angle) {
        return (float) (angle * 180 / Math.PI);
    }

    /* Photo taking helper methods */

    public static Uri getTempImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
    }
}
