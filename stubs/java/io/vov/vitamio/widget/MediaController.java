// Stand-in for Vitamio's MediaController (io.vov.vitamio, a native video renderer; plain stand-in).
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
	public MediaController(Context context) {
		super(context);
	}
}
