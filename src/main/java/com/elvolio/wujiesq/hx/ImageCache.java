/*
 * Holds decoded bitmaps by key in one lazily made LruCache that evicts the least recently used
 * entries once their bytes pass the limit.
 */
package com.elvolio.wujiesq.hx;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Chat thumbnails in memory, an eighth of the heap at most.
 */
public class ImageCache {
	private static ImageCache instance;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Row bytes times height gives the pixel bytes, which matches the byte limit; a
				// 256 MB heap allows 32 MB.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}
