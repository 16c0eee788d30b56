/*
 * Wraps android.util.Log behind one static switch. The d and e overloads that take no tag use TAG.
 */
package com.pelmerio.util;

public class Log {

	public static final String TAG = "ZADIA";
	/**
	 * While this is false, every method here returns without logging, and its string arguments are
	 * still built by the caller.
	 */
	static final boolean LOG = false;
	
	public static void i(String tag, String string) {
		if (LOG) android.util.Log.i(tag, string);
	}
	
	public static void e(String string) {
        if(LOG)android.util.Log.e(TAG, string);
    }
	
	public static void e( String tag, String string  ) {
        if(LOG)android.util.Log.e(tag, string);
    }
	
	public static void d(String string) {
        if(LOG)android.util.Log.d(TAG, string);
    }
	
	public static void d( String tag, String string  ) {
        if(LOG)android.util.Log.d(tag, string);
    }
	
	public static void v(String tag, String string) {
	    if(LOG) {
	        android.util.Log.v(tag, string);
	    }
	}
	
	public static void w(String tag, String string) {
	    if(LOG) {
	        android.util.Log.w(tag, string);
	    }
	}
	
	public static void w(String tag, String string, Exception e) {
	    if(LOG) {
	        android.util.Log.w(tag, string, e);
	    }
	}
	
}
