/*
 * Shows a comma-separated list of image URLs as full-screen, zoomable pages that the user swipes
 * between, with one indicator dot per image. onCreate reads the "url" and "currIndex" extras and
 * then calls initViews, which builds every page up front, wires the pager adapter and loads only
 * the starting image. MyOnPageChangeListener then loads each image as its page is selected and
 * moves the highlighted dot. A tap on an image closes the screen, and a long press offers to save
 * what the image view currently shows.
 */
package com.elvolio.wujiesq.web;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.hx.photoview.PhotoView;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.Zlog;

import java.io.IOException;
import java.util.ArrayList;

public class ShowLargeImgActivity extends BaseActivity {

	// 切换的图片索引记录
	private int currentIndex = 0, imageCount = 0;
	/**
	 * imageUrl holds the raw extra; imageUrls holds its comma-split parts, one per page.
	 */
	private String imageUrl = "", imageUrls[];
	protected int screenWidth;
	protected int screenHeight;
	private Context context;
	private final int pageLimit=100;
	final ArrayList<View> pageViews = new ArrayList<View>();
	private PhotoView photoViews[];
    private ImageView[] pageIndicators;
    /**
     * Snapshot taken by the last long press; it is kept for the save dialog and recycled in
     * onDestroy.
     */
    private Bitmap bitmap;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;// 底部小点图片
	private int previousIndex = 0;

	private void initViews(){
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		indicatorLayout = (LinearLayout) findViewById(R.id.showimglabel);
		// "a.jpg,b.jpg" gives two pages; an empty string still splits into one empty element, so
		// one page is built and shows the default avatar.
		imageUrls=imageUrl.split(",");
		imageCount=imageUrls.length;
		photoViews = new PhotoView[imageCount];
		pageIndicators = new ImageView[imageCount];
		Zlog.d("oncreate   murl  " + imageUrl + " maxlen:" + imageCount);
		for (int i = 0; i < imageCount; i++) {
			photoViews[i] = new PhotoView(ShowLargeImgActivity.this);
			// 填充屏幕
			photoViews[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			photoViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);// 图片缩放
			// 单击屏幕事件
			photoViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			// 长按图片保存事件
			photoViews[i].setOnLongClickListener(new View.OnLongClickListener(){
				
				@Override
				public boolean onLongClick(View v) {
					  // The drawing cache is only on long enough to copy it; createBitmap makes an
					  // independent copy, so it survives after the cache is turned off.
					  v.setDrawingCacheEnabled(true);
					  bitmap = Bitmap.createBitmap(v.getDrawingCache());
					  v.setDrawingCacheEnabled(false);
					  CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(ShowLargeImgActivity.this, 5);
					  builder.setMessage("保存到相册");
					  builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener(){
						  public void onClick(DialogInterface dialog, int which){
							  dialog.cancel();
							  Toast toast=null;
							  // toast stays null when there is no bitmap or saving throws, and the
							  // check below then shows the failure message.
							  if(bitmap!=null){
								  try {
									String path = FileUtils.getInstance().saveMyBitmap(bitmap, null);
									if(path != null)
									  toast = Toast.makeText(ShowLargeImgActivity.this, "图片已保存至" + path ,  Toast.LENGTH_SHORT);
									else
									  toast = Toast.makeText(ShowLargeImgActivity.this, "保存失败!" ,  Toast.LENGTH_SHORT);
								  } catch (IOException e) {
									e.printStackTrace();
								  }
							  }
							  if(toast==null){
								  toast = Toast.makeText(ShowLargeImgActivity.this, "保存失败!" ,  Toast.LENGTH_SHORT); 
							  }
							  toast.show();
						  }
					  });
					  builder.setNegativeButton("否",new android.content.DialogInterface.OnClickListener(){   
						   public void onClick(DialogInterface dialog, int which) {      
							   dialog.cancel();
						   }});
					  builder.show();
					return true;
				}});
			// 每张图片对应一个底部指示点
			pageIndicators[i] = new ImageView(this);
			indicatorLayout.addView(pageIndicators[i]);
			// 将图片放入居中布局后加入页面列表
			LinearLayout ppl = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.just_linearlayout_center, null);
			ppl.addView(photoViews[i]);
			pageViews.add(ppl);
		}
		// viewpager
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as the key, so identity comparison
				// is enough here.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageViews.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageViews.get(position));
				return pageViews.get(position);
			}
		};
		viewPager.setAdapter(mPagerAdapter);

		// Only the starting page is loaded here, because image loading for later pages happens in
		// onPageSelected.
		viewPager.setCurrentItem(currentIndex);
		
		previousIndex=currentIndex;
		String filename = imageUrls[previousIndex]; 
		Zlog.d("ShowTouImg onCreate filename:"+filename);
        // Both an empty entry and the literal text "null" fall back to the default avatar.
        if (TextUtils.isEmpty(filename) || filename.equals("null")) {
        	photoViews[previousIndex].setImageResource(R.drawable.default_avatar);
        }else{
        	// 加载图片
			Glide.with(context).load(filename).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(photoViews[currentIndex]);
        }
	}

	@Override
	public void finish() {
		// This static flag is cleared on every way out that goes through finish: a tap, back
		// through closeOnBack, or an explicit call.
		MyObject.showLargeImg=false;
		super.finish();
	}

	@Override
	protected void closeOnBack() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		setContentView(R.layout.activity_show_large_img);
		// 获取传递过来的图片地址，以逗号分隔
		imageUrl = getIntent().getStringExtra("url");
		// 当前显示图片的索引
		currentIndex = getIntent().getIntExtra("currIndex", 0);
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
		initViews();
	}

	// 页面切换的事件监听类
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Example with three images and index 1: dot 1 gets the selected drawable, and dots 0
			// and 2 get the other one (3 >= 1 + 2).
			Animation animation = null;
			if (index == 0) {
				pageIndicators[0].setImageDrawable(getResources()
						.getDrawable(R.drawable.pager));
				pageIndicators[1].setImageDrawable(getResources()
						.getDrawable(R.drawable.pagei));
				if (currentIndex == (index + 1)) {// 第二张滑向第一张时,index=0表示第一张
					animation = new TranslateAnimation(index + 1, index, 0, 0);
				}
			} else if (index == imageCount - 1) {
				pageIndicators[index].setImageDrawable(getResources()
						.getDrawable(R.drawable.pager));
				pageIndicators[index - 1].setImageDrawable(getResources()
						.getDrawable(R.drawable.pagei));
				if (currentIndex == (index - 1)) {
					animation = new TranslateAnimation(index - 1, index, 0, 0);
				}
			} else {
				pageIndicators[index].setImageDrawable(getResources()
						.getDrawable(R.drawable.pager));
				pageIndicators[index - 1].setImageDrawable(getResources()
						.getDrawable(R.drawable.pagei));
				if (imageCount>=index + 2)
					pageIndicators[index + 1].setImageDrawable(getResources()
							.getDrawable(R.drawable.pagei));
				if (currentIndex == (index - 1)) {// 向左滑动
					animation = new TranslateAnimation(index - 1, index, 0, 0);
				} else if (currentIndex == (index + 1)) {
					animation = new TranslateAnimation(index + 1, index, 0, 0);
				}
			}
			// Updated only after the branches above, because they compare against the previous
			// page to tell which way the user swiped.
			currentIndex = index;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(300);
			}
			// Only an empty entry gets the default avatar here, unlike the initial load, which
			// also treats "null" that way.
			if(TextUtils.isEmpty(imageUrls[currentIndex])){				
				photoViews[currentIndex].setImageResource(R.drawable.default_avatar);
			}else{
        		// 加载图片
				Glide.with(context).load(imageUrls[currentIndex]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(photoViews[currentIndex]);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(bitmap!=null)
			bitmap.recycle();
		System.gc();
	}
}
