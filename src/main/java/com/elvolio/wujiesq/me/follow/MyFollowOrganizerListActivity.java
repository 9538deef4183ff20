/*
 * Shows the organizers the logged-in user follows, refetched each time the screen resumes, and
 * opens OrganizerActivity for a tapped entry. Search, the bottom button and the right title have
 * no action here.
 */
package com.elvolio.wujiesq.me.follow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.FollowOrganizerAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Organizer;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

public class MyFollowOrganizerListActivity extends ListActivity<Organizer> {

    @Override
    protected String setTitle() {
        return "关注的活动主办方";
    }

    @Override
    protected boolean needBottomBtn() {
        return false;
    }

    @Override
    protected boolean needSearch() {
        return false;
    }

    @Override
    protected void startSearch() {

    }

    @Override
    protected void titleRightImgClickListener() {

    }

    @Override
    protected void finishActivity() {
        finish();
    }

    @Override
    protected ArrayAdapter<Organizer> initAdapter() {
        return new FollowOrganizerAdapter(this, R.layout.row_follow_organizer, list);
    }

    @Override
    protected void bottomBtnClickListener() {

    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is the list position minus one; the status is set to "1" on the item
        // before it is sent to OrganizerActivity.
        Organizer organizer = adapter.getItem(position - 1);
        organizer.setStatus("1");
        Intent in = new Intent();
        in.setClass(MyFollowOrganizerListActivity.this, OrganizerActivity.class);
        // putExtra compiles only because Organizer is Serializable or Parcelable.
        in.putExtra("organizer", organizer);
        startActivity(in);
    }

    @Override
    protected void downloadData() {
        // getSelfUser must not return null here, since its uid is read below.
        UserInfor userInfor = WjsqApplication.getInstance().getSelfUser();
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (httpPost == null) {
            httpPost = WjsqHttpPost.getInstance();
        }
        // Unlike the favorites fragments, no progress dialog is shown before this request.
        httpPost.getMyFollowOrganizerList(this, listActivityHandler, userInfor.getUid(), page, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is refetched after returning from
        // OrganizerActivity.
        reDownloadData();
    }

    @Override
    protected void initRightTitle() {

    }
}
