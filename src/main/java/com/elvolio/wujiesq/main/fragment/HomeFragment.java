/*
 * Drives the app's home screen. initView looks up the banner, shortcut entries, video-category
 * grid and video list, and wires most clicks to one shared listener. setUpView then starts a
 * worker thread that issues three WjsqHttpPost requests, each handing its reply to mHandler.
 * mHandler tells replies apart by what (5007 ads, 5005 categories, 5006 videos) and passes each
 * list to a saveAndRefresh method that replaces the cached data and rebuilds that part of the
 * screen. Pulling the scroll view down repeats the three requests, and the banner click reads the
 * ads those replies store.
 */
package com.elvolio.wujiesq.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.VideoModelListGridAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.myactivity.ActApplyActivity;
import com.elvolio.wujiesq.myactivity.ActListActivity;
import com.elvolio.wujiesq.opportunity.BusinessChanceListActivity;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.playback.PlayBackActivity;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.qrcode.ScanQrcodeActivity;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.web.WebUtiles;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.AutoRoll;
import com.elvolio.wujiesq.widget.CustomScrollView;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment {
    

	private View ly_title_main;

	/**
	 * Set to the host activity in initView; the category-grid click passes it to MobclickAgent.
	 */
	private Context ctx;
    /**
     * Last ad list from a 5007 reply; the banner click copies it into infos so the index from the
     * AutoRoll maps to the ad that is shown.
     */
    private List<Advertisement> mAds = new ArrayList<Advertisement>();// 广告数据
    
    private View txtMore; // 更多

    /**
     * Banner carousel; it is sized by setImageParams and filled by initializeViewPage, and its
     * getCurrentIndex picks the ad to open on click.
     */
    private AutoRoll arl_arl; // 广告容器

    /** 界面是否隐藏 */
    private boolean hidden;


    private View flWjsqpropagandaLink;

    /** 视频类别数据 */
    private VideoModelListGridAdapter videoModelListGridAdapter;
    private ExpandGridView gridView;
    /**
     * Backing list of the category grid adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter built in initView keeps seeing the current data.
     */
    private List<VideoEntity> entitiesTypeList;
    
    /** 视频列表数据 */
    private List<VideoEntity> entitiesListList;
    /**
     * Container that saveAndRefreshVideoList empties and fills with one inflated row per video.
     */
    private LinearLayout lyVideoList;
    private View lyWonderful;

    /**
     * Working copy of the ads the banner shows; also reused by the banner click, which refills it
     * from mAds before indexing into it.
     */
    private List<Advertisement> infos = new ArrayList<Advertisement>();
    /**
     * Parallel to titles: entry i of each comes from ad i, in the order AutoRoll.initData receives
     * them.
     */
    private List<String> imgUrls = new ArrayList<String>();
    private List<String> titles = new ArrayList<String>();
    /** 请求页数 */
    private int page = 0;
    /**
     * Single click handler for the search and scan icons, the banner, the shortcut entries and the
     * more-videos link, dispatched on the clicked view's id. Search, local business, activity
     * apply and scan hand their intent to Utils.isLogin2Activity; the others call startActivity
     * directly.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @SuppressWarnings("unchecked")

        /***
         * <pre>
         *
         * R.id.fragment_auto_roll_pic轮播图片！
         *
         * </pre>
         *
         * */
        public void onClick(View v) {

            switch (v.getId()) {

			case R.id.img_search:// 搜索
				Intent linsearch = new Intent();
				linsearch.putExtra("type", "全部");
				linsearch.setClass(getContext(), SearchActivity.class);
				Utils.isLogin2Activity(HomeFragment.this.getActivity(), linsearch);
				break;

            case R.id.fragment_auto_roll_pic:
                // Index of the slide on screen; it is used to index infos, so it assumes the
                // AutoRoll was given the same ads in the same order.
                int position = arl_arl.getCurrentIndex();

                // Refreshed from mAds so infos matches the latest ad reply; with no ads the size
                // check below skips the click entirely.
                infos.clear();
                infos.addAll(mAds);
                if (infos.size() > 0) {

                    Intent in = new Intent();
                    String link_url = infos.get(position).getLink_url();
                    // The link's page tag decides the target: video links open
                    // VideoDetailActivity, anything else opens the web view, and both get the same
                    // url and title extras.
                    String pageTag = WebUtiles.getPageTagByUrl(link_url);
                    if (WebUtiles.getUrlIsVideo(pageTag)) {
                        in.setClass(getActivity(), VideoDetailActivity.class);
                    } else {
                        in.setClass(getActivity(), WjsqWebViewActivity.class);
                    }
                    in.putExtra("url", link_url);
                    in.putExtra("title", infos.get(position).getTitle());
                    startActivity(in);
                    // 友盟统计
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("title", infos.get(position).getTitle());
                    // Records a banner tap under the event id main_banner, keyed by the ad's
                    // title.
                    MobclickAgent.onEvent(getActivity(),
                            "main_banner", map);
                }

                break;
            case R.id.ly_discover_busopport://发现商机
                Intent in = new Intent();
                in.setClass(getContext(), BusinessChanceListActivity.class);
                startActivity(in);
                // 友盟统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "发现商机");
                // The shortcut entries share the main_btn event id and differ only in the type
                // value.
                MobclickAgent.onEvent(getActivity(),
                        "main_btn", map);
                break;
            case R.id.ly_local_busarea://本地商圈
                Intent in1 = new Intent();
                in1.setClass(getContext(), OvoActivity.class);
    			Utils.isLogin2Activity(HomeFragment.this.getContext(), in1);
                // 友盟统计
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("type", "本地商圈");
                MobclickAgent.onEvent(getActivity(),
                        "main_btn", map1);
                break;
            case R.id.ly_activity_preshow://活动预告
                Intent in2 = new Intent();
                in2.setClass(getContext(), ActListActivity.class);
                startActivity(in2);
                // 友盟统计
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("type", "活动预告");
                MobclickAgent.onEvent(getActivity(),
                        "main_btn", map2);
                break;
            case R.id.ly_activity_apply://活动申请
                Intent in3 = new Intent();
                in3.setClass(getContext(), ActApplyActivity.class);
                Utils.isLogin2Activity(getContext(), in3);
                // 友盟统计
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("type", "活动申请");
                MobclickAgent.onEvent(getActivity(),
                        "main_btn", map3);
                break;
            case R.id.txt_main_more:// 视频列表更多视频
            	Intent intentBack = new Intent(getActivity(),PlayBackActivity.class);
				
				// false here, whereas a category tap in the grid sends true together with type_id
				// and type.
				intentBack.putExtra("isFilter", false);
			startActivity(intentBack);
			
                break;

            case R.id.img_scan:// 扫一扫

                Intent inanim = new Intent();
                inanim.setClass(getContext(), ScanQrcodeActivity.class);
                // Tells the scanner it was opened from the home screen.
                inanim.putExtra("from_type", "from_home");
                Utils.isLogin2Activity(getActivity(), inanim);

                break;
            default:
                break;
            }

        }

    };

    /**
     * Pull-to-refresh repeats all three downloads; mHandler calls onRefreshComplete for every
     * reply, so the indicator stops at whichever reply arrives first.
     */
    CustomScrollView.OnRefreshListener onRefreshListener = new CustomScrollView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            downloadFromNet();
        }
    };

    private CustomScrollView cslRoadshow;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later in initView through getView().
        View vv = inflater.inflate(R.layout.activity_fragment_main, container,
                false);
        return vv;
    }

    @Override
    public void onResume() {
        super.onResume();
        Zlog.ii("lxm .onResume()" + hidden);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored for the log in onResume; no other code in this class reads it.
        this.hidden = hidden;
        Zlog.ii("lxm .onHiddenChanged()" + hidden);
    }

    @Override
    protected void initView() {
        ctx = getActivity();
        // Relies on getView(), so this must run after onCreateView has returned the inflated
        // layout; before that getView() is null and the lookups below would throw.
        View views = getView();
        
        ly_title_main = views.findViewById(R.id.ly_title_main);
        
        //按钮点击
        View img_scan = views.findViewById(R.id.img_scan);
        img_scan.setOnClickListener(listener);
        
        View img_search = views.findViewById(R.id.img_search);
        img_search.setOnClickListener(listener);
        
        // 滚动视图
        cslRoadshow = (CustomScrollView) views
                .findViewById(R.id.csl_roadshow);
        cslRoadshow.setOnLoad(false);
        //滚动一下
        cslRoadshow.smoothScrollTo(0, 20);
        cslRoadshow.setOnRefreshListener(onRefreshListener);
        // 轮播
        flWjsqpropagandaLink = (View) views
                .findViewById(R.id.fl_wjsqpropaganda_link);
        arl_arl = (AutoRoll) views
                .findViewById(R.id.fragment_auto_roll_pic);
        // Resizes the banner before it gets any images; see setImageParams for the ratio.
        setImageParams(arl_arl);
        //发现商机
        View ly_discover_busopport = views.findViewById(R.id.ly_discover_busopport);
        ly_discover_busopport.setOnClickListener(listener);
        //发现本地商圈
        View ly_local_busarea = views.findViewById(R.id.ly_local_busarea);
        ly_local_busarea.setOnClickListener(listener);
        //活动预告
        View ly_activity_preshow = views.findViewById(R.id.ly_activity_preshow);
        ly_activity_preshow.setOnClickListener(listener);
        //活动申请
        View ly_activity_apply = views.findViewById(R.id.ly_activity_apply);
        ly_activity_apply.setOnClickListener(listener);
        //精彩活动
        lyWonderful = views.findViewById(R.id.ly_wonderful);
        lyWonderful.setOnClickListener(listener);
        
        
        
        
        
        //视频类别列表
        gridView = (ExpandGridView) views
                .findViewById(R.id.gridview);
        entitiesTypeList = new ArrayList<VideoEntity>();

        // The adapter holds this list; saveAndRefreshVideoType later changes its contents and
        // calls notifyDataSetChanged.
        videoModelListGridAdapter = new VideoModelListGridAdapter(getContext(),R.layout.main_video_grid,entitiesTypeList);
        gridView.setAdapter(videoModelListGridAdapter);


        //视频列表
        lyVideoList = (LinearLayout) views.findViewById(R.id.ly_video_list);
        // Filled only by saveAndRefreshVideoList; rows are built from it directly rather than
        // through an adapter.
        entitiesListList = new ArrayList<VideoEntity>();

        //视频列表更多
        txtMore = views.findViewById(R.id.txt_main_more);
        txtMore.setOnClickListener(listener);
        

        // A category tap opens PlayBackActivity filtered to that category and logs
        // main_video_type; position indexes entitiesTypeList directly, which lines up because the
        // adapter shows that same list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VideoEntity videoEntity = entitiesTypeList.get(position);
				Intent intent = new Intent(getActivity(),PlayBackActivity.class);
				
				intent.putExtra("type_id", videoEntity.getId());
				intent.putExtra("type", videoEntity.getSubject());
				intent.putExtra("isFilter", true);
				startActivity(intent);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", videoEntity.getSubject());
				MobclickAgent.onEvent(ctx,
                        "main_video_type", map);
			}
		});
        

        // Returns false for every action, including ACTION_MOVE, so the listener never consumes a
        // touch and the grid and its parents handle it as usual.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        return false;
                }
                return false;
            }
        });
    }

    @Override
    protected void setUpView() {

        // downloadLocalData has no body, so only the network path loads anything and the sections
        // stay empty until replies arrive.
        downloadLocalData();

        downloadFromNet();
    }


    private void downloadFromNet() {
        // 从网络下载数据
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Call order sets only request order; each reply is handled by its own what
                    // code, so no section depends on another having arrived first.
                    downloadAds();
                    downloadVideoTypeList();
                    downloadVideoList();
                }
            }).start();
    }




    private void downloadLocalData() {

    }

    /**
     * <pre>
     *
     *
     * 下载轮播图片广告！
     *
     * </pre>
     * */
    private void downloadAds() {
        // 下载轮播图片
        WjsqHttpPost.getInstance().getAdList(getActivity(), mHandler);
    }

    private void downloadVideoTypeList() {
        // 下载视频类别
        WjsqHttpPost.getInstance().getVideoTypeList(getActivity(), mHandler);
    }

    /**
     * page starts at 0 and nothing in this class changes it, so every request, refreshes included,
     * asks for page "0" with the current uid and the five remaining filters left null.
     */
    private void downloadVideoList() {
        // 下载视频列表
        WjsqHttpPost.getInstance().getVideoList(getActivity(),mHandler,WjsqApplication.getInstance().uid,String.valueOf(page),null,null,null,null,null);
    }

    /***
     * <pre>
     *
     * 把下载后的数据存档
     *
     * </pre>
     *
     * @param advertisementsList
     *
     * */
    private void saveAndRefreshAds(List<Advertisement> advertisementsList) {
        Zlog.ii("lxm dsaidjsidjs:" + advertisementsList.size());
        // Replaces rather than appends, so a reply with an empty list clears mAds and hands
        // AutoRoll empty lists.
        mAds.clear();
        mAds.addAll(advertisementsList);
        initializeViewPage(mAds);
    }

    /**
     * Runs on mHandler's thread; changes the list the grid adapter holds and then notifies it so
     * the grid redraws.
     */
    private void saveAndRefreshVideoType(List<VideoEntity> entitiesList) {
        entitiesTypeList.clear();
        entitiesTypeList.addAll(entitiesList);
        videoModelListGridAdapter.notifyDataSetChanged();
    }

    private void saveAndRefreshVideoList(List<VideoEntity> entitiesList) {
        // Old rows are removed first so a refresh does not duplicate the list; entitiesListList is
        // replaced the same way.
        lyVideoList.removeAllViews();
        entitiesListList.clear();
        entitiesListList.addAll(entitiesList);

        // Rows are inflated with no parent, so layout attributes on the row's root element are
        // ignored and addView supplies default params.
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int i =0;
        // i grows by one per row, so addView(convertView, i) appends rows in list order; an empty
        // list leaves the container empty.
        for(final VideoEntity video : entitiesListList){
            View convertView= inflater.inflate(R.layout.row_video,null);
            ImageView iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
            ImageView iv_video_photo = (ImageView) convertView.findViewById(R.id.iv_video_photo);
            TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);

            TextView tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            ImageView iv_video_type = (ImageView) convertView.findViewById(R.id.iv_video_type);
            TextView tv_video_type = (TextView) convertView.findViewById(R.id.tv_video_type);
            TextView tv_view = (TextView) convertView.findViewById(R.id.tv_view);
            TextView tv_favorite = (TextView) convertView.findViewById(R.id.tv_favorite);

            String is_recommend = video.getIs_recommend();
            // Only the exact string "1" shows the recommend badge; null or any other value hides
            // it.
            if("1".equals(is_recommend)){
                iv_recommend.setVisibility(View.VISIBLE);
            }else{
                iv_recommend.setVisibility(View.GONE);
            }

            AsyncImageLoaderUtils asyncImageLoaderUtils =AsyncImageLoaderUtils.getInstance();
            // default_avatar is the placeholder for the cover and video_type_ppp for the type
            // icon, each passed with its URL.
            asyncImageLoaderUtils.displayImage(getContext(), iv_video_photo, video.getImage(), R.drawable.default_avatar);
            tv_subject.setText(video.getSubject());
            tv_description.setText(video.getDescription());
            tv_video_type.setText(video.getType());
            Zlog.ii("wk small_image:"+video.getSmall_image());
            AsyncImageLoaderUtils.getInstance().displayImage(getContext(),
                    iv_video_type,video.getSmall_image(),R.drawable.video_type_ppp);
            tv_view.setText(video.getView());
            tv_favorite.setText(video.getCount());
            // Each listener captures its own final video, so a tap opens that row's detail page;
            // the URL is built from the video id and the app's uid as read at tap time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(getContext(), VideoDetailActivity.class);
                    in.putExtra("url", "http://api.vendor.example/webapp/vod/detail?pagetag=05-4&id=" +
                            video.getId() + "&uid=" + WjsqApplication.getInstance().uid);
                    startActivity(in);
                }
            });
            lyVideoList.addView(convertView,i);

            i++;
        }

    }

    /**
     * <pre>
     *
     * 初始化banner viewpage
     *
     * </pre>
     *
     * */
    @SuppressLint("NewApi")
    private void initializeViewPage(List<Advertisement> shufflingFiguresList) {
        // All three lists are cleared before refilling so data from an earlier ad reply never
        // mixes with the new one.
        infos.clear();
        imgUrls.clear();
        titles.clear();
        infos.addAll(shufflingFiguresList);
        // Builds imgUrls and titles in step with infos: for ads A and B, imgUrls becomes [A.image,
        // B.image] and titles [A.title, B.title].
        for (int i = 0; i < infos.size(); i++) {
            String image = infos.get(i).getImage();
            String title = infos.get(i).getTitle();
            Zlog.ii("image:" + image);
            imgUrls.add(image);
            titles.add(title);
        }
        arl_arl.initData(imgUrls, titles);
        // The banner listener is set here, on each ad reply, rather than in initView, so the
        // banner has no click handling from this class until the first ad list arrives.
        arl_arl.setOnClickListener(listener);

    }

    /***
     * <pre>
     *
     * 设置图片出显示大小，根据屏幕！
     *
     * </pre>
     *
     * @param view 传入控件
     *
     * */
    private void setImageParams(View view) {
        int screenWidth = WjsqApplication.getInstance().width;
        // 设置图片出显示大小
        int width = screenWidth;
        // Keeps a 1242:525 width-to-height ratio with integer math, multiplying first so the ratio
        // is not truncated to zero; a 1080-pixel screen gives 1080 * 525 / 1242 = 567000 / 1242 =
        // 456, the fraction dropped.
        int height = screenWidth * 525 / 1242;
        ViewGroup.LayoutParams layoutParams = view
                .getLayoutParams();
        // The existing LayoutParams object is changed in place, so the view must already carry
        // params from the inflated layout, otherwise getLayoutParams() returns null.
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so replies posted from the
     * worker thread are handled there, where the saveAndRefresh methods update views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops the refresh indicator for every message, whatever its code or outcome; the
            // null check covers replies arriving before initView has found the scroll view.
            if(cslRoadshow != null){
                cslRoadshow.onRefreshComplete();
            }
            switch (msg.what) {
                case 5005:
                    // Utils.doHttpRetrue picks onSuccess, onError or onNull for the message; on
                    // success msg.obj is expected to be the parsed list, in the other cases a
                    // String that is only logged.
                    Utils.doHttpRetrue(msg,getContext(), new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null)
                                if (msg.obj instanceof List<?>) {
                                    List<VideoEntity> entitiesList = (List<VideoEntity>) msg.obj;
                                    saveAndRefreshVideoType(entitiesList);
                                }
                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }
                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }
                        }
                    });
                    break;

                case 5006:
                    Utils.doHttpRetrue(msg,getContext(), new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null)
                                if (msg.obj instanceof List<?>) {
                                    List<VideoEntity> entitiesList = (List<VideoEntity>) msg.obj;
                                    saveAndRefreshVideoList(entitiesList);
                                }
                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            // Unlike the 5005 and 5007 branches, the 5006 error and empty cases
                            // first run the listener's default handling before logging.
                            super.onError(msg, context);
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }
                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            super.onNull(msg, context);
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }
                        }
                    });
                    break;

                // Banner ads; success passes the list through saveAndRefreshAds to
                // initializeViewPage.
                case 5007:
                    Utils.doHttpRetrue(msg,getContext(), new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null)
                                if (msg.obj instanceof List<?>) {
                                    List<Advertisement> advertisementsList = (List<Advertisement>) msg.obj;
                                    saveAndRefreshAds(advertisementsList);
                                }
                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }
                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback, as
            // Handler.Callback specifies.
            return false;
        }
    });
}
