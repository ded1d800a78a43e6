// Stand-in for Vitamio's VideoView (io.vov.vitamio, a native video renderer; plain stand-in):
// a plain View that keeps the URI it is given and reports prepared on start().
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.util.Map;

public class VideoView extends View {
	private Uri uri;
	private Map<String, String> headers;
	private MediaController mediaController;
	private MediaPlayer.OnPreparedListener onPreparedListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		this.uri = uri;
		this.headers = headers;
	}

	public void setMediaController(MediaController controller) {
		this.mediaController = controller;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		this.onPreparedListener = listener;
	}

	/** With a URI set, reports the player prepared to the listener. */
	public void start() {
		if (uri != null && onPreparedListener != null) {
			onPreparedListener.onPrepared(new MediaPlayer(uri));
		}
	}
}
