package me.lanrolor.finaly.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the screen to a PNG file, then tells MainHandler. The screen is drawn when the thread is
 * made, on the UI thread; the thread only encodes and writes the file.
 */
class ScreenshotThread extends Thread {
	final MainActivity activity;
	final File file;
	private final Bitmap screen;
	ScreenshotThread(MainActivity activity, File file){
		this.activity = activity;
		this.file = file;
		View decor = activity.getWindow().getDecorView();
		screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
	}
	@Override
	public void run() {
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}
}
