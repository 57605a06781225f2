/*
 * Builds a readable device name from the build manufacturer and model, and matches that name
 * against one device by substring.
 */
package com.zensaren.stica.utils;

import android.os.Build;

public class AppInfo {
	public static String getDeviceName() {
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  // When the model already begins with the manufacturer, only the model is used, so the maker
	  // does not appear twice.
	  if (model.startsWith(manufacturer)) {
	    return TextUtils.capitalize(model);
	  } else {
	    return TextUtils.capitalize(manufacturer) + " " + model;
	  }
	}
	
	public static boolean isXiaomiMi3(){
		// Whitespace is stripped and case folded first, so "Mi 3" and "MI3" both match.
		String nospacelowercase = getDeviceName().replaceAll("\\s+","").toLowerCase();
		return nospacelowercase.contains("xiaomi") && nospacelowercase.contains("mi3");
	}
}
