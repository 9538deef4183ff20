/*
 * Extends the activity row for the favourites list by adding the time the item was favourited and
 * a cancel action. Its page tag is fixed to "mine_collect_list", so taps are always reported.
 * Cancelling asks for confirmation, then sends the current user's uid, the activity id, "activity"
 * and 0 to the favourite service. On success the activity is removed from the owning adapter. On
 * failure a toast shows the server message for an ApiException and a fixed message otherwise.
 */
package com.elvolio.wujiesq.v2.myactivity.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.Activity;

/**
 * 用于展示“我的收藏中”的活动项
 */
public class FavoriteActViewHolder extends ActViewHolder {
    private TextView favoriteTimeView;
    private TextView cancelFavoriteView;
    private LinearLayout favoriteTimeLayout;
    private View divider;

    public FavoriteActViewHolder(ViewGroup parent) {
        super(parent, "mine_collect_list");
        divider = $(R.id.divider_favorite);
        favoriteTimeView = $(R.id.tv_favorite_time);
        cancelFavoriteView = $(R.id.tv_cancel_favorite);
        favoriteTimeLayout = $(R.id.ll_favorite_time);
    }

    @Override
    public void bindActivity(Activity activity) {
        // The base binding runs first, so the shared fields are filled before the favourite-only
        // views are set and shown.
        super.bindActivity(activity);
        divider.setVisibility(View.VISIBLE);
        favoriteTimeView.setText(activity.getCreated_at());
        // Captures this row's activity, so a reused holder always cancels the item it currently
        // shows.
        cancelFavoriteView.setOnClickListener(view -> showCancelDialog(activity, view));
        favoriteTimeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(Object data) {
        bindActivity((Activity) data);
    }

    /**
     * 弹出是否取消收藏的确认框
     *
     * @param activity 活动信息
     */
    private void showCancelDialog(final Activity activity, View view) {
        CustomDialog.AlertDialogBuilder alertBuilder = new CustomDialog.AlertDialogBuilder(getContext());
        alertBuilder.setTitle("提示");
        alertBuilder.setMessage("是否取消收藏");
        alertBuilder.setPositiveButton("确定", (dialog, which) -> cancelFavorite(activity, dialog, which));
        alertBuilder.setNegativeButton("取消", FavoriteActViewHolder::dismissDialog);
        alertBuilder.show();
    }

    /**
     * 取消收藏
     */
    private void cancelFavorite(final Activity activity, DialogInterface dialogInterface, int i) {
        // A successful response goes to onFavoriteCancelled and any error to onCancelError; the
        // dialog and its button index are not used here.
        ApiClient.getInstance().favoriteService.updateFavorite(WjsqApplication.getInstance().uid, activity.getId(), "activity", 0).compose(RxSchedulers.applySchedulers())
                .subscribe(baseBean -> onFavoriteCancelled(activity, baseBean), this::onCancelError);
    }

    /**
     * 取消收藏成功
     */
    private void onFavoriteCancelled(final Activity activity, BaseBean baseBean) {
        // The row's activity is passed to remove on the adapter only when getOwnerAdapter() is non-null.
        if (null != getOwnerAdapter()) {
            // Removes the very Activity object bound to this row, which drops the row from the
            // list.
            getOwnerAdapter().remove(activity);
        }
    }

    /**
     * 取消收藏出错
     */
    private void onCancelError(Throwable throwable) {
        // ApiException messages are shown as they are; any other error gets the fixed failure
        // text.
        if (throwable instanceof ApiException) {
            ToastUtils.showTextToast(getContext(), throwable.getMessage());
        } else {
            ToastUtils.showTextToast(getContext(), "取消收藏失败");
        }
    }

    /**
     * Static so that it can serve as the negative button's method reference; it only closes the
     * dialog.
     */
    static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
