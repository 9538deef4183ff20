/*
 * Lists pickable contacts with a search filter and a letter sidebar, and returns one chosen
 * contact to the caller as a result Bundle. The IS_CARD extra (default true) selects card mode,
 * which asks for confirmation in a dialog; otherwise a tap returns the contact at once. returnData
 * builds the result from the contact's name, uid, zone, industry, username and avatar, sets
 * RESULT_OK and finishes.
 */
package com.elvolio.wujiesq.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.ContactAdapter;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.widget.Sidebar;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友或发送好友名片
 * 
 */
public class ContactsCardActivity extends BaseActivity {
	
	public static final String IS_CARD="is_card";
	private ListView listView;
	private PickContactAdapter contactAdapter;
	private EditText query;
	private ImageButton clearSearch;
	private InputMethodManager inputMethodManager;
	private WjsqTitleLinearLayout wjsqTll;
	/**
	 * Card mode is the default when the caller gives no IS_CARD extra.
	 */
	private boolean isCard=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacts_card);
		isCard=getIntent().getBooleanExtra(IS_CARD, true);
		initView();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		//默认是好友名片
		if(isCard){
			wjsqTll.setTitle("发送名片",listener);
		}else{
			wjsqTll.setTitle("选择好友", listener);
		}
		// Copy of the pickable contacts; the click handler looks up the tapped contact in this
		// list by position.
		final List<UserInfor> alluserList = new ArrayList<UserInfor>();
		List<UserInfor> users = HXUtils.getInstance().getPickContactList(this);
		alluserList.addAll(users);

		listView = (ListView) findViewById(R.id.list);
		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		contactAdapter = new PickContactAdapter(ContactsCardActivity.this, R.layout.row_contact_with_checkbox, alluserList);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final UserInfor userinfo= alluserList.get(position);
				if(!isCard){
					returnData(userinfo);
				}else{
					// The yes label sits on the negative button and sends the card; the no label
					// sits on the positive button and only cancels the dialog.
					CustomDialog.Builder builder = new CustomDialog.Builder(ContactsCardActivity.this,5);
					builder.setTitle("是否发送该友邻名片");
					builder.setNegativeButton("是",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									returnData(userinfo);
								}
							});
					builder.setPositiveButton("否",new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					builder.show();
				}
			}
		});
		query = (EditText) findViewById(R.id.query);
		// 搜索框
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			// Filters the adapter and sets its search flag; INVISIBLE keeps the clear button's
			// space in the layout.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (contactAdapter != null) {
					contactAdapter.getFilter().filter(s);
				}
				if (s.length() > 0) {
					contactAdapter.setSearch(true);
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					contactAdapter.setSearch(false);
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}
	/**
	 * Reuses ContactAdapter's rows but hides each row's checkbox, so a row acts as a plain
	 * single-choice item.
	 */
	private class PickContactAdapter extends ContactAdapter {

		private boolean[] isCheckedArray;

		public PickContactAdapter(Context context, int resource, List<UserInfor> users) {
			super(context, resource, users);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			getItem(position).getUsername();
			CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
			checkBox.setVisibility(View.GONE);
			return view;

		}

	}
	// 返回用户数据
	private void returnData(UserInfor userinfo){
		if(userinfo!=null){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			String nickname=userinfo.getName();
			// The name falls back to the uid when the name is empty or the literal text "null".
			if (TextUtils.isEmpty(nickname)||nickname.equals("null")) {
				bundle.putString("name", userinfo.getUid());
			}else{
				bundle.putString("name", nickname);
			}
			bundle.putString("uid", userinfo.getUid());
			// Two-line card text, e.g. with a null zone and industry "IT" it becomes "地区  无\n感兴趣行业
			// IT".
			StringBuffer content=new StringBuffer();
			content.append("地区  ");
			String zone=userinfo.getZone();
			if(zone!=null){
				content.append(zone);
			}else{
				content.append("无");
			}
			content.append("\n感兴趣行业  ");
			String industry=userinfo.getIndustryStr();
			if(!TextUtils.isEmpty(industry)){
				content.append(industry);
			}else{
				content.append("无");
			}
			bundle.putString("content", content.toString());
			bundle.putString("username", userinfo.getUsername());
			String avatar = userinfo.getAvatar();
			// "imageurl" is added only when the contact has an avatar, so the caller may get no
			// such key.
			if (avatar != null) {
				bundle.putString("imageurl", avatar);
			}
			intent.putExtras(bundle);
			ContactsCardActivity.this.setResult(RESULT_OK, intent);
			Zlog.ii("dev userinfo5  " + userinfo.getNickname() + " " + userinfo.getUsername() + " " + zone + " " + userinfo.getAvatar());
			ContactsCardActivity.this.finish();
		}
	}
	@Override
	protected void finishActivity() {
		this.finish();
	}
	/**
	 * Only the title's left button is handled, and it closes the screen without setting a result.
	 */
	View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ly_titleLeft:
				finish();
				break;
			}
		}
	};
}
