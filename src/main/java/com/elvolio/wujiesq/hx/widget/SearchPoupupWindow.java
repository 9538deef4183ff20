/*
 * Search popup whose view tree is inflated from a layout and bound once in the constructor.
 * Afterwards the owner drives it through the public methods: it attaches the text watcher and
 * click listener, supplies the list adapter, and switches between the result list and the
 * no-result panel as the query changes. The listed fields are only valid after init has run, so
 * every public method depends on construction having completed.
 */
package com.elvolio.wujiesq.hx.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.wujiesq.widget.BasePopupWindow;
import com.elvolio.wujiesq.widget.PasteEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 列表搜索弹出对话框
 */
public class SearchPoupupWindow extends BasePopupWindow{
	private PasteEditText edt;
	private ImageView img_clear;
	private LinearLayout ly_cancel;
	private TextView txt_noresult;
	private LinearLayout ly_noresult;
	private LinearLayout ly_list;
	private ListView lv;
	private View v_other;

	private Context context;
	/**
	 * Size taken either from the default display or from the caller, depending on the constructor.
	 */
	private int mwidth;
	private int mheight;

	
	/**
	 * Stores the display size in the fields but, unlike the other constructor, does not call
	 * setWidth or setHeight itself.
	 */
	public SearchPoupupWindow(Context context) {
		super(context);
		this.context=context;
		//获取手机分辨率
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);   
		Display display = wm.getDefaultDisplay(); 
		mwidth = display.getWidth();
		mheight = display.getHeight();
		init();
	}

	/**
	 * Sets the popup's width and height explicitly before inflating the content.
	 */
	public SearchPoupupWindow(Context context, int mwidth, int mheight) {
		super(context);
		super.setWidth(mwidth);
		super.setHeight(mheight);
		this.context=context;
		this.mwidth = mwidth;
		this.mheight = mheight;
		init();
	}

	/**
	 * Views are bound before setContentView so the fields are ready once the popup has content;
	 * the layout is inflated without a parent.
	 */
	private void init() {
		View v=LayoutInflater.from(context).inflate(com.elvolio.wujiesq.R.layout.search_poupwindow, null);
		setUpViews(v);
		setContentView(v);
	}

	private void setUpViews(View v) {
		edt = (PasteEditText) v.findViewById(com.elvolio.wujiesq.R.id.query);
		img_clear= (ImageView) v.findViewById(com.elvolio.wujiesq.R.id.search_clear);
		ly_cancel = (LinearLayout) v.findViewById(com.elvolio.wujiesq.R.id.ly_search_cancel);
		ly_list = (LinearLayout) v.findViewById(com.elvolio.wujiesq.R.id.ly_list);
		ly_noresult = (LinearLayout) v.findViewById(com.elvolio.wujiesq.R.id.ly_noresult);
		txt_noresult = (TextView) v.findViewById(com.elvolio.wujiesq.R.id.txt_noresult);
		lv = (ListView)  v.findViewById(com.elvolio.wujiesq.R.id.list);
		v_other= v.findViewById(com.elvolio.wujiesq.R.id.v_other);
	}
	
	/**
	 * One click listener is shared by the clear icon, the cancel area and the outside area, so it
	 * must tell them apart by view.
	 */
	public void setonListener(TextWatcher textWatcher,View.OnClickListener listener){
		edt.addTextChangedListener(textWatcher);
		//弹出动作
		final Timer timer = new Timer();
		// Opens the soft keyboard on the query field after 200 ms, on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt, 0);
				// The timer cancels itself after this single run, so its thread does not stay
				// alive.
				timer.cancel();
			}
		}, 200);
		
		img_clear.setOnClickListener(listener);
        ly_cancel.setOnClickListener(listener);
        v_other.setOnClickListener(listener);
	}
	
	public void clearEditText(){
	   edt.getText().clear();
	}
	
	/**
	 * The clear icon appears and disappears together with the result list.
	 */
	public void showListView(){
		ly_list.setVisibility(View.VISIBLE);
		img_clear.setVisibility(View.VISIBLE);
	}
	
	public void hideListView(){
	   ly_list.setVisibility(View.GONE);
	   img_clear.setVisibility(View.GONE);
	}
	
	/**
	 * Acts only on a non-empty query: it hides the list and echoes the query text into the
	 * no-result label; with an empty query nothing changes.
	 */
	public void showNoresult(){
		if(edt.getText().toString().length()>0){
			ly_list.setVisibility(View.GONE);
			txt_noresult.setText(edt.getText().toString());
			ly_noresult.setVisibility(View.VISIBLE);
		}
	}
	public void hideNoresult(){
		ly_noresult.setVisibility(View.GONE);
	}
	
	public void setListAdapter(BaseAdapter adapter,AdapterView.OnItemClickListener listener){
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(listener);
	}

}
