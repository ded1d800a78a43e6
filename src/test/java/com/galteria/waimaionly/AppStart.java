/*
 * A single Robolectric test that starts StubServer, builds DaiGanActivity and makes it visible,
 * then saves a PNG picture of its window. It runs under AppTest.Runner in native graphics mode,
 * where drawing produces real pixels.
 */
package com.galteria.waimaionly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galteria.waimaionly.ui.DaiGanActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The start: the server stand-in, the launcher as Android starts it, a picture of its screen. */
@RunWith(AppTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		StubServer.start();
		// visible() attaches the window so that the decor view gets a size; without it the bitmap
		// would be created with zero width and fail.
		DaiGanActivity activity = Robolectric.buildActivity(DaiGanActivity.class).setup().visible().get();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the absolute path is printed to find
		// the file.
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
	}
}
