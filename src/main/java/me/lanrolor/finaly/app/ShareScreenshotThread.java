/*
 * Draws the whole window into a bitmap of its size and writes it as PNG, creating the parent
 * folder first. The finally block sends message 1 whether the write succeeded, failed or was
 * skipped, so whoever waits on it is told every time.
 */
package me.lanrolor.finaly.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes what DataGraphActivity shows to a PNG file, creating its folder, then tells the handler
 * (message 1) so the loading dialog closes.
 */
class ShareScreenshotThread extends Thread {
	final DataGraphActivity activity;
	final File file;
	ShareScreenshotThread(DataGraphActivity activity, File file){
		this.activity = activity;
		this.file = file;
	}
	@Override
	public void run() {
		View view = activity.getWindow().getDecorView();
		FileOutputStream out = null;
		try {
			// A window not yet laid out has zero width or height, and createBitmap rejects a zero
			// size; then no file is written but the message is still sent.
			if (view.getWidth() > 0 && view.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			activity.handler.sendEmptyMessage(1);
		}
	}
}
