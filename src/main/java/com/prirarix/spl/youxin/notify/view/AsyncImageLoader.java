/*
 * Keeps each URL's drawable behind a SoftReference, so the runtime may reclaim it under memory
 * pressure and a reclaimed entry reads as missing. loadDrawable answers from the map or starts a
 * download thread, whose result is cached and posted back through a Handler.
 */
package com.prirarix.spl.youxin.notify.view;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 异步加载网络图片，按URL缓存(BitmapDrawable)。回调在创建者线程(UI线程)上执行。
 */
public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * 只查缓存，不下载
	 */
	public Drawable getDrawable(String imageUrl) {
		SoftReference<Drawable> ref;
		// The map is also written from download threads, so every access holds its lock.
		synchronized (imageCache) {
			ref = imageCache.get(imageUrl);
		}
		return ref != null ? ref.get() : null;
	}

	/**
	 * 返回缓存中的图片；没有时返回null，后台下载完成后通过callback返回
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		Drawable cached = getDrawable(imageUrl);
		if (cached != null) {
			return cached;
		}
		// The no-arg Handler binds to the calling thread's Looper, so loadDrawable must be called
		// on a thread that has one, or this throws RuntimeException.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				callback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		// Each uncached call starts its own thread; two calls for one URL download it twice, and
		// the later result replaces the earlier entry.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed download is not cached and calls nothing back, so the placeholder stays.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
					handler.sendMessage(handler.obtainMessage(0, drawable));
				}
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode, and that case is treated like a
			// failed download.
			return bitmap != null ? new BitmapDrawable(bitmap) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
