/*
 * Shows the profile of the maker held by the host OvoActivity: subject, address, phone, HTML
 * description, logo, and the owner's avatar and nickname. initView binds the views in
 * onActivityCreated. initData fills them when the page is visible and not yet loaded, called from
 * whichever of onActivityCreated or setUserVisibleHint comes last. Each row is clickable and opens
 * a map, the dialer, a web page or the owner's profile, all taken from the same maker.
 */
package com.elvolio.wujiesq.ovo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.myactivity.BaiduMapDetails;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.CircleImageView;

public class IntroFragment extends Fragment {
	private TextView tv_subject;
	private LinearLayout ll_address;
	private TextView tv_ovo_name, tv_address;
	private LinearLayout ll_tel;
	private TextView tv_tel;
	private CircleImageView iv_logo;
	private LinearLayout ll_description;
	private TextView tv_description;
	private LinearLayout ll_user;
	private CircleImageView img_avatar;
	private TextView tv_name;
	private Makers maker;
	/**
	 * Set only after initData found a maker, so a null maker leaves it false and the next visible
	 * hint tries again; refresh clears it.
	 */
	private boolean isLoadData = false;
	private boolean isVisibleToUser = false;

	public void refresh() {
		isLoadData = false;
		if (isVisibleToUser) {
			initData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Covers a visible hint that arrived before the views existed and was skipped then.
		if (isVisibleToUser && !isLoadData) {
			initData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Fills the views on first visibility or after refresh(). Before initView() has bound
		// them, onActivityCreated fills them instead.
		if (isVisibleToUser && !isLoadData && tv_subject != null) {
			initData();
		}
	}

	// 拿数据
	public void initData() {
		// Re-reads the maker from the host each time, so a refresh picks up what the host holds
		// now; the click handlers use this field.
		maker = ((OvoActivity) getActivity()).getMaker();
		if (maker != null) {
			tv_subject.setText(maker.getSubject());
			tv_ovo_name.setText(maker.getSubject());
			tv_address.setText(maker.getAddress());
			tv_tel.setText(maker.getTel());
			// The description is parsed as HTML, so its markup shows as styled text rather than
			// literally.
			tv_description.setText(Html.fromHtml(maker.getDescription()));
			AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
					.getInstance();
			asyncImageLoaderUtils.displayImage(getContext(), iv_logo,
					maker.getLogo(), R.drawable.ovo_defaul_logo);
			asyncImageLoaderUtils.displayImage(getContext(), img_avatar,
					maker.getAvatar(), R.drawable.default_avatar);
			tv_name.setText(maker.getNickname());
			isLoadData = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vv = inflater.inflate(R.layout.fragment_ovo_intro, container,
				false);
		return vv;
	}

	/**
	 * Must run after onCreateView has returned the layout, since it reads getView().
	 */
	private void initView() {
		View view = getView();
		tv_subject = (TextView) view.findViewById(R.id.tv_subject);
		ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
		tv_ovo_name = (TextView) view.findViewById(R.id.tv_ovo_name);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		ll_address.setOnClickListener(listener);
		ll_tel = (LinearLayout) view.findViewById(R.id.ll_tel);
		ll_tel.setOnClickListener(listener);
		tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		iv_logo = (CircleImageView) view.findViewById(R.id.iv_logo);
		ll_description = (LinearLayout) view.findViewById(R.id.ll_description);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		ll_description.setOnClickListener(listener);
		ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
		img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		ll_user.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks do nothing until initData has stored a maker.
			if (maker != null) {
				switch (v.getId()) {
				case R.id.ll_address:
					if (maker != null) {
						Intent intent = new Intent();
						intent.setClass(getContext(), BaiduMapDetails.class);
						intent.putExtra("ovo_name", maker.getSubject());
						intent.putExtra("ovo_address", maker.getAddress());
						intent.putExtra("ovo_description",
								maker.getDescription());
						startActivity(intent);
					}
					break;

				case R.id.ll_tel:
					if (maker != null
							&& !TextUtils.isEmpty(maker.getTel())) {
						// Only a non-empty phone number opens the dialer, prefilled through a tel:
						// URI; the dial action does not place the call itself.
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + maker.getTel()));
						startActivity(intent);
					}
					break;
				case R.id.ll_description:
					Intent intent = new Intent();
					intent.setClass(getContext(), WjsqWebViewActivity.class);
					intent.putExtra("title", maker.getSubject());
					// The page address is built by appending the maker's id to a fixed query.
					intent.putExtra("url",
							"http://api.shop-circle.example/webapp/ovo/description?pagetag=01-1&id="
									+ maker.getId());
					startActivity(intent);
					break;

				case R.id.ll_user:
					// 跳到个人页面
					if (maker != null && !TextUtils.isEmpty(maker.getUid())) {
						// Reached only with a non-empty uid, which is passed to the profile
						// screen.
						Intent i = new Intent();
						i.setClass(getContext(), UserDetailInfoActivity.class);
						i.putExtra("uid", maker.getUid());
						startActivity(i);
					}

					break;
				}
			}
		}
	};

}
