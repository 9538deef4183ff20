/*
 * Shows which of the device's phone contacts are registered users of the app. initData takes the
 * next slice of numbers from HXUtils.mContactsNumber and getContactList posts it to the server
 * through WjsqHttpPost. The handler's 5009 branch keeps only users whose is_wjsq is "1", attaches
 * each one's local contact and adds it to userInforsList. While is_refrash is set, it calls
 * initData again for the next batch. offset, pageSize and pageNumber carry the paging state
 * between these calls, and a progress dialog and a timeout helper that posts to the same handler
 * bracket the whole chain.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.PhoneContactAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.widget.SearchPoupupWindow;
import com.elvolio.wujiesq.hx.widget.Sidebar;
import com.elvolio.wujiesq.pojo.LocalPhoneInfo;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactActivity extends BaseActivity {
	/**
	 * Refresh button that started the current reload; it stays unclickable until loading ends, and
	 * while it is null no "刷新完毕" toast is shown.
	 */
	private View view;
	/**
	 * Index in the number list where the next batch starts; reset to 0 once paging ends or a
	 * refresh begins.
	 */
	private int offset =0;
	private int pageSize = 20;
	/**
	 * Multiplies pageSize to give the batch length, so with 20 the batches hold 20, 40, 60
	 * numbers, and so on.
	 */
	private int pageNumber = 1;
	private ListView listView;
	private PhoneContactAdapter phoneContactAdapter;
	private PhoneContactAdapter searchPhoneContactAdapter;
	private LinearLayout ly_loading_failed;
	private View v_contact_list;
	private List<UserInfor> userInforsList;
	private List<LocalPhoneInfo> contactList;
	private Sidebar sidebar;
	private Context mContext;

	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private WjsqTitleLinearLayout wjsqTll;
	SearchPoupupWindow searchPoupupWindow;
	public static final int REQUEST_CODE_ADD_CONTACT = 1001;
	private int width; private int height;
	/**
	 * Copy of userInforsList used by the search adapter, so filtering never reorders or trims the
	 * main list.
	 */
	private List<UserInfor> userInforsListSearch = new ArrayList<UserInfor>();
	/**
	 * Handler message code; it shares its value with REQUEST_CODE_ADD_CONTACT, but the two are
	 * read in different places (handleMessage versus onActivityResult).
	 */
	public final static int SEND_INVITE = 1001;
	/**
	 * Shared by the title bar, the search entry and the search popup, which receives it through
	 * setonListener, so one switch serves all their views.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ly_titleLeft:
					finish();
					break;
				case R.id.ly_titleRight_img:
					PhoneContactActivity.this.view = v;
					// Disabling the button stops a second refresh from resetting paging while a
					// batch is still in flight.
					PhoneContactActivity.this.view.setClickable(false);
					// The list is cleared and paging reset before initData, so the first batch
					// starts again from index 0 and no users appear twice.
					userInforsList.clear();
					phoneContactAdapter.notifyDataSetChanged();
					is_refrash = true;
					offset = 0;
					pageSize = 20;
					pageNumber = 1;
					initData();
					break;
				case R.id.v_other:
				 	   hideSoftKeyboard();
					break;
				case R.id.ly_search:
				case R.id.ly_search_cancel:
					if(v.getId()==R.id.ly_search_cancel){
						searchPoupupWindow.dismiss();
					}else{
						openSearchWindow();
					}
					break;
				case R.id.search_clear:
					if(searchPoupupWindow!=null){
						searchPoupupWindow.clearEditText();
					}
					break;
			}
		}
	};
	/**
	 * uids reported back from the add-contact screen, each stored at most once.
	 */
	private List<String> saveList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_contact);
		mContext = this;
		// The dialog and timeout helper must exist before initView, because initView calls
		// initData, which shows and starts them.
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);   
	    Display display = wm.getDefaultDisplay();   
	    // Screen size is kept only to size the search popup in openSearchWindow.
	    width = display.getWidth();  
	    height = display.getHeight();
	}

	
	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setBackTitleIco("手机通讯录", R.drawable.phonecontact_refresh,listener);
		View search = findViewById(R.id.ly_search);
		search.setOnClickListener(listener);
		ly_loading_failed = (LinearLayout)findViewById(R.id.ly_loading_failed);
		v_contact_list = findViewById(R.id.v_contact_list);
		listView = (ListView) findViewById(R.id.list);
		userInforsList = new ArrayList<UserInfor>();
		phoneContactAdapter = new PhoneContactAdapter(this,R.layout.phone_contact_list_item,userInforsList);
		phoneContactAdapter.setHandler(mHandler);
		listView.setAdapter(phoneContactAdapter);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		initData();
	}
	/**
	 * Reloads the contact lists on each call, sends one batch and advances paging. With 50
	 * numbers, the first call covers 0–20 and sets offset 20 and pageNumber 2. The second covers
	 * 20–50, because 20+40 exceeds 50 and end is clamped.
	 */
	protected void initData() {
		contactList = HXUtils.getInstance().getPhoneContactList(this);
		List<String> phoneList = HXUtils.mContactsNumber;
		Zlog.ii("lxm initData："+contactList.size());
		List<String>  stringsList = new ArrayList<String>();
		int end = 0;
		if(offset+pageSize*pageNumber>phoneList.size()){
			end = phoneList.size();
		}else{
			end = offset+pageSize*pageNumber;
		}
		Zlog.ii("lxm initData："+contactList.size()+"  "+end+" "+offset+" "+pageNumber);
		// Takes the half-open slice [offset, end) of the numbers.
		for(int i =offset ;i<end;i++){
			stringsList.add(phoneList.get(i));
		}
		getContactList(stringsList);
		// advance to the next batch while contacts remain, otherwise reset paging and stop refreshing
		if(end<contactList.size()){
			offset  = offset+pageSize*pageNumber;
			pageNumber ++;
		}else{
			offset = 0;pageSize = 20;pageNumber = 1;
			is_refrash = false;
		}
	}
	/**
	 * Matches by comparing the server username with each contact's getConnectphome value; if
	 * several contacts match, the last one wins.
	 */
	protected void setPhoneContact(UserInfor userInfor) {
		for(int i = 0;i<contactList.size();i++){
			if(userInfor.getUsername().equals(contactList.get(i).getConnectphome())){
				userInfor.setPhoneInfo(contactList.get(i));
			}
		}
		HXUtils.getInstance().setPhoneHearder(userInfor);
	}


	/**
	 * Opens the loading state for one batch, but does not restart the timer while it is already
	 * running. An empty batch instead ends loading at once and shows the failure panel.
	 */
	private void getContactList(List<String> phoneList) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		Zlog.ii("lxm phoneList:"+phoneList.size());
		if( phoneList!=null && phoneList.size()>0){
			WjsqHttpPost.getInstance().getUserBasic(
					WjsqApplication.getInstance(), mHandler,
					WjsqApplication.getInstance().uid,phoneList);
		}else{
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Visibility here depends only on this batch being empty, not on users loaded by
			// earlier batches.
			v_contact_list.setVisibility(View.GONE);
			ly_loading_failed.setVisibility(View.VISIBLE);
			if(view != null){
				Toast.makeText(PhoneContactActivity.this, "刷新完毕", Toast.LENGTH_SHORT).show();
				view.setClickable(true);
			}
		}
	}
	/**
	 * True while more batches remain; it decides whether a successful response chains to initData
	 * or finishes loading. onDestroy clears it so a late response does not request again.
	 */
	private boolean is_refrash = true;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Zlog.i("zyl init:", "zyl init Handler:" + msg);
			switch (msg.what) {
			// Reply to getUserBasic; Utils.doHttpRetrue sends it to onSuccess, onNull or onError.
			case 5009:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {
							@Override
							public void onSuccess(Message msg, Context context) {
								if (msg.obj != null && msg.obj instanceof List) {
                                    List<UserInfor> userList = (List<UserInfor>)msg.obj;
									for (int i = 0;i<userList.size();i++){
										UserInfor userInfor = userList.get(i);
										// Only numbers the server flags as "1" become list
										// entries; the rest of the batch is dropped.
										if(userInfor.getIs_wjsq().equals("1")) {
                                            setPhoneContact(userInfor);
                                            userInforsList.add(userInfor);
                                        }
                                    }
                                    // The whole accumulated list is passed after every batch, not
                                    // just the users this batch added.
                                    HXUtils.getInstance().collectionsUserInfor(userInforsList,true);
                                    phoneContactAdapter.notifyDataSetChanged();
                                    if(is_refrash){
                                        initData();
                                    }else{
                                        if (mOutTimeProcess != null
                                                && mOutTimeProcess.running) {
                                            mOutTimeProcess.stop();
                                        }
                                        if (mProgressDialog != null
                                                && mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                        if(view != null){
                                                Toast.makeText(PhoneContactActivity.this, "刷新完毕", Toast.LENGTH_SHORT).show();
                                            view.setClickable(true);
                                        }
                                        // After the last batch, the list shows if any user was
                                        // found across all batches; otherwise the failure panel
                                        // shows.
                                        if(userInforsList.size()>0){
                                            v_contact_list.setVisibility(View.VISIBLE);
                                            ly_loading_failed.setVisibility(View.GONE);
                                            HXUtils.getInstance().collectionsUserInfor(userInforsList,true);
                                            phoneContactAdapter.notifyDataSetChanged();
                                        }else{
                                            v_contact_list.setVisibility(View.GONE);
                                            ly_loading_failed.setVisibility(View.VISIBLE);
                                        }
                                    }

								}
							}

							@Override
							public void onNull(Message msg, Context context) {
								endLoading();
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}

							@Override
							public void onError(Message msg, Context context) {
								endLoading();
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}

						});
				break;
			// Stops the loading indicators, then passes msg.obj, taken as a String, to sendInvite.
			case SEND_INVITE:
				if (mOutTimeProcess != null && mOutTimeProcess.running) {
					mOutTimeProcess.stop();
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (msg.obj != null) {
					String objs = (String) msg.obj;
					Zlog.i("zyl init:", "zyl init 13141:" + objs);
					sendInvite(objs);

				}
				break;
			// Message 0 shows the timeout toast and ends loading, which also stops the timer that
			// would otherwise resend it every 10 ms.
			case 0:
				endLoading();
				Toast.makeText(PhoneContactActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Common teardown for the failure and timeout paths. Unlike the success path, it shows no
	 * toast and does not touch panel visibility.
	 */
	private void endLoading() {
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (view != null) {
			view.setClickable(true);
		}
	}

	protected void sendInvite(String objs) {

	}

	/**
	 * Builds a new popup on every open, sized to the full width and to the height below the status
	 * bar taken from the visible display frame.
	 */
	protected void openSearchWindow() {
		Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeights = frame.top;// status bar height
        searchPoupupWindow = new SearchPoupupWindow(this, width, height-statusBarHeights);
        
        // Semi-transparent black backdrop (ARGB) behind the popup.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        searchPoupupWindow.setBackgroundDrawable(dw);
        searchPoupupWindow.setonListener(textWatcher,listener);
        searchPoupupWindow.setOnDismissListener(onDismissListener);
        // The search adapter and its copy are built once, on the first open, from the users loaded
        // so far; users added later or by a refresh are not copied in.
        if(searchPhoneContactAdapter==null){
        	userInforsListSearch.addAll(userInforsList);
        	searchPhoneContactAdapter = new PhoneContactAdapter(this,R.layout.phone_contact_list_item,userInforsListSearch);
        	searchPhoneContactAdapter.setHandler(mHandler);
        }
		searchPoupupWindow.setListAdapter(searchPhoneContactAdapter,itemClickListener);
		searchPoupupWindow.showAtLocation(wjsqTll, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);

	}
   
    /**
     * Clears the query whenever the popup closes.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			if(searchPoupupWindow!=null){
				searchPoupupWindow.clearEditText();
			}
		}
	};
    AdapterView.OnItemClickListener itemClickListener =  new AdapterView.OnItemClickListener(){
    	 @Override
         public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
         }

   };
   /**
    * Runs the search adapter's filter on every change; the result list shows only for a non-empty
    * query.
    */
   TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Zlog.ii("lxm onTextChanged1"+s);
			if(searchPhoneContactAdapter!=null){
				searchPhoneContactAdapter.getFilter().filter(s);
			}
            if(s.length()>0){
            	Zlog.ii("lxm onTextChanged2"+s);
            	searchPoupupWindow.showListView();
            }else{
            	Zlog.ii("lxm onTextChanged3"+s);
            	searchPoupupWindow.hideListView();
            }
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful returns are handled; position indexes the main userInforsList, not the
		// filtered search copy.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_CONTACT:
				Bundle ex = data.getExtras();
				int pos = ex.getInt("position", -1);
				String uid=ex.getString("uid");
				if(!saveList.contains(uid)){
					saveList.add(uid);
				}
				// Marks that contact as waiting for agreement and redraws the main list.
				userInforsList.get(pos).setInfostatus(
						UserInfor.UserInforStatus.WATTAGREE);
				phoneContactAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag and the timer stops a late response from starting another batch after
		// the screen is gone.
		is_refrash = false;

		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			// After this the null checks elsewhere skip the timer, so later calls to
			// getContactList or endLoading do not touch it.
			mOutTimeProcess = null;
		}
		if (mProgressDialog != null) {
			// Dismissing here keeps the dialog from outliving its window.
			mProgressDialog.dismiss();
		}
	}

    @Override
    protected void finishActivity() {
        finish();
    }
}
