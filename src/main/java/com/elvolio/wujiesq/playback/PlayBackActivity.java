/*
 * Shows a paged list of playback videos that the user can narrow by video type, sort order and a
 * selection filter. onCreate reads the intent extras, builds the views and first asks for the type
 * list; the handler's 5005 branch turns that reply into parallel label and id arrays and only then
 * sends the first video request, whose 2019 reply fills the list. Pull-to-refresh, load-more and
 * the three dropdown tabs all call getData with the shared page, typeId, order and selection
 * fields. Every handler message first dismisses the progress dialog and stops the timeout watcher,
 * so each request must start both again.
 */
package com.elvolio.wujiesq.playback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.VideoAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PlayBackActivity extends BaseActivity {

    private LinearLayout  ll_type;
	private LinearLayout  ll_sort;
	private LinearLayout  ll_filter;
	
	private TextView tv_type;
	private TextView tv_sort;
	private TextView tv_filter;
	
	private ImageView  iv_type;
	private ImageView  iv_sort;
	private ImageView  iv_filter;
    private Dialog mDialog;
    private ConnectionOutTimeProcess mOutTimeProcess;
    private WjsqHttpPost mHttpPost;
    private XListView xlv_back_live;
    private VideoAdapter videoAdapter;

    /**
     * Backs the list adapter; it is cleared only when a page 0 reply arrives and is appended to
     * for later pages.
     */
    private List<VideoEntity> videoList = new ArrayList<VideoEntity>();
    private List<VideoEntity> videoType;
    private Context ctx;
    /**
     * Zero-based page sent with each request: onRefresh and every popup pick reset it to 0,
     * onLoadMore increments it, and a timeout during load-more decrements it so the next pull asks
     * for the same page again.
     */
    private int page = 0;
    private PopupWindow mPopub;
    private LinearLayout ll_select;
    /**
     * True after a load-more and false after a refresh; the handler reads it to roll back page on
     * timeout and to scroll to the last row after appending.
     */
    private boolean loadMore;
    private String uid;
    private String type;
    /**
     * Current filter values passed to every getData call; all three start empty until a popup pick
     * or the type_id extra sets them.
     */
    private String typeId  = "";
    private String order = "";
    private String selection = "";
    private boolean isFilter;
    /**
     * Filled in the 5005 branch as parallel arrays, so the same index gives a type's label and its
     * id; both stay null until that reply arrives.
     */
    private String[] typeStr = null;
	private String [] typeIdStr = null;
	private String [] orderStr = {"智能排序","最新上传","人气最高","收藏最多"};
	private String [] selectionStr = {"本地商圈","小编推荐","热门视频"};
	/**
	 * Index of the highlighted popup row for each tab, with -1 meaning no row is highlighted;
	 * PopubAdapter compares each row position against these.
	 */
	private int preTypePosition = -1;
	private int preOrderPosition = -1;
	private int preSelectPosition = -1;
	/**
	 * Which tab opened the popup: 1 type, 2 sort, 3 filter; set by the tab click and read by the
	 * popup item click and setItemState to choose the array and highlight field.
	 */
	private int selectType;
	private int preSelectType;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The window feature has to be requested before any content is set, so this precedes
    	// setContentView.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);
        ctx = this;
        mDialog = DialogUtil.getProgressDialog(ctx);
        // The watcher is given mHandler; the handler's case 0 is where a timeout shows its toast
        // and resets the list's spinners.
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
         uid = Utils.getUserInfor(ctx).getUid();
        isFilter = getIntent().getBooleanExtra("isFilter",false);
        Zlog.ii("wk is:"+isFilter);
        type = getIntent().getStringExtra("type");
        initView();
        registerListener();
        // Only the type list is requested here; the first video request is sent from the 5005
        // branch once type ids exist.
        getVideoType();
    }

    /**
     * Shows the dialog and starts the watcher only when they are not already running, fetches the
     * HTTP singleton lazily, then posts the type-list request with mHandler as the reply target.
     */
    private void getVideoType() {
        if(null != mDialog && !mDialog.isShowing()){
            mDialog.show();
        }
        if(null != mOutTimeProcess && !mOutTimeProcess.running){
            mOutTimeProcess.start();
        }
        if(null == mHttpPost){
            mHttpPost = WjsqHttpPost.getInstance();
        }
        mHttpPost.getVideoTypeList(ctx,mHandler);
	}

	/**
	 * Same dialog, watcher and singleton guards as getVideoType; the arguments are passed straight
	 * to the request, and every caller passes the current fields.
	 */
	private void getData(String uid,int page,String type_id,String order,String selection) {
        if(null != mDialog && !mDialog.isShowing()){
            mDialog.show();
        }
        if(null != mOutTimeProcess && !mOutTimeProcess.running){
            mOutTimeProcess.start();
        }
        if(null == mHttpPost){
            mHttpPost = WjsqHttpPost.getInstance();
        }
        mHttpPost.getPlayBackVideo(uid,page,type_id,order,selection,ctx,mHandler);
    }

    private void registerListener() {
        // Opens VideoDetailActivity with the tapped entry's video URL as the "url" extra.
        xlv_back_live.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转至视频播放页面
                VideoEntity videoEntity = videoList.get(position-1);
                Intent in = new Intent();
                in.setClass(ctx, VideoDetailActivity.class);
                in.putExtra("url",videoEntity.getVideo_url());
                startActivity(in);
            }
        });
        xlv_back_live.setXListViewListener(new XListView.IXListViewListener(){

            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the 2019 reply clear videoList before adding results.
                page = 0;
                loadMore = false;
                getData(uid,page,typeId,order,selection);
                Zlog.ii("wk fresh:-------");
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request; if it times out, case 0 lowers it again
                // because loadMore is true.
                page++;
                loadMore = true;
                getData(uid,page,typeId,order,selection);
                Zlog.ii("wk load:--------");
            }
        });
    }

      /**
       * Runs every reply and timeout on the main thread; whatever msg.what is, the dialog and
       * watcher are stopped first.
       */
      private Handler mHandler = new Handler() {
    	   @Override
    	   public void handleMessage(Message msg) {
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
        if(mOutTimeProcess.running){
            mOutTimeProcess.stop();
        }

        switch (msg.what) {
            case 0:
                ToastUtils.showTextToast(ctx, getResources().getString(R.string.timeout_try_again));
                // Example: load-more raises page from 1 to 2 and times out, so page returns to 1
                // and the next pull asks for page 2 again; a timeout on refresh leaves page at 0.
                if(loadMore && page > 0){
                    page--;
                }
                xlv_back_live.stopRefresh();
                xlv_back_live.stopLoadMore();
                break;
            case 2019:
                Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
                    @Override
                    public void onSuccess(Message msg, Context context) {
                        List<VideoEntity> objList = (List<VideoEntity>) msg.obj;
                        Zlog.ii("wk video:"+objList.size());
                        // A non-empty reply on page 0 replaces the list, and on later pages it is
                        // appended.
                        if(objList.size() > 0){
                            // A first page always replaces the list; later pages are appended.
                            if(page == 0){
                                videoList.clear();
                            }
                            videoList.addAll(objList);
                            Zlog.ii("wk videolist:"+videoList.size());
                            // A new adapter is set on every reply instead of notifying the old
                            // one; after a load-more the view jumps to the last row so the user
                            // stays at the end.
                            videoAdapter = new VideoAdapter(ctx,R.layout.row_video,videoList, VideoAdapter.Type.SELECT);
                            xlv_back_live.setAdapter(videoAdapter);
                            if(loadMore){
                                xlv_back_live.setSelection(videoList.size()-1);
                            }
                        }else{
                            // An empty later page only shows a toast, while an empty first page
                            // clears the list so results from an earlier filter disappear.
                            if(page != 0){
                                ToastUtils.showTextToast(ctx,"没有更多了");
                            }else{
                                videoList.clear();
                                videoList.addAll(objList);
                                videoAdapter = new VideoAdapter(ctx,R.layout.row_video,videoList, VideoAdapter.Type.SELECT);
                                xlv_back_live.setAdapter(videoAdapter);
                            }
                        }
                        // Both calls are made whichever spinner was active, so refresh and
                        // load-more always end here.
                        xlv_back_live.stopRefresh();
                        xlv_back_live.stopLoadMore();
                    }
                });
                break;
            case 5005:
                Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
                    @Override
                    public void onSuccess(Message msg, Context context) {
                        videoType = (List<VideoEntity>) msg.obj;
                        // Arrays are one longer than the reply: with 3 types, indices 0 to 2 hold
                        // server entries and index 3 holds the catch-all label with id "0".
                        typeStr = new String[videoType.size()+1];
                        typeIdStr = new String[videoType.size()+1];
                        for(int i=0;i<videoType.size();i++){
                            typeStr[i] = videoType.get(i).getSubject();
                            typeIdStr[i] = videoType.get(i).getId();
                        }
                        typeStr[videoType.size()] = "全部";
                        typeIdStr[videoType.size()] = "0";
                        // When the screen was opened with isFilter, the type id comes from the
                        // type_id extra and the tab shows the type extra as its label.
                        if(isFilter){
                            typeId = getIntent().getStringExtra("type_id");
                            Zlog.ii("wk type_id:"+typeId);

                            preTypePosition = Integer.parseInt(typeId)-videoType.size()-1;
                            tv_type.setText(type);
                        }
                        // The first video request goes out only after the type arrays are built,
                        // using whatever filters are set so far.
                        getData(uid,page,typeId,order,selection);
                    }
                });
            	break;
            default:
                break;
        }
    	}
    };

    ///////////////////////////////选择/////////////////////////////////
    View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				PlayBackActivity.this.finish();
				break;
				
			case R.id.ll_type:
				// Tapping an open tab closes it; otherwise that tab is highlighted, the other two
				// are cleared, selectType records the tab and its popup is shown.
				if (ll_type.isSelected()) {
					setSelectState(ll_type, tv_type, iv_type, false);
					dimissPopWindow();
				} else {
					setSelectState(ll_type, tv_type, iv_type, true);
					setSelectState(ll_sort, tv_sort, iv_sort, false);
					setSelectState(ll_filter, tv_filter, iv_filter, false);
					selectType = 1;
					isFilter = true;
					// If the type reply has not arrived, typeStr is null and PopubAdapter.getCount
					// returns 0, so the popup opens with no rows.
					showPopubWindow(typeStr);
				}
				break;
				
			case R.id.ll_sort:
				if (ll_sort.isSelected()) {
	                setSelectState(ll_sort, tv_sort, iv_sort, false);
	                dimissPopWindow();
	            } else {
	                setSelectState(ll_type, tv_type, iv_type, false);
	                setSelectState(ll_sort, tv_sort, iv_sort, true);
	                setSelectState(ll_filter, tv_filter, iv_filter, false);
	                selectType = 2;
	                isFilter = true;
	                showPopubWindow(orderStr);
	            }
				break;
				
			case R.id.ll_filter:
				if (ll_filter.isSelected()) {
	                setSelectState(ll_filter, tv_filter, iv_filter, false);
	                dimissPopWindow();
	            } else {
	                setSelectState(ll_type, tv_type, iv_type, false);
	                setSelectState(ll_sort, tv_sort, iv_sort, false);
	                setSelectState(ll_filter, tv_filter, iv_filter, true);
	                selectType = 3;
	                isFilter = true;
	                showPopubWindow(selectionStr);
	            }
				break;
				
			default:
				break;
			}
			
		}
	};
	
	/** 选择选中状态 */
	protected void setSelectState(View view, TextView tv, ImageView iv,
			boolean selected) {
		if (selected) {
			iv.setBackgroundResource(R.drawable.arrow_small_green);
			tv.setTextColor(getResources().getColor(R.color.wjsq_txt_green));
			view.setSelected(true);
		} else {
			iv.setBackgroundResource(R.drawable.gray_arrow_down);
			tv.setTextColor(getResources().getColor(R.color.wjsq_gray));
			view.setSelected(false);
		}
	}

	/** 设置默认状态 */
	protected void setDefaultState(View view, TextView tv, ImageView iv) {
		tv.setTextColor(getResources().getColor(R.color.wjsq_gray));
		iv.setBackgroundResource(R.drawable.gray_arrow_down);
		view.setSelected(false);
	}

	
	/**
	 * 显示弹出框
	 */
	protected void showPopubWindow(final String[] items) {
		// Closing any earlier popup first keeps at most one open, since mPopub is overwritten
		// below.
		dimissPopWindow();
		View popView = getLayoutInflater().inflate(R.layout.popub_play_back,null);
		ListView lv_popub = (ListView) popView.findViewById(R.id.lv_popub);
		mPopub = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Anchored under the ll_select bar, so the list drops down below the tabs.
		mPopub.showAsDropDown(ll_select);
		final PopubAdapter popubAdapter = new PopubAdapter(items);
		lv_popub.setAdapter(popubAdapter);
        mPopub.setOutsideTouchable(true);
        mPopub.setFocusable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mPopub.setBackgroundDrawable(new BitmapDrawable()); 
        
		lv_popub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each branch records the highlight, puts the chosen label on its tab, updates one
				// filter, resets page to 0, refetches, unselects the tab and closes the popup; the
				// other two filters keep their values, so picks combine.
				switch (selectType) {
				case 1:
					preTypePosition = position;
					popubAdapter.notifyDataSetChanged();
					tv_type.setText(items[position]);
					// typeIdStr uses the same indexing as typeStr, so the row position gives the
					// matching id.
					typeId =typeIdStr[ position];
					Zlog.ii("wk typeId:"+typeId);
					page = 0;
					getData(uid,page,typeId,order,selection);
					setSelectState(ll_type, tv_type, iv_type, false);
					dimissPopWindow();
					break;
				case 2:
					preOrderPosition = position;
					popubAdapter.notifyDataSetChanged();
					tv_sort.setText(items[position]);
					order = getOrder(position);
					page = 0;
					getData(uid,page,typeId,order,selection);
					setSelectState(ll_sort, tv_sort, iv_sort, false);
					dimissPopWindow();
					break;
				case 3:
					preSelectPosition = position;
					popubAdapter.notifyDataSetChanged();
					tv_filter.setText(items[position]);
					selection = getSelection(position);
					page = 0;
					getData(uid,page,typeId,order,selection);
					setSelectState(ll_filter, tv_filter, iv_filter, false);
					dimissPopWindow();
					break;

				default:
					break;
				}
			}
		});
	}
	
	/** popubWindow数据适配器 */
	class PopubAdapter extends BaseAdapter {
		private String[] items;

		public PopubAdapter(final String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their old colour and visibility, which is why setItemState sets
			// both for every row.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_popub_play_back,null);
			}
			TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			ImageView iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			tv_item.setText(items[position]);
			setItemState(position, tv_item, iv_selected);
			
			return convertView;
		}
		
		/** 设置popubWindow的子视图状态 */
		private void setItemState(int position, TextView tv_item,
				ImageView iv_selected) {
			switch (selectType) {
			case 1:
				if (position == preTypePosition) {
					tv_item.setTextColor(getResources().getColor(
							R.color.wjsq_txt_green));
					iv_selected.setVisibility(View.VISIBLE);
				} else {
					tv_item.setTextColor(getResources().getColor(
							R.color.wjsq_gray_dark));
					iv_selected.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (position == preOrderPosition) {
					tv_item.setTextColor(getResources().getColor(
							R.color.wjsq_txt_green));
					iv_selected.setVisibility(View.VISIBLE);
				} else {
					tv_item.setTextColor(getResources().getColor(
							R.color.wjsq_gray_dark));
					iv_selected.setVisibility(View.GONE);
				}
				break;
			case 3:
				if (position == preSelectPosition) {
					tv_item.setTextColor(getResources().getColor(
							R.color.wjsq_txt_green));
					iv_selected.setVisibility(View.VISIBLE);
				} else {
					tv_item.setTextColor(getResources().getColor(
							R.color.wjsq_gray_dark));
					iv_selected.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}

		}

	}
	
	/**
	 * Only acts when selectType differs from preSelectType, and then sets the highlight indexes of
	 * the other two tabs back to -1.
	 */
	private void initSelectState() {
		if (selectType != preSelectType) {
			switch (selectType) {
			case 1:
				preOrderPosition = -1;
				preSelectPosition = -1;
				break;
			case 2:
				preTypePosition = -1;
				preSelectPosition = -1;
				break;
			case 3:
				preTypePosition = -1;
				preOrderPosition = -1;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Maps a position in orderStr to the sort key sent to the server; a position outside 0 to 3
	 * gives an empty string.
	 */
	protected String getOrder(int position) {
		String orderPY = "";
		switch (position) {
		case 0:
			orderPY = "zhineng";
			break;
		case 1:
			orderPY = "created_at";//最新上传
			break;
		case 2:
			orderPY = "view";//人气最高
			break;
		case 3:
			orderPY = "favor_count";//收藏最多
			break;

		default:
			break;
		}
		return orderPY;
	}
	
	/**
	 * Position 0 sends the current user's maker id, positions 1 and 2 send fixed flag names, and
	 * any other position gives an empty string.
	 */
	protected String getSelection(int position) {
		String selectionPinyin = "";
		switch (position) {
		case 0:
			selectionPinyin = Utils.getUserInfor(ctx).getMaker_id();
			break;
		case 1:
			selectionPinyin = "is_recommend";
			break;
		case 2:
			selectionPinyin = "is_hot";
			break;

		default:
			break;
		}
		return selectionPinyin;
	}
	
	/** 关闭popubwindow */
	public void dimissPopWindow() {
		// Setting mPopub to null after dismissing keeps this check false until showPopubWindow
		// makes a new popup.
		if (null != mPopub && mPopub.isShowing()) {
            mPopub.dismiss();
            mPopub = null;
        }
	}

	private void initView() {
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		// The title gets the shared listener, whose ly_titleLeft branch finishes the activity.
		layoutTitle.setTitle("精彩回放",listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);
		
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		ll_type.setOnClickListener(listener);
		tv_type = (TextView)findViewById(R.id.tv_type);
		iv_type = (ImageView)findViewById(R.id.iv_type);
		
		ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
		ll_sort.setOnClickListener(listener);
		tv_sort = (TextView)findViewById(R.id.tv_sort);
		iv_sort = (ImageView)findViewById(R.id.iv_sort);
		
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		ll_filter.setOnClickListener(listener);
		tv_filter = (TextView)findViewById(R.id.tv_filter);
		iv_filter = (ImageView)findViewById(R.id.iv_filter);
		
		xlv_back_live = (XListView)findViewById(R.id.xlv_back_live);
		// Enables pull-up loading so the list calls onLoadMore.
		xlv_back_live.setPullLoadEnable(true);
		
		setDefaultState(ll_type, tv_type, iv_type);
		setDefaultState(ll_sort, tv_sort, iv_sort);
		setDefaultState(ll_filter, tv_filter, iv_filter);
		
	}

	@Override
	protected void finishActivity() {
		this.finish();
		
	}
}
