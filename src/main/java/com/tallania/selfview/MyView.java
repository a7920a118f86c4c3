/*
 * A drawing board that shows a bitmap scaled to fit and centred, and records finger strokes in
 * view coordinates on top of it. Strokes go into savePath; undo moves the last one into
 * deletePath, redo moves it back, and a new stroke clears deletePath. Access to the bitmap and
 * both lists is synchronized on the view, so setBitmap, saveImage and shareEditPhoto can run on a
 * worker thread while the UI thread draws and handles touches. saveImage maps the strokes back
 * onto a full-resolution copy of the bitmap through the inverse of the display matrix.
 */
package com.tallania.selfview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallania.utils.FlowingViewConstants;
import com.tallania.utils.Method;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 涂鸦画板：图片居中完整显示，手指在上面画线，可撤销、恢复、清除，保存为原图大小的图片
 */
public class MyView extends View {
	private Paint mPaint;
	/** 原图 */
	private Bitmap mBitmap;
	/** 已画的线（屏幕坐标），最后一条在最后 */
	private ArrayList<DrawPath> savePath = new ArrayList<DrawPath>();
	/** 撤销掉的线，最近撤销的在最后 */
	private ArrayList<DrawPath> deletePath = new ArrayList<DrawPath>();
	private DrawPath mDrawPath;

	/**
	 * A stroke paired with its own Paint copy, so later paint changes leave earlier strokes as
	 * they were drawn.
	 */
	private static class DrawPath {
		Path path;
		Paint paint;
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	/**
	 * 载入图片，之前画的线清空（可在子线程调用）
	 */
	public void setBitmap(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// The slow file decode runs outside the lock; only the swap and the list clearing are
		// synchronized, so onDraw never sees a new bitmap with the old strokes.
		synchronized (this) {
			mBitmap = bitmap;
			savePath.clear();
			deletePath.clear();
		}
		postInvalidate();
	}

	/** 图片到画板的变换：居中完整显示 */
	private Matrix getBitmapMatrix() {
		Matrix matrix = new Matrix();
		// Requires mBitmap to be non-null and the view to be laid out; CENTER scales uniformly by
		// the smaller ratio and centres the bitmap in the view.
		matrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		return matrix;
	}

	/**
	 * Synchronized so a worker thread cannot change the bitmap or the stroke list while they are
	 * being drawn.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, getBitmapMatrix(), null);
		}
		for (DrawPath drawPath : savePath) {
			canvas.drawPath(drawPath.path, drawPath.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		synchronized (this) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDrawPath = new DrawPath();
				mDrawPath.path = new Path();
				mDrawPath.path.moveTo(x, y);
				// 每条线记下当时的画笔，之后换笔不影响已画的线
				mDrawPath.paint = new Paint(mPaint);
				savePath.add(mDrawPath);
				// Starting a new stroke drops the redo history, as in most editors.
				deletePath.clear();
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Guards against MOVE or UP arriving without a preceding DOWN.
				if (mDrawPath != null) {
					mDrawPath.path.lineTo(x, y);
				}
				break;
			}
		}
		invalidate();
		return true;
	}

	/** 撤销最后一笔 */
	public synchronized void undo() {
		if (savePath.size() > 0) {
			deletePath.add(savePath.remove(savePath.size() - 1));
			invalidate();
		}
	}

	/** 恢复最近撤销的一笔 */
	public synchronized void redo() {
		if (deletePath.size() > 0) {
			savePath.add(deletePath.remove(deletePath.size() - 1));
			invalidate();
		}
	}

	/** 清除所有的线，只留图片 */
	public synchronized void clearImage() {
		savePath.clear();
		deletePath.clear();
		invalidate();
	}

	/**
	 * 把图片和线画到原图大小的图片上，按扩展名存为jpg或png（可在子线程调用）
	 */
	public synchronized void saveImage(String path) {
		if (mBitmap == null) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(),
				mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(mBitmap, 0, 0, null);
		Matrix inverse = new Matrix();
		// Undoes the on-screen scale and offset so strokes land on bitmap pixels. Example: a
		// 2000x1000 bitmap in a 1000x1000 view has scale 0.5 and y offset 250, so view point
		// (500,500) maps to (1000,500), and stroke widths double.
		getBitmapMatrix().invert(inverse);
		canvas.concat(inverse);
		for (DrawPath drawPath : savePath) {
			canvas.drawPath(drawPath.path, drawPath.paint);
		}
		// Example: "a/b.JPG" gives "jpg" and is saved as JPEG; any other extension, or a path with
		// no dot, is saved as PNG.
		String end = path.substring(path.lastIndexOf(".") + 1).toLowerCase(Locale.US);
		Bitmap.CompressFormat format = end.equals("jpg") || end.equals("jpeg") ? Bitmap.CompressFormat.JPEG
				: Bitmap.CompressFormat.PNG;
		FileOutputStream out = null;
		try {
			// Creates the missing parent folders first, because FileOutputStream does not create
			// directories.
			new File(path).getParentFile().mkdirs();
			out = new FileOutputStream(path);
			bitmap.compress(format, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 把编辑后的图片存到缓存目录再分享（在子线程调用，分享界面回到主线程打开）
	 */
	public void shareEditPhoto(final Activity activity) {
		final String path = FlowingViewConstants.imageCache + "/share.png";
		// Writes the file on the calling thread, then opens the share chooser on the UI thread,
		// since an Activity may only be started from there.
		saveImage(path);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Method.SharePhoto(path, activity, activity);
			}
		});
	}
}
