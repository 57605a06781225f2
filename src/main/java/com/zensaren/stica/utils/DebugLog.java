/*
 * Writes debug and verbose messages to android.util.Log in a fixed prefix format; the two-argument
 * overloads pass a null throwable.
 */
package com.zensaren.stica.utils;

import android.util.Log;

public class DebugLog {
	
	private static final String TAG = "ZensaRenStica";
	
    /**
     * Every message goes under the single ZensaRenStica log tag, with the caller's tag placed inside
     * the text.
     */
    public static void logDebug(final String tag, final String msg) {
    	logDebug(tag, msg, null);
    }
    
    public static void logDebug(final String tag, final String msg, final Throwable tr) {
    	// A null throwable uses the plain Log call, and otherwise the throwable's stack trace is
    	// logged too. Example: tag "Api" and msg "ok" give "D[#DebugLog.Api]: ok" plus a newline.
    	if(null == tr)
    		Log.d(TAG, String.format("D[#DebugLog.%s]: %s\n", tag, msg));
    	else
    		Log.d(TAG, String.format("D[#DebugLog.%s]: %s\n", tag, msg), tr);
    }
    
    public static void logVerbose(final String tag, final String msg) {
        logVerbose(tag, msg, null);
    }
      
    /**
     * Same format at verbose level with a V prefix.
     */
    public static void logVerbose(final String tag, final String msg, final Throwable tr) {
    	if(null == tr)
    		Log.v(TAG, String.format("V[#DebugLog.%s]: %s\n", tag, msg));
    	else
    		Log.v(TAG, String.format("V[#DebugLog.%s]: %s\n", tag, msg), tr);
    }
}
