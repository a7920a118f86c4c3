/*
 * Loads images for ImageViews off the main thread, trying the memory cache, then the file cache,
 * then the network. DisplayImage records which url each view last asked for, shows a placeholder
 * and submits the work to a pool of three threads. The result is posted back to the main thread
 * and applied only if the view still wants that url. getBitmap downloads into a .tmp file and
 * renames it, and getIconBitmap then decodes that file and fills the memory cache.
 */
package com.qy.guessyoulike.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.qy.lick.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器：内存缓存 → 文件缓存 → 网络。
 * 文件缓存在 getCacheDir() 下，文件名为 String.valueOf(url.hashCode())，
 * 下载通知（DownReceiverService）按同一个名字读取图标。
 */
public class ImageLoader {
	private static final int MEMORY_COUNT = 40; // 内存中最多保留的图片数
	/**
	 * Access order plus removeEldestEntry makes this an LRU cache: when a 41st bitmap is put, the
	 * least recently read one is dropped.
	 */
	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_COUNT;
				}
			});
	// 每个ImageView最后一次要显示的url，复用的行不会显示旧的图片
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());
	private File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * isLoadOnlyFromCache 为 true 时只从缓存取图，不访问网络。
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean isLoadOnlyFromCache) {
		// A null url is stored as the empty string, so any pending load for this view no longer
		// matches and is discarded.
		imageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.rank_one);
		if (url == null) {
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Cache-only mode does not touch the network and may yield null, which leaves the
				// placeholder in place.
				final Bitmap bmp = isLoadOnlyFromCache ? getIconBitmap(url) : getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bmp != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	/**
	 * 从内存或文件缓存取图标，没有缓存时返回 null。
	 */
	public Bitmap getIconBitmap(String url) {
		Bitmap bitmap = memoryCache.get(url);
		File file = getFile(url);
		if (bitmap == null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	private File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	/* 缓存中没有时从网络下载到文件缓存 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = getIconBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = getFile(url);
		// The body is written under a temporary name, so the cache file name appears only after
		// the whole body has been copied.
		File tmp = new File(cacheDir, file.getName() + ".tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			tmp.renameTo(file);
			return getIconBitmap(url);
		} catch (Exception e) {
			// On any failure the partial temporary file is removed, and null makes DisplayImage
			// keep the placeholder.
			tmp.delete();
			return null;
		}
	}
}
