// Stand-in for Vitamio's LibsChecker (io.vov.vitamio, a native video renderer; plain stand-in):
// there are no native libraries to check, so they are always ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
