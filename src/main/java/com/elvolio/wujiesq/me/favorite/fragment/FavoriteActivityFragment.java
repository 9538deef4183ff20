/*
 * Lists the user's favorited activities page by page; a tapped item is either returned as a share
 * payload (select mode) or opened as a detail page in the in-app web view. newInstance stores the
 * mode in the arguments and onActivityCreated turns it into isSelectList and the adapter type.
 * downloadData uses the shared page and keyword fields, so a keyword passed to reload keeps
 * filtering the later pages.
 */
package com.elvolio.wujiesq.me.favorite.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.ActListAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.me.favorite.FavoriteActivity;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.xlistview.ListFragment;

public class FavoriteActivityFragment extends ListFragment<Activitys> {

    /**
     * SELECT or FAVORITE, chosen from isSelectList and passed to ActListAdapter.
     */
    private ActListAdapter.Type type;
    boolean isSelectList;

    private String keyword;

    public FavoriteActivityFragment() {
    }

    public static FavoriteActivityFragment newInstance(boolean isSelectList) {
        FavoriteActivityFragment fragment = new FavoriteActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelectList", isSelectList);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Expects the arguments set by newInstance.
        Bundle bundle = getArguments();
        isSelectList = bundle.getBoolean("isSelectList");
        if (isSelectList) {
            type = ActListAdapter.Type.SELECT;
        } else {
            type = ActListAdapter.Type.FAVORITE;
        }
        // Runs after type is set, so the adapter gets the right mode if it is created during the
        // superclass call.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected boolean hasDefaultPage() {
        return true;
    }

    @Override
    protected ArrayAdapter<Activitys> initAdapter() {
        return new ActListAdapter(getContext(), R.layout.item_act_list, list, type);
    }


    @Override
    protected void bottomBtnClickListener() {

    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read before the branch because both paths need it; the adapter index is the list
        // position minus one.
        Activitys mActivitys = adapter.getItem(position - 1);

        if (isSelectList) {
            ToastUtils.showTextToast(getActivity(), "选择成功");
            String share_content[] = new String[5];
            share_content[0] = "活动";
            // Unlike the business-chance payload, this slot carries the item's list image.
            share_content[1] = mActivitys.getList_img();
            share_content[2] = mActivitys.getSubject();
            share_content[3] = mActivitys.getDescription();
            // For id 10 and now_maker_id 3 the URL ends in "&id=10&makerid=3"; the else branch
            // opens this same URL.
            share_content[4] = "http://api.wujie.example/webapp/activity/detail?pagetag=02-2&id="
                    + mActivitys.getId() + "&makerid=" + mActivitys.getNow_maker_id();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArray("content", share_content);
            intent.putExtras(bundle);
            // The caller receives the five strings under "content" with RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        } else {
            // Outside select mode the detail page opens in WjsqWebViewActivity through the "url"
            // extra, and this screen stays open.
            Intent in = new Intent();
            in.setClass(getContext(), WjsqWebViewActivity.class);
            in.putExtra("url", "http://api.wujie.example/webapp/activity/detail?pagetag=02-2&id=" + mActivitys.getId() + "&makerid=" + mActivitys.getNow_maker_id());
            startActivity(in);
        }
    }

    @Override
    protected void downloadData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // Starts the timeout only if it is not already running, so repeated calls do not restart
        // it.
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (httpPost == null) {
            httpPost = WjsqHttpPost.getInstance();
        }
        // Casting requires a FavoriteActivity host; "activity" selects the favorite kind and the
        // reply goes to listFragmentHandler.
        httpPost.getMyFavorite(((FavoriteActivity) getActivity()).getUid(), "activity", page, keyword, getContext(), listFragmentHandler);
    }

    public void reload(String keyword) {
        this.keyword = keyword;
        reDownloadData();
    }

    @Override
    protected void initDefaultPage() {
        super.initDefaultPage();
        // Called after the superclass setup so this message replaces the default text.
        tv_default.setText("抱歉！暂时没有任何活动哦\n您可以去首页-活动预告查看");
    }

}
