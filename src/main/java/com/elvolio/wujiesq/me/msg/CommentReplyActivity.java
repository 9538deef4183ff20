/*
 * Shows replies to the user's comments as a list that only grows by load-more; pull-to-refresh is
 * disabled. downData shows a progress dialog, starts the timeout watcher and requests the current
 * page; mHandler ends the waiting state on any message and either rolls the page back (timeout,
 * error) or appends the returned comments to commentsList, which the inner CommentReplyAdapter
 * renders through ViewHolder. Tapping a row opens its URL in a web view when it has one, and
 * tapping an avatar opens that user's detail screen. onDestroy stops the watcher, dismisses the
 * dialog and drops queued handler messages.
 */
package com.elvolio.wujiesq.me.msg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.pojo.WjsqComments;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyActivity extends BaseActivity {
	
	private WjsqTitleLinearLayout wjsqTll;
	private View lyMsgnull;
	private Context mContext;
	private WjsqHttpPost httpPost;
	/**
	 * Pages here start at 0: the first load asks for page 0, which replaces the list, and each
	 * higher page is appended.
	 */
	private int page = 0;
	private int pageSize = 10;
	private XListView xListView;
	private List<WjsqComments> commentsList;
	
	private CommentReplyAdapter adapter;
	
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_reply);
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		mContext=this;
		initView();
	}
	private void initView(){
		
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		String title = "评论回复";
		wjsqTll.setTitle(title, listener);
		
		lyMsgnull = findViewById(R.id.ly_msgnull);
		((TextView)findViewById(R.id.txt_nomsg)).setText("抱歉，目前没有任何评论回复");
		xListView = (XListView)findViewById(R.id.xlistview);
		
		// 启动加载更多
		xListView.setPullLoadEnable(true);
		// With refresh disabled and onRefresh empty, the list restarts from page 0 only when the
		// screen is created again.
		xListView.setPullRefreshEnable(false);
		
		commentsList = new ArrayList<WjsqComments>();
		adapter = new CommentReplyAdapter(mContext,R.layout.activity_comment_reply_item, commentsList);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Advanced before the request; the handler steps it back on timeout or error so a
				// failed page is asked for again next time.
				page++;
				downData();
			}
		});
		xListView.setDividerHeight(0);
		xListView.setVerticalFadingEdgeEnabled(false);
		xListView.setHorizontalFadingEdgeEnabled(false); 
		xListView.setVerticalScrollBarEnabled(false);
		xListView.setCacheColorHint(0); 
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One is subtracted because the list's first row is not an adapter item; rows
				// whose URL is null or empty do nothing on tap.
				WjsqComments comment = adapter.getItem(position - 1);
				String url = comment.getUrl();
				if(!TextUtils.isEmpty(url)){
					Intent intent = new Intent(mContext,WjsqWebViewActivity.class);
					intent.putExtra("url",url);
					startActivity(intent);
				}
			}
		});
		downData();
	}
	
	private void downData(){
		// The dialog is shown only if it is not already showing, so repeated load-more calls don't
		// stack show requests.
		if(mProgressDialog!=null&&!mProgressDialog.isShowing()){
			mProgressDialog.show();
		}
		if(mOutTimeProcess!=null&&!mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		if(httpPost==null){
			httpPost = WjsqHttpPost.getInstance();
		}
		// page and pageSize go out as strings; the reply arrives on mHandler tagged
		// REQUEST_TYPE_GET_COMMEND_REPLY.
		httpPost.getCommentReplyList(mContext, mHandler, WjsqApplication.getInstance().uid, String.valueOf(page), String.valueOf(pageSize));
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				CommentReplyActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void finishActivity() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// A null token removes every callback and message already queued on mHandler, so nothing
		// queued runs against the destroyed screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * An anonymous Handler subclass created with the activity, so handleMessage runs on the main
	 * thread where views can be touched.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// This cleanup runs for every message, so the spinner and load-more footer stop
			// whatever the outcome.
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			xListView.stopRefresh();
			xListView.stopLoadMore();
			switch (msg.what) {
			// what 0 is handled as a timeout: the page advance is undone (never below 0) and the
			// timeout text is shown.
			case 0:
				if (mOutTimeProcess != null && mOutTimeProcess.running) {
					mOutTimeProcess.stop();
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (page > 0) {
					page--;
				}
				Toast.makeText(CommentReplyActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			case RequestTypeConstant.REQUEST_TYPE_GET_COMMEND_REPLY:
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null && msg.obj instanceof List<?>) {
							List<WjsqComments> wjsqList = (List<WjsqComments>)msg.obj;
							// Page 0 is the first page, so the list is cleared before the replies
							// are added; later pages append.
							if(page==0){
								commentsList.clear();
							}
							commentsList.addAll(wjsqList);
							adapter.notifyDataSetChanged();
							// The empty view reflects the whole merged list, so an empty later
							// page leaves earlier rows visible.
							if(commentsList.size()==0){
								lyMsgnull.setVisibility(View.VISIBLE);
							}else{
								lyMsgnull.setVisibility(View.GONE);
							}
						}
					}
					
					@Override
					public void onError(Message msg, Context context) {
						// Rolls back the advance made by onLoadMore, keeping page at 0 or above.
						if (page > 0) {
							page--;
						}
						if (msg.obj != null) {
							String result = (String)msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:"+ result);
							Zlog.toastShow(mContext,result);
						}
					}

					@Override
					public void onNull(Message msg, Context context){
						// Only shows the server's message text, when present; page is left as it
						// is here.
						if (msg.obj != null) {
							String result = (String)msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:"+ result);
							Zlog.toastShow(mContext,result);
						}
					}
				});
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Renders each WjsqComments from the shared commentsList; inflated rows are recycled, with
	 * their child views cached in a ViewHolder stored as the row's tag.
	 */
	class CommentReplyAdapter extends ArrayAdapter<WjsqComments>{

		Context context;
		int res;
		List<WjsqComments> objects;
		LayoutInflater inflater;
		public CommentReplyAdapter(Context context, int resource,
				List<WjsqComments> objects) {
			super(context, resource, objects);
			this.context = context;
			this.res = resource;
			this.objects = objects;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A fresh row is inflated and its views looked up only when there is no recycled view;
			// otherwise the cached holder is reused.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(res,null);
				holder.rl_commreply_avatar = (RelativeLayout)convertView.findViewById(R.id.rl_commreply_avatar);
				holder.rl_commreply_comment = (RelativeLayout)convertView.findViewById(R.id.rl_commreply_comment);
				holder.img_wujieclerk_avatar = (ImageView)convertView.findViewById(R.id.img_wujieclerk_avatar);
				holder.txt_commreply_name = (TextView)convertView.findViewById(R.id.txt_commreply_name);
				holder.txt_commreply_name_item = (TextView)convertView.findViewById(R.id.txt_commreply_name_item);
				holder.txt_commreply_time = (TextView)convertView.findViewById(R.id.txt_commreply_time);
				holder.txt_commreply_content = (TextView)convertView.findViewById(R.id.txt_commreply_content);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// The click listener is set again on every bind and captures this item, so a recycled
			// row always opens the user it currently shows.
			final WjsqComments item = getItem(position);
			holder.rl_commreply_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String userId = item.getUid();
					// An empty uid leaves the tap without effect instead of opening a detail
					// screen with no user.
					if(!TextUtils.isEmpty(userId)){
						Intent intent = new Intent(context,UserDetailInfoActivity.class);
						intent.putExtra("uid", userId);
						context.startActivity(intent);
					}
				}
			});
			String avatar = item.getAvatar();
			// The stored avatar value is turned into a full image URL by Utils.getimageUrl before
			// HXUtils loads it into the view.
			HXUtils.getInstance().setUserAvatar(context, holder.img_wujieclerk_avatar, Utils.getimageUrl(avatar));
			String name = item.getNickname();
			holder.txt_commreply_name.setText(name);
			
			String content = item.getContent();
			if(TextUtils.isEmpty(content)){
				content = "";
			}
			holder.txt_commreply_content.setText(content);
			
			String title = item.getTitle();
			holder.txt_commreply_name_item.setText(title);
			String created_at = item.getCreated_at();
			// The literal text "null" is blanked as well as null or empty, e.g. a created_at of
			// "null" shows nothing.
			if(TextUtils.isEmpty(created_at)||created_at.equals("null")){
				created_at = "";
			}
			holder.txt_commreply_time.setText(created_at);
			return convertView;
		}
		
	}
	
	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder{
		RelativeLayout rl_commreply_avatar;
		ImageView img_wujieclerk_avatar;
		TextView txt_commreply_name;
		RelativeLayout rl_commreply_comment;
		TextView txt_commreply_content;
		TextView txt_commreply_time;
		TextView txt_commreply_name_item;
	}
	
}
