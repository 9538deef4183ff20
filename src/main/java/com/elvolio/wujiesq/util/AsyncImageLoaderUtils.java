/*
 * Wraps the Universal Image Loader singleton. configImageLoader sets up its global configuration,
 * and every other method forwards to ImageLoader.getInstance(), so that call must come first or
 * the loader throws IllegalStateException. getDisplayImageOptions turns a placeholder resource and
 * two flags into DisplayImageOptions, which the flag-taking overloads of loadImage and
 * displayImage build on. The loadImage overloads block and return a Bitmap. The loadImageOne,
 * OneOne, Two and Three methods load in the background and hand the bitmap to an ImageView or
 * Handler, and displayImage binds a URL straight to an ImageView. clearCache empties both caches
 * the configuration set up.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;

public class AsyncImageLoaderUtils {
	/**
	 * Lazily created shared instance; the class has no other fields, so every instance would
	 * behave the same.
	 */
	private static AsyncImageLoaderUtils mAsyncImageLoaderUtils = null;

	public static AsyncImageLoaderUtils getInstance() {
		if (mAsyncImageLoaderUtils == null) {
			mAsyncImageLoaderUtils = new AsyncImageLoaderUtils();
		}
		return mAsyncImageLoaderUtils;
	}

	/**
	 * 配置全局的ImageLoader
	 * 
	 * @param context
	 */
	public void configImageLoader(Context context) {
		// Both disk cache variants below store their files in the directory FileUtils reports for
		// work files.
		String sdpathWork = FileUtils.getInstance().getSDPATHWork();
		File cacheDir = new File(sdpathWork);
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);
		builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
		// NORM_PRIORITY is 5, so loader threads run at priority 3, below normal, which leaves the
		// UI thread ahead of them.
		builder.threadPriority(Thread.NORM_PRIORITY - 2);//当前 Display运行的线程的优先级
		// Decoding the same URI at a new size replaces the earlier in-memory copy instead of
		// keeping both.
		builder.denyCacheImageMultipleSizesInMemory();
		builder.discCacheFileNameGenerator(new Md5FileNameGenerator());//存储文件名规则，这里是md5形式存储
		// The size and count limits below apply only to the default cache, so the cache set here
		// carries them itself; if it can't be opened the cache is unlimited.
		try {
			// 524288000 bytes is 500 x 1024 x 1024, and 500 caps the file count; whichever limit
			// is reached first makes the cache drop its least recently used files.
			builder.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 524288000, 500));// 自定义缓存路径
		} catch (IOException e) {
			builder.diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()));
		}
		// LIFO runs the most recent request first, so when many views queue loads the newest ones
		// appear soonest.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);//设置图片下载和显示的队列的顺序
		builder.diskCacheSize(524288000);// 手机本地磁盘缓存空间500M
		builder.diskCacheFileCount(500);// 缓存图片数量
		builder.writeDebugLogs();
		// 2 * 1024 * 1024 bytes is 2 MiB; the LRU cache evicts the least recently used bitmaps
		// beyond that.
		builder.memoryCache(new LruMemoryCache(2*1024*1024));
		builder.memoryCacheSize(2 * 1024 * 1024);// 设置内存缓存大小
		builder.memoryCacheSizePercentage(13);// 内存缓存百分比
		ImageLoaderConfiguration config = builder.build();
		// The configuration applies process-wide; the library ignores a second init on a loader
		// that is already initialised.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * One resource serves as the stub, empty-URI and failure image. Caching in memory and on disk
	 * is switched on only when isSaveLocal is true; otherwise the builder defaults stay. isRound
	 * adds a 20-pixel corner radius when the bitmap is shown.
	 */
	public DisplayImageOptions getDisplayImageOptions(Context context,
			int defaultImageRes, boolean isRound, boolean isSaveLocal) {
		DisplayImageOptions.Builder mBuilder = new DisplayImageOptions.Builder();
		// 因为图片的下载本身是耗时的，所以在下载图片的时候可能会显示默认的图片。
		mBuilder.showStubImage(defaultImageRes);// 图片正在下载时加载的图片
		// 当Uri为空的时候的加载显示的图片
		mBuilder.showImageForEmptyUri(defaultImageRes);
		// 加载失败时显示的图片
		mBuilder.showImageOnFail(defaultImageRes);
		if (isSaveLocal) {
			mBuilder.cacheInMemory(true);// 设置下载的图片是否缓存在内存中
			mBuilder.cacheOnDisc(true);// 设置下载的图片是否缓存在SD卡中
		}
		if (isRound) {
			mBuilder.displayer(new RoundedBitmapDisplayer(20));// 设置成圆角图片
		}
		return mBuilder.build();

	}

	/**
	 * Synchronous loads block the calling thread until the bitmap is decoded, so they belong off
	 * the main thread; this overload uses the configuration's default options.
	 */
	public Bitmap loadImage(String imageUrl) {
		return ImageLoader.getInstance().loadImageSync(imageUrl);
	}

	public Bitmap loadImage(String imageUrl, DisplayImageOptions options) {
		Bitmap bitmap = ImageLoader.getInstance()
				.loadImageSync(imageUrl, options);
		return bitmap;
	}

	/**
	 * targetImageSize lets the loader decode a bitmap smaller than the source to save memory.
	 */
	public Bitmap loadImage(String imageUrl, ImageSize targetImageSize,
			DisplayImageOptions options) {

		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl,
				targetImageSize, options);

		return bitmap;
	}

	/**
	 * Same as the overload above, with options built by getDisplayImageOptions from the resource
	 * and flags.
	 */
	public Bitmap loadImage(Context context, String imageUrl,
			ImageSize targetImageSize, int defaultImageRes, boolean isRound,
			boolean isSaveLocal) {
		DisplayImageOptions displayImageOptions = getDisplayImageOptions(
				context, defaultImageRes, isRound, isSaveLocal);
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl,
				targetImageSize, displayImageOptions);

		return bitmap;
	}

	/**
	 * Passes no options, so the configured defaults apply. Only success updates the view, so on
	 * failure it keeps whatever it already showed.
	 */
	public void loadImageOne(final ImageView mImageView, String imageUrl) {
		ImageSize mImageSize = new ImageSize(100, 100);// 目标图片大小
		ImageLoader
				.getInstance()
				.loadImage(
						imageUrl,// 图片Url
						mImageSize,// 可以设定图片大小更加节省内存
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								if (mImageView != null) {
									mImageView.setImageBitmap(loadedImage);
								}
							}
						});
	}

	/**
	 * Sends the bitmap as a Message with what 0 and obj set to the bitmap, so the receiver casts
	 * msg.obj back to Bitmap. Nothing is sent on failure or cancel.
	 */
	public void loadImageOneOne(final Handler mHandler, String imageUrl,
			ImageSize mImageSize, DisplayImageOptions options) {

		ImageLoader.getInstance().loadImage(
				imageUrl,// 图片Url
				mImageSize,// 可以设定图片大小更加节省内存
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (mHandler != null) {
							mHandler.obtainMessage(0, loadedImage)
									.sendToTarget();
						}
					}
				});
	}

	/**
	 * Like loadImageOne but with no target size.
	 */
	public void loadImageTwo(final ImageView mImageView, String imageUrl) {
		ImageLoader.getInstance().loadImage(imageUrl,// 图片Url
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (mImageView != null) {
							mImageView.setImageBitmap(loadedImage);
						}
					}
				});
	}

	/**
	 * Implements every listener callback itself; only completion acts, and the other three are
	 * empty.
	 */
	public void loadImageThree(final ImageView mImageView, String imageUrl) {
		ImageLoader.getInstance().loadImage(imageUrl,// 图片Url
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (mImageView != null) {
							mImageView.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * The request is tied to the view, so an ImageView reused for another URL shows only the last
	 * requested image.
	 */
	public void displayImage(ImageView mImageView, String imageUrl) {
		ImageLoader.getInstance().displayImage(imageUrl, mImageView);
	}

	public void displayImage(ImageView mImageView, String imageUrl,
			DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	public void displayImage(ImageView mImageView, String imageUrl,
			DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options,
				listener);
	}

	public void displayImage(ImageView mImageView, String imageUrl,
			DisplayImageOptions options, ImageLoadingListener loadingListener,
			ImageLoadingProgressListener progressListener) {
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options,
				loadingListener, progressListener);
	}

	/**
	 * Defaults to square corners with memory and disk caching on.
	 */
	public void displayImage(Context context, ImageView mImageView,
			String imageUrl, int defaultImageRes) {
		displayImage(context, mImageView, imageUrl, defaultImageRes, false,
				true);
	}

	public void displayImage(Context context, ImageView mImageView,
			String imageUrl, int defaultImageRes, boolean isRound,
			boolean isSaveLocal) {
		DisplayImageOptions displayImageOptions = getDisplayImageOptions(
				context, defaultImageRes, isRound, isSaveLocal);
		ImageLoader.getInstance().displayImage(imageUrl, mImageView,
				displayImageOptions);
	}

	/**
	 * 清除缓存的图片
	 */
	public void clearCache() {
		// Memory is cleared first, then the files in the disk cache directory.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
