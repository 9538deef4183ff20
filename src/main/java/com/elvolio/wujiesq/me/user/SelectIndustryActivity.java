/*
 * Lets the user choose one to three industries and saves the choice. Preselected names arrive in
 * the "industrys" extra and are split into listInidusName before the industry list is fetched. The
 * reply, delivered to mHandler, fills industrysList and a grid of toggle buttons. Each button
 * click updates listInidusName, selectList and the counter isSelectNum together, capping the
 * selection at three. The title's right action writes selectList into the stored UserInfor and
 * returns its industry name and id strings with RESULT_OK.
 */
package com.elvolio.wujiesq.me.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Industrys;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectIndustryActivity extends BaseActivity {
	private Context ctx;
	private ExpandGridView gridview;
	private GridViewAdapter gridViewAdapter;
	private List<Industrys> industrysList = new ArrayList<Industrys>();
	/**
	 * The chosen Industrys objects; this list, not listInidusName, is what gets saved.
	 */
	private List<Industrys> selectList = new ArrayList<Industrys>();
	private WjsqHttpPost mHttpPost;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private String industryStr;
	/**
	 * Count of selected industries, kept in step with the button states to enforce the limit of
	 * three.
	 */
	private int isSelectNum = 0;
	private LinearLayout ll_industry_head;
	/**
	 * Names of chosen industries; they decide which buttons render as selected.
	 */
	private List<String> listInidusName = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_industry);
		ctx = this;
		industryStr = getIntent().getStringExtra("industrys");
		mDialog = DialogUtil.getProgressDialog(ctx);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		dealData();
		initView();
		fillIndustryData();

	}

	private void dealData(){
		if(!TextUtils.isEmpty(industryStr)){
			// A comma takes precedence: "A,B" gives [A, B]; without a comma the text is split on
			// spaces, so "A B" also gives [A, B] and "A" gives [A].
			if(!industryStr.contains(",")){
				String[] split = industryStr.split(" ");
				for(int i=0;i<split.length;i++){
					listInidusName.add(split[i]);
					Zlog.ii("wk interestIndus_name:"+split[i]);
				}
			}else{
				String[] split = industryStr.split(",");
				for(int i=0;i<split.length;i++){
					listInidusName.add(split[i]);
					Zlog.ii("wk interestIndus_name:"+split[i]);
				}
			}
		}
		// A provisional count, recomputed once the list loads.
		isSelectNum = listInidusName.size();
	}
	private void fillIndustryData() {
		if(mDialog!=null && !mDialog.isShowing()){
			mDialog.show();
		}
		if(mOutTimeProcess!=null && !mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.getIndustryData(ctx, mHandler);

	}

	private void initView() {
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setBackTitleText("选择行业", "完成", listener);
		layoutTitle.setTitleBackground(com.elvolio.wujiesq.R.color.wjsq_blue);
		ll_industry_head = (LinearLayout) findViewById(R.id.ll_industry_head);
		ll_industry_head.setVisibility(View.GONE);
		gridview = (ExpandGridView) findViewById(R.id.gridview);

	}
	
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				UserInfor userInfor = Utils.getUserInfor(ctx);
				Zlog.ii("wk selectList:"+selectList.size());
				// Saving requires at least one selected industry.
				if(selectList.size()<=0){
					ToastUtils.showTextToast(ctx, "请至少选择一个行业");
				}else{
					userInfor.setIndustry(selectList);
					Utils.saveUserInfo(ctx, userInfor, userInfor.getUid());
					// Both strings are read back from UserInfor after setIndustry, so they follow
					// selectList.
					String industryStr = userInfor.getIndustryStr();
					String industryIdStr = userInfor.getIndustryIdStr();
					Zlog.ii("wk industryIdStr:"+industryIdStr);
					Intent intent = new Intent();
					intent.putExtra("industryStr", industryStr);
					intent.putExtra("industryIdStr", industryIdStr);
					setResult(Activity.RESULT_OK, intent);
					SelectIndustryActivity.this.finish();
				}
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any reply first closes the dialog and stops the timeout watcher.
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(mOutTimeProcess.running){
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 2007:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						List<Industrys> objList = (List<Industrys>) msg.obj;
						industrysList.addAll(objList);
						Zlog.ii("http  industrysList:"+industrysList.size());
						// Recounted against the fetched list, so preselected names that match no
						// fetched industry no longer count toward the limit.
						isSelectNum = 0;
						for (Industrys industry : industrysList) {
							if (listInidusName.contains(industry.getName())) {
								isSelectNum++;
							}
						}
						gridViewAdapter = new GridViewAdapter();
						gridview.setAdapter(gridViewAdapter);
					}
				});
				break;
			case 0:
				ToastUtils.showTextToast(ctx, "网络连接超时");
				break;
			}
		}

	};
	
	@Override
	protected void finishActivity() {
		finish();
		
	}

	class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return industrysList.size();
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
			ViewHolder holder;
			if (convertView == null) {
				holder= new ViewHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.grid_indutry, null);
				holder.button = (Button) convertView.findViewById(R.id.btn_grid_industry);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Industrys selIndustry = industrysList.get(position);
			// Selection is derived from listInidusName on every bind, so a recycled button never
			// keeps a previous row's state.
			if (listInidusName.contains(selIndustry.getName())) {// 该项目被选中
				holder.button.setSelected(true);
				holder.button.setTextColor(Color.WHITE);
				// Preselected industries join selectList when their row is bound; the contains
				// check stops a re-bind from adding them twice.
				if (!selectList.contains(selIndustry)) {
					selectList.add(selIndustry);
				}
			} else {// 没有被选中
				holder.button.setSelected(false);
				holder.button.setTextColor(getResources().getColor(R.color.wjsq_gray));
			}
			holder.button.setText(selIndustry.getName());
			
			// A new listener is set on each bind so that it captures this row's industry.
			holder.button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The toggle is counted first and undone if the total reaches 4. With three
					// chosen, tapping an unselected button gives 4, which is reverted to 3 and
					// only shows a toast; tapping a selected one drops the count to 2 and
					// deselects it.
					if(v.isSelected()){
						isSelectNum--;
					}else{
						isSelectNum ++;
					}
					if(isSelectNum >=4){
						isSelectNum--;
						ToastUtils.showTextToast(ctx, "选择不超过3项");
					}else{
						v.setSelected(!v.isSelected());
						if(v.isSelected()){
							((Button)v).setTextColor(Color.WHITE);
							selectList.add(selIndustry);
							listInidusName.add(selIndustry.getName());
						}else{
							((Button)v).setTextColor(getResources().getColor(R.color.wjsq_gray));
							selectList.remove(selIndustry);
							// removeAll drops every copy of the name, whereas remove would take
							// only the first.
							listInidusName.removeAll(Collections.singletonList(selIndustry.getName()));
						}
					}
				}
			});
			
			return convertView;
		}

	}

	class ViewHolder {
		Button button;
	}

}
