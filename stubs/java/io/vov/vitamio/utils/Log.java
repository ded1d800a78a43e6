// Stand-in for Vitamio's Log (io.vov.vitamio, a native video renderer; plain stand-in): hands on to android.util.Log.
package io.vov.vitamio.utils;

public class Log {
	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, String.valueOf(msg));
	}
}
