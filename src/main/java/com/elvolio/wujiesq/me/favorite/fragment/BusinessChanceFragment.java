/*
 * Lists the user's favorited business-chance items page by page, and in select mode turns a tapped
 * item into a five-field share payload that is returned to the calling activity. newInstance
 * stores the mode in the arguments, onActivityCreated reads it into isSelectList and the adapter
 * type, and onItemClick branches on that flag. downloadData and reload share the keyword field, so
 * a search term set by reload also applies to every later page request.
 */
package com.elvolio.wujiesq.me.favorite.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.BusinessChanceAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.me.favorite.FavoriteActivity;
import com.elvolio.wujiesq.pojo.BusinessChance;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.widget.xlistview.ListFragment;

public class BusinessChanceFragment extends ListFragment<BusinessChance> {

    /**
     * SELECT when isSelectList is set, otherwise FAVORITE; it is handed to the adapter when the
     * adapter is built.
     */
    private BusinessChanceAdapter.Type type;
    boolean isSelectList;

    private String keyword;

    public BusinessChanceFragment() {
    }

    /**
     * Use this factory rather than the bare constructor, because onActivityCreated reads
     * "isSelectList" from the arguments it sets.
     */
    public static BusinessChanceFragment newInstance(boolean isSelectList) {
        BusinessChanceFragment businessChanceFragment = new BusinessChanceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelectList", isSelectList);
        businessChanceFragment.setArguments(bundle);
        return businessChanceFragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        isSelectList = bundle.getBoolean("isSelectList");
        if (isSelectList) {
            type = BusinessChanceAdapter.Type.SELECT;
        } else {
            type = BusinessChanceAdapter.Type.FAVORITE;
        }
        // type is assigned before the superclass call, so initAdapter already sees the chosen mode
        // if the adapter is built during that call.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected ArrayAdapter<BusinessChance> initAdapter() {
        return new BusinessChanceAdapter(getContext(), R.layout.row_business_chance, list,type);
    }

    @Override
    protected boolean hasDefaultPage() {
        return true;
    }


    @Override
    protected void bottomBtnClickListener() {

    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isSelectList) {
            ToastUtils.showTextToast(getActivity(), "选择成功");
            // The adapter index is one below the list position, so position 1 maps to item 0.
            BusinessChance businessChance = adapter.getItem(position - 1);
            // The slots are: type label, image (left empty here), subject, description and detail
            // URL; for id 42 the URL ends in "&id=42".
            String share_content[] = new String[5];
            share_content[0] = "商机";
            share_content[1] = "";
            share_content[2] = businessChance.getSubject();
            share_content[3] = businessChance.getDescription();
            share_content[4] = "http://api.wujie.example/webapp/business/goverment?pagetag=12-2&id="
                    + adapter.getItem(position - 1).getId();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArray("content", share_content);
            intent.putExtras(bundle);
            // Hands the payload back under the "content" key and closes the host activity, which
            // ends the selection.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            ((BusinessChanceAdapter) adapter).onItemClick(parent, view, position, id);
        }

    }

    @Override
    protected void downloadData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // The running check keeps a new request from restarting a timeout that is already
        // counting.
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (httpPost == null) {
            httpPost = WjsqHttpPost.getInstance();
        }
        // The cast requires the host to be FavoriteActivity; "opportunity" picks the favorite
        // kind, and keyword stays null until reload sets it.
        httpPost.getMyFavorite(((FavoriteActivity) getActivity()).getUid(), "opportunity", page, keyword, getContext(), listFragmentHandler);
    }

    public void reload(String keyword) {
        this.keyword = keyword;
        reDownloadData();
    }

    @Override
    protected void initDefaultPage() {
        super.initDefaultPage();
        tv_default.setText("抱歉！暂时没有任何商机哦\n您可以去首页-发现商机查看");
    }
}
