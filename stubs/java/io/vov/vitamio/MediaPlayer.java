// Stand-in for Vitamio's MediaPlayer (io.vov.vitamio, a native video renderer; plain stand-in):
// it decodes nothing, it only keeps what it is told.
package io.vov.vitamio;

import android.net.Uri;

public class MediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mediaPlayer);
	}

	private final Uri uri;
	private float speed = 1.0f;
	private boolean playing;

	public MediaPlayer(Uri uri) {
		this.uri = uri;
	}

	public void setPlaybackSpeed(float speed) {
		this.speed = speed;
	}

	public void start() {
		playing = true;
	}
}
