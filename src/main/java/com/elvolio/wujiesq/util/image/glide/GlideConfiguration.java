/*
 * Tunes Glide at startup so decoded bitmaps prefer full 32-bit ARGB colour and the disk cache sits
 * in a "glide/" folder under the app's work path.
 */
package com.elvolio.wujiesq.util.image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.elvolio.wujiesq.util.FileUtils;

public class GlideConfiguration implements GlideModule{
	
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		// The cache cap is 100 * 1024 * 1024 = 104,857,600 bytes, which is 100 MiB.
		builder.setDiskCache(new DiskLruCacheFactory(FileUtils.getInstance().getSDPATHWork() + "glide/", 100 * 1024 * 1024));		
	}
	
	@Override
	public void registerComponents(Context context, Glide glide) {
	}
}
