/*
 * Shows a swipeable intro of full-screen images and marks the first-start guide as seen as soon as
 * it opens. onCreate builds one page view per index up to maxlen, four normally or five when the
 * only-show extra is true, and gives that fixed list to a PagerAdapter that adds and removes those
 * same views. MyOnPageChangeListener keeps the current page in currIndex, updates indicator images
 * in ivsflag and shows the enter button only on the last page. Tapping that button opens
 * MainActivity and closes the guide.
 */
package com.elvolio.wujiesq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.util.PreferenceUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private ViewPager        mViewPager;
	private ImageView[]      ivs,ivsflag;
	private PagerTitleStrip  mPagerTitleStrip;
	private int              currIndex = 0;
	private LinearLayout     appguide_button;
	protected int mwidth,mheight;
	
	int maxlen =4;
	final ArrayList<View>    views = new ArrayList<View>();
	boolean mOnlyshow = false;
	private LinearLayout showimglabel;
	/**
	 * Intent extra key read in onCreate; true raises the page count from four to five.
	 */
	public static final String ACTIVITY_TYPE_ONLY_SHOW="only_show";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//如果此Bitmap不为空,便回收
        if(cachedImage!=null){
        	// Frees the bitmap's pixel memory after base teardown, only when the field is
        	// non-null.
        	cachedImage.recycle();
            System.gc();            //垃圾回收
        }
	}
	private Bitmap cachedImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Cleared on every open, including only-show visits.
		PreferenceUtils.getInstance(this).setBooleanValue("is_first_start",false);
		mOnlyshow = getIntent().getBooleanExtra(ACTIVITY_TYPE_ONLY_SHOW, false);
		
		if(mOnlyshow){
			maxlen = 5;
		}
		
		setContentView(R.layout.activity_guide);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The full display size in pixels becomes each page image's layout size.
		mwidth = display.getWidth();
		mheight = display.getHeight();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPagerTitleStrip = (PagerTitleStrip) findViewById(R.id.pagertitle);
		appguide_button = (LinearLayout) findViewById(R.id.appguide_button);
		appguide_button.setOnClickListener(listener);
		showimglabel= (LinearLayout)findViewById(R.id.showimglabel);
		
		ivs = new ImageView[maxlen];
		ivsflag =new ImageView[maxlen];
		final ArrayList<String> titles=new ArrayList<String>();
		 
		for (int i=0; i< maxlen;i++) {
			ivs[i] = new ImageView(this);
			ivs[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivs[i].setLayoutParams(new ViewGroup.LayoutParams(mwidth,mheight));
			// Only indexes 0 to 3 get a drawable; with maxlen 5 the fifth ImageView has none set.
			switch(i){
			case 0:
				ivs[i].setImageResource(R.drawable.guide1);
				break;
			case 1:
				ivs[i].setImageResource(R.drawable.guide2);
				break;
			case 2:
				ivs[i].setImageResource(R.drawable.guide3);
				break;
			case 3:
				ivs[i].setImageResource(R.drawable.guide4);
				break;
			}
			ivsflag[i] = new ImageView(this);
			
			LinearLayout mLinear =(LinearLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.just_linearlayout_center, null);
			mLinear.addView(ivs[i]);
			views.add( mLinear );
			// Titles are page indexes as strings, shown by the PagerTitleStrip through
			// getPageTitle.
			titles.add(String.valueOf(i));
		}
		
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so identity comparison matches a
				// page to its key.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// Equals maxlen, since onCreate adds one view per index.
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public CharSequence getPageTitle(int position) {

				return titles.get(position);
			}

			@Override
			public Object instantiateItem(View container, int position)
			{
				((ViewPager) container).addView(views.get(position));
				// destroyItem removes a view from the pager but not from the list, so the same
				// view is added again when its page returns.
				return views.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(currIndex);
	}

	@Override
	protected void finishActivity() {
		finish();
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageSelected(int index) {
			Animation animation = null;
			// Page 0 highlights indicator 0, dims indicator 1 and hides the enter button.
			if(index == 0){
			      ivsflag[0].setImageDrawable(getResources().getDrawable(R.drawable.pager));
			      ivsflag[1].setImageDrawable(getResources().getDrawable(R.drawable.pagei));
			      switch (currIndex) {
			        case 1:
			          animation = new TranslateAnimation(index + 1, index, 0, 0);
				      break;
			      }
			      appguide_button.setVisibility(View.GONE);
			}else if(index == maxlen -1){
				// The last page, index 3 or 4, shows the enter button and leaves the indicators as
				// they are.
				appguide_button.setVisibility(View.VISIBLE);
			}else {
				appguide_button.setVisibility(View.GONE);
				ivsflag[index].setImageDrawable(getResources().getDrawable(R.drawable.pager));
				ivsflag[index - 1].setImageDrawable(getResources().getDrawable(R.drawable.pagei));
				// Checks that a next indicator exists: with maxlen 4 and index 2, 4 >= 4 holds, so
				// indicator 3 is dimmed.
				if(maxlen >= index + 2)
					ivsflag[index + 1].setImageDrawable(getResources().getDrawable(R.drawable.pagei));
				
				// An animation is built only for a move of exactly one page, from the previous
				// index to this one.
				if (currIndex == index - 1) {
					animation = new TranslateAnimation(index - 1, index, 0, 0);
				} else if (currIndex == index + 1) {
					animation = new TranslateAnimation(index + 1, index, 0, 0);
				}
			}
			// Saved after the checks above so they compare against the previous page.
			currIndex = index;

			if (animation != null) {
				animation.setFillAfter(true);
		        animation.setDuration(300);
	       }
		}
	}

	
   View.OnClickListener listener = new View.OnClickListener(){

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appguide_button:
			// Finishing the guide after starting MainActivity keeps the back key from returning to
			// it.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}		
	}
	   
   };
	
	
}
