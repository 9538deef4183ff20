/*
 * Lists the user's favorited videos page by page; in select mode a tapped video becomes a
 * five-field share payload returned to the caller, and otherwise the adapter opens its detail
 * view. newInstance puts the mode into the arguments, and onActivityCreated derives isSelectList
 * and the adapter type from it. reload sets the keyword that every later downloadData call sends
 * along with the current page.
 */
package com.elvolio.wujiesq.me.favorite.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.VideoAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.me.favorite.FavoriteActivity;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.widget.xlistview.ListFragment;

public class FavoriteVideoFragment extends ListFragment<VideoEntity> {

    /**
     * SELECT when chosen for sharing, FAVORITE otherwise; passed to VideoAdapter on construction.
     */
    private VideoAdapter.Type type;
    boolean isSelectList;

    private String keyword;

    public FavoriteVideoFragment() {
    }

    public static FavoriteVideoFragment newInstance(boolean isSelectList) {
        FavoriteVideoFragment favoriteVideoFragment = new FavoriteVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelectList", isSelectList);
        favoriteVideoFragment.setArguments(bundle);
        return favoriteVideoFragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        isSelectList = bundle.getBoolean("isSelectList");
        if (isSelectList) {
            type = VideoAdapter.Type.SELECT;
        } else {
            type = VideoAdapter.Type.FAVORITE;
        }
        // type must already be set here, in case the superclass builds the adapter during this
        // call.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected ArrayAdapter<VideoEntity> initAdapter() {
        return new VideoAdapter(getContext(), R.layout.row_video, list,type);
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
        // The adapter index is one less than the clicked list position.
        VideoEntity video = adapter.getItem(position - 1);
        if (isSelectList) {
            ToastUtils.showTextToast(getActivity(), "选择成功");
            // The uid parameter is added only when the application holds a non-empty uid; null or
            // "" leave uidStr empty.
            String uid = WjsqApplication.getInstance().uid;
            String uidStr = "";
            if (!TextUtils.isEmpty(uid)) {
                uidStr = "&uid=" + uid;
            }
            String share_content[] = new String[5];
            share_content[0] = "视频";
            share_content[1] = video.getImage();
            share_content[2] = video.getSubject();
            share_content[3] = video.getDescription();
            // With id 5 and uid "7" this ends in "?pagetag=05-4&id=5&uid=7"; with no uid it ends
            // at "&id=5".
            share_content[4] = "http://api.wujie.example/webapp/vod/detail?pagetag=05-4&id=" + video.getId() + uidStr;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArray("content", share_content);
            intent.putExtras(bundle);
            // Returns the payload under "content" and finishes the host activity.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            ((VideoAdapter) adapter).intoDetail(parent, view, position, id);
        }

    }

    @Override
    protected void downloadData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // Avoids restarting a timeout that is already running.
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (httpPost == null) {
            httpPost = WjsqHttpPost.getInstance();
        }
        // Requires FavoriteActivity as host; "video" selects the favorite kind, and keyword is
        // null until reload sets it.
        httpPost.getMyFavorite(((FavoriteActivity) getActivity()).getUid(), "video", page, keyword, getContext(), listFragmentHandler);
    }

    public void reload(String keyword) {
        this.keyword = keyword;
        reDownloadData();
    }

    @Override
    protected void initDefaultPage() {
        super.initDefaultPage();
        tv_default.setText("抱歉！暂时没有任何点播视频\n您可以去首页-精彩回放查看");
    }
}
